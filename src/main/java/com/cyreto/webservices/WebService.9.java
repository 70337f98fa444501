package com.cyreto.webservices;

import android.database.Cursor;
import android.database.DatabaseUtils;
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
 * Builds "Save" commands from local rows or arguments, posts them as a URL-encoded form through
 * ConnectionManger and maps the reply onto JsonResponse. Every request has the shape
 * {"CommandCollection": {"Header": ..., "Command": ...}}.
 */
public class WebService {

	/**
	 * Sends one transaction log built from the arguments rather than from the database. Only the
	 * parameters that are put below reach the request.
	 */
	public JsonResponse syncTransaction(String translogid,
			String translogguid, String transtype, String transactiontype,
			String issalebyinv, String invitemguid, String pguid,
			String soguid, String avlqtybeforetrans, String transqty,
			String totalqtyaftertrans, String unitpurprice,
			String unitsaleprice, String unitguid, String unitid,
			String transdate, String transbyuserid, String transloctypeid,
			String transdeviceid, String transdevicetypeid, String ddate,
			String systemuserid) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjTransLog = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject(); // Header + Command
		JSONObject jsonObjCommandCollectionSet = new JSONObject(); // CommandCollection

		try {
			jsonObjTransLog.put("transtype", transtype);
			jsonObjTransLog.put("transactiontype", transactiontype);
			jsonObjTransLog.put("issalebyinv", issalebyinv);
			jsonObjTransLog.put("invitemguid", invitemguid);
			jsonObjTransLog.put("pguid", pguid);
			jsonObjTransLog.put("soguid", soguid);
			jsonObjTransLog.put("avlqtybeforetrans", avlqtybeforetrans);
			jsonObjTransLog.put("transqty", transqty);
			jsonObjTransLog.put("totalqtyaftertrans", totalqtyaftertrans);
			jsonObjTransLog.put("unitpurprice", unitpurprice);
			jsonObjTransLog.put("unitsaleprice", unitsaleprice);
			jsonObjTransLog.put("unitguid", unitguid);
			jsonObjTransLog.put("transdate", transdate);
			jsonObjTransLog.put("transloctypeid", transloctypeid);
			jsonObjTransLog.put("transdeviceid", transdeviceid);
			jsonObjTransLog.put("transdevicetypeid", transdevicetypeid);
			jsonObjTransLog.put("translogguid", translogguid);
			jsonObjCommand.put("Target", "TransactionLog");
			jsonObjCommand.put("Method", "Save");
			jsonObjCommand.put("Args", jsonObjTransLog);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header",
					getHeaderJsonData(null, systemuserid));
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);
			// The indent of 2 applies only to this log line. The request body uses the compact
			// toString().
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String urlParameters = null;
		try {
			// Only the req value is encoded; the fixed prefix is sent as is. Encoding turns a
			// space into "+" and "{" into %7B. If building the JSON failed or found no row, the
			// compact form "{}" is still sent.
			urlParameters = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(
							jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String resultjson = ConnectionManger.sendDataHTTP(urlParameters);
			if (resultjson != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					// Ignore reply fields that JsonResponse does not declare, so extra server
					// fields do not turn a successful reply into null.
					mapper.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					jsonResponse = mapper.readValue(resultjson,
							JsonResponse.class);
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
		// Three outcomes: the parsed reply; null when the server returns no body or a body Jackson
		// cannot map; or the untouched empty JsonResponse when sendDataHTTP itself throws, because
		// the outer catch leaves it unchanged.
		return jsonResponse;
	}

	/**
	 * Sends the stored TransactionLog row with this GUID as a single Save command. If no row
	 * matches, no command is built, but the request is still sent.
	 */
	public JsonResponse syncTransactionLogByGUID(String TransLogGUID,
			String systemuserid) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjTransLog = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject(); // Header + Command
		JSONObject jsonObjCommandCollectionSet = new JSONObject(); // CommandCollection

		try {
			Cursor cur = DBAdapter
					.getAllRows("TransactionLog",
							"TransLogGUID = " + sqlLiteral(TransLogGUID));
			if (cur != null && cur.getCount() > 0) {
				jsonObjTransLog.put("transcatid", cur.getString(cur.getColumnIndex("TransCategoryID")));
				jsonObjTransLog.put("transtype", cur.getString(cur.getColumnIndex("TransType")));
				jsonObjTransLog.put("transactiontype", cur.getString(cur.getColumnIndex("TransActionType")));
				jsonObjTransLog.put("issalebyinv", cur.getString(cur.getColumnIndex("IsTrackSaleByInventory")));
				// org.json drops a key when it is put with a null value, so optional GUIDs and
				// dates are sent as "" to keep the key in the request.
				jsonObjTransLog.put("frominvguid", (cur.getString(cur.getColumnIndex("FromInventoryGUID"))!=null?cur.getString(cur.getColumnIndex("FromInventoryGUID")):""));
				jsonObjTransLog.put("invguid", cur.getString(cur.getColumnIndex("InventoryGUID")));
				jsonObjTransLog.put("invitemguid", cur.getString(cur.getColumnIndex("InventoryItemGUID")));
				jsonObjTransLog.put("pguid", cur.getString(cur.getColumnIndex("ProductGUID")));
				jsonObjTransLog.put("boguid", (cur.getString(cur.getColumnIndex("BusinessOrderGUID"))!=null?cur.getString(cur.getColumnIndex("BusinessOrderGUID")):""));
				jsonObjTransLog.put("bolguid", (cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID"))!=null?cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID")):""));
				jsonObjTransLog.put("soguid", (cur.getString(cur.getColumnIndex("SalesOrderGUID"))!=null? cur.getString(cur.getColumnIndex("SalesOrderGUID")):""));
				jsonObjTransLog.put("solguid", (cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID"))!=null? cur.getString(cur.getColumnIndex("SalesOrderLineItemGUID")):"") );
				jsonObjTransLog.put("avlqtybeforetrans", cur.getString(cur.getColumnIndex("AvailableQuantityBeforeTrans")));
				jsonObjTransLog.put("transqty", cur.getString(cur.getColumnIndex("TransQuantity")));
				jsonObjTransLog.put("totalqtyaftertrans", cur.getString(cur.getColumnIndex("TotalQuantityAfterTrans")));
				jsonObjTransLog.put("unitpurprice", cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
				jsonObjTransLog.put("unitsaleprice", cur.getString(cur.getColumnIndex("UnitSalePrice")));
				jsonObjTransLog.put("unitguid", cur.getString(cur.getColumnIndex("UnitGUID")));
				jsonObjTransLog.put("transdate", cur.getString(cur.getColumnIndex("TransDate")));
				jsonObjTransLog.put("transloctypeid", cur.getString(cur.getColumnIndex("TransLocationTypeID")));
				jsonObjTransLog.put("transdeviceid", cur.getString(cur.getColumnIndex("TransDeviceID")));
				jsonObjTransLog.put("transdevicetypeid", cur.getString(cur.getColumnIndex("TransDeviceTypeID")));
				jsonObjTransLog.put("translogguid", cur.getString(cur.getColumnIndex("TransLogGUID")));
				jsonObjTransLog.put("ddate", (cur.getString(cur.getColumnIndex("DownloadOn"))!=null?cur.getString(cur.getColumnIndex("DownloadOn")):""));

				jsonObjCommand.put("Target", "TransactionLog");
				jsonObjCommand.put("Method", "Save");
				jsonObjCommand.put("Args", jsonObjTransLog);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemuserid));
				jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
				Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
			}
			// Closed whether or not a row matched. A JSONException thrown above skips this close.
			if(cur!=null){
				cur.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String urlParameters = null;
		try {
			urlParameters = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String resultjson = ConnectionManger.sendDataHTTP(urlParameters);
			if (resultjson != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					jsonResponse = mapper.readValue(resultjson,
							JsonResponse.class);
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
	 * Sends every unsynced (SyncStatus '0') and active (ActiveStatus '1') status log of one order
	 * in a single Save command.
	 */
	public JsonResponse syncOrderStatusLogByGUID(String OrderGUID, String systemuserid) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjStatusLogs = new JSONObject(); 
		JSONObject jsonObjStatusLogCollection = new JSONObject(); 
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject(); // Header + Command
		JSONObject jsonObjCommandCollectionSet = new JSONObject(); // CommandCollection
		JSONArray jsonArrayStatusLog = new JSONArray();
		try {
			Cursor cur = DBAdapter.getAllRows("OrderStatusLog","OrderGUID = " + sqlLiteral(OrderGUID) + " AND SyncStatus = '0' AND ActiveStatus= '1'");
			if (cur != null && cur.getCount() > 0) {
				// The loop runs getCount() times and advances the cursor at the end of each pass,
				// so each row is read once, in cursor order.
				for (int i =0; i<cur.getCount(); i++) {
					JSONObject jsonObjStatusLog = new JSONObject();
					jsonObjStatusLog.put("oslguid", cur.getString(cur.getColumnIndex("OrderStatusLogGUID")));
					jsonObjStatusLog.put("ordguid", cur.getString(cur.getColumnIndex("OrderGUID")));
					jsonObjStatusLog.put("ordtypeid", cur.getString(cur.getColumnIndex("OrderTypeID")));
					jsonObjStatusLog.put("ordstid", cur.getString(cur.getColumnIndex("OrderStatusID")));
					jsonObjStatusLog.put("stdate", cur.getString(cur.getColumnIndex("StatusDate")));
					jsonObjStatusLog.put("cmt", cur.getString(cur.getColumnIndex("Comment")));
					// Unlike the transaction log, null columns are put directly here, so their
					// keys are left out of the row.
					jsonObjStatusLog.put("ddate", cur.getString(cur.getColumnIndex("DownloadOn")));
					jsonArrayStatusLog.put(jsonObjStatusLog);
					cur.moveToNext();
				}
			}
			if(cur!=null){
				cur.close();
			}
			// Runs even when no row matched, so an empty orderstatuslog array is sent. Args nests
			// the array as orderstatuslogs.orderstatuslog.
			jsonObjStatusLogs.put("orderstatuslog", jsonArrayStatusLog);
			jsonObjStatusLogCollection.put("orderstatuslogs", jsonObjStatusLogs);
			jsonObjCommand.put("Args", jsonObjStatusLogCollection);
			jsonObjCommand.put("Target", "OrderStatusLog");
			jsonObjCommand.put("Method", "Save");
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header",getHeaderJsonData(null, systemuserid));
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String urlParameters = null;
		try {
			urlParameters = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String resultjson = ConnectionManger.sendDataHTTP(urlParameters);
			if (resultjson != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
					jsonResponse = mapper.readValue(resultjson,JsonResponse.class);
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
	 * Sends one customer by GUID. The GUID field comes from the argument, and the other fields
	 * come from the local row.
	 */
	public JsonResponse syncCustomerItems(String customerguid, String systemUserID) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjTransLog = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject(); // Header + Command
		JSONObject jsonObjCommandCollectionSet = new JSONObject(); // CommandCollection
		try {
			Cursor curCust = DBAdapter.getAllRows("Customer", "CustomerGUID="+ sqlLiteral(customerguid));
			if(curCust!=null && curCust.getCount()>0){
				jsonObjTransLog.put("cguid", customerguid);
				// Organisation and business unit come from DBAdapter, not from the customer row.
				jsonObjTransLog.put("orgguid", DBAdapter.getORGGUID());
				jsonObjTransLog.put("buguid", DBAdapter.getBUGUID());
				jsonObjTransLog.put("fname", curCust.getString(curCust.getColumnIndex("FirstName")));
				jsonObjTransLog.put("mname", curCust.getString(curCust.getColumnIndex("MiddleName")));
				jsonObjTransLog.put("lname", curCust.getString(curCust.getColumnIndex("LastName")));
				jsonObjTransLog.put("fullname", curCust.getString(curCust.getColumnIndex("FullName")));
				jsonObjTransLog.put("email", curCust.getString(curCust.getColumnIndex("Email")));
				jsonObjTransLog.put("mobno", curCust.getString(curCust.getColumnIndex("MobileNo")));
				// Telephone and fax are always sent empty.
				jsonObjTransLog.put("telno", "");
				jsonObjTransLog.put("faxno", "");
				jsonObjTransLog.put("billaddguid", curCust.getString(curCust.getColumnIndex("Bill_AddressGUID")));
				jsonObjTransLog.put("shipaddguid", curCust.getString(curCust.getColumnIndex("Ship_AddressGUID")));
				jsonObjTransLog.put("ddate", (curCust.getString(curCust.getColumnIndex("DownloadOn"))!=null?curCust.getString(curCust.getColumnIndex("DownloadOn")):""));
				
				// SyncStatus "2" adds skipconflict="1". For other statuses the key is absent.
				if(curCust.getString(curCust.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")){
					jsonObjTransLog.put("skipconflict", "1");
				}
				jsonObjCommand.put("Target", "Customer");
				jsonObjCommand.put("Method", "Save");
				jsonObjCommand.put("Args", jsonObjTransLog);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
				jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
				Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
				curCust.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String urlParameters = null;
		try {
			urlParameters = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String resultjson = ConnectionManger.sendDataHTTP(urlParameters);
			if (resultjson != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					jsonResponse = mapper.readValue(resultjson,
							JsonResponse.class);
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
	 * Sends every customer with SyncStatus '0' in one request, with one Save command per customer.
	 */
	public JsonResponse syncAllCustomerItems(String systemUserID) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject(); // CommandCollection
		JSONArray jsonArrayCustomer = new JSONArray();
		try {
			Cursor cur = DBAdapter.getAllRows("Customer", "SyncStatus = '0'");
			if (cur != null && cur.getCount() > 0) {
				for (int i =0; i<cur.getCount(); i++) {
					JSONObject jsonObjTransLog = new JSONObject();
					JSONObject jsonObjCommand = new JSONObject();
					// getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
					// That exception is not a JSONException, so it leaves this method. DownloadOn
					// below still uses getColumnIndex.
					jsonObjTransLog.put("cguid", cur.getString(cur.getColumnIndexOrThrow("CustomerGUID")));
					jsonObjTransLog.put("orgguid", DBAdapter.getORGGUID());
					jsonObjTransLog.put("buguid", DBAdapter.getBUGUID());
					jsonObjTransLog.put("fname", cur.getString(cur.getColumnIndexOrThrow("FirstName")));
					jsonObjTransLog.put("mname", cur.getString(cur.getColumnIndexOrThrow("MiddleName")));
					jsonObjTransLog.put("lname", cur.getString(cur.getColumnIndexOrThrow("LastName")));
					jsonObjTransLog.put("fullname", cur.getString(cur.getColumnIndexOrThrow("FullName")));
					jsonObjTransLog.put("email", cur.getString(cur.getColumnIndexOrThrow("Email")));
					jsonObjTransLog.put("mobno", cur.getString(cur.getColumnIndexOrThrow("MobileNo")));
					jsonObjTransLog.put("telno", "");
					jsonObjTransLog.put("faxno", "");
					jsonObjTransLog.put("billaddguid", cur.getString(cur.getColumnIndexOrThrow("Bill_AddressGUID")));
					jsonObjTransLog.put("shipaddguid", cur.getString(cur.getColumnIndexOrThrow("Ship_AddressGUID")));
					jsonObjTransLog.put("ddate", (cur.getString(cur.getColumnIndex("DownloadOn"))!=null?cur.getString(cur.getColumnIndex("DownloadOn")):""));

					jsonObjCommand.put("Target", "Customer");
					jsonObjCommand.put("Method", "Save");
					jsonObjCommand.put("Args", jsonObjTransLog);
					jsonArrayCustomer.put(jsonObjCommand);
					cur.moveToNext();
				}
			}
			if(cur!=null){
				cur.close();
			}
			// Here Command is an array of commands, not the single object the other methods send.
			// With no unsynced customers the array is empty but the request is still posted.
			jsonObjCommandCollection.put("Command", jsonArrayCustomer);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String urlParameters = null;
		try {
			urlParameters = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			String resultjson = ConnectionManger.sendDataHTTP(urlParameters);
			if (resultjson != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
					jsonResponse = mapper.readValue(resultjson,JsonResponse.class);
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
	 * Turns a value into a quoted SQLite string literal for the WHERE clauses built here. Embedded
	 * single quotes are doubled, so O'Brien becomes 'O''Brien'. A null value first becomes the
	 * text "null" and so matches the literal 'null', not SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
