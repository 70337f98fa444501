package com.cyreto.webservices;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Communication to the server for business transactions.</p>
 */

  public class WebService
{
	/**
	 * These fixed parameters start every request. The trailing '&' lets each method append the req
	 * pair directly.
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

	// Application context
	private static Context context;

	
	/**
	 * Requests the list of bulk transfer orders for the current user (Target BulkTransferOrder,
	 * Method GetList). Returns the parsed response, or null when no response arrives or it cannot
	 * be parsed.
	 */
	public JsonResponse getTransferredOrder(String manageOrderpageStatus, String isSubUser,String subUserId,String strSystemUserID)
	{
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		CommonMethods _CommonMethods = new CommonMethods(context);

		try {

			// CommandCollection.Args
			jsonObjArgs.put("manageorderpagestatus",manageOrderpageStatus);
			jsonObjArgs.put("isSubUser",isSubUser);
			jsonObjArgs.put("subUserId",subUserId);

			// CommandCollection.Command
			jsonObjCommand.put("Args", jsonObjArgs);
			Cursor cursorSystemUser = DBAdapter.getAllRows(
					"SystemUser", null);
			// A row in the SystemUser table overrides the strSystemUserID passed in. The argument
			// is used only when the query returns no cursor or no rows.
			if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
				strSystemUserID = cursorSystemUser.getString(cursorSystemUser
						.getColumnIndex("SystemUserID"));
				cursorSystemUser.close();
			}
			// Args was placed in the command above, but this put still reaches the request because
			// the command holds the same JSONObject, not a copy. The header is built after this
			// line, so Args and Header carry the same resolved ID.
			jsonObjArgs.put("userID", strSystemUserID);

			jsonObjCommand.put("Target", "BulkTransferOrder");
			jsonObjCommand.put("Method", "GetList");

			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			// Create commandCollectionSet object
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			// Logs the command set before encryption, indented two spaces per level.
			Log.i("getopenTransferOrder", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		// Stays null unless the whole encryption block below completes.
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,"UTF-8");
			// This is the compact form with no indentation. The indented toString(2) copy above is
			// used only for the log.
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			// The payload is built in this order: compact JSON, AES encryption with
			// keyForEncryption, hex text, then URL encoding. The receiving side has to undo these
			// steps in reverse order.
			String strEncryptedData = URLEncoder.encode(
							EncryptorHelper.stringToHex(EncryptorHelper
									.AESEncryptString(strJsonConverted,
											keyForEncryption)), "UTF-8");
			// This gives a string of the form
			// workingmode=live&reqfmt=json&resfmt=json&reqenc=true&req=<encoded hex>. URL encoding
			// leaves the name req unchanged.
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		// If the JSON step failed, the command set may be partial or empty and is still sent. If
		// encoding or encryption threw, strRequest is still null when it reaches sendDataHTTP.
		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			// Response fields with no matching property on JsonResponse are skipped instead of
			// aborting the parse.
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					// Any parse failure yields null, the same as no response, so callers cannot
					// tell the two apart and must check for null.
					jsonResponse = mapper.readValue(strResponse,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		} 
		else 
		{
			jsonResponse = null;
		}

		return jsonResponse;

	}
	
	

	
	/**
	 * Asks the server to email a sales order identified by soguid, with the PDF attachment flag
	 * set. A null recipient, subject or note leaves its key out of Args, since JSONObject.put with
	 * a null value removes the mapping. Returns the parsed response, or null when nothing arrives
	 * or it cannot be parsed.
	 */
	public JsonResponse querySendEmailForSales(String SO_GUID,String sendEmail_to,String sendEmail_cC,String sendEmail_bcC,String sendEmail_subject,String sendEmail_notes,String strSystemUserID) 
	{
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		
		CommonMethods _CommonMethods = new CommonMethods(context);
		try {

			// CommandCollection.Args
			jsonObjArgs.put("toEmail",sendEmail_to );
			jsonObjArgs.put("ccEmail", sendEmail_cC);
			jsonObjArgs.put("bccEmail", sendEmail_bcC);
			jsonObjArgs.put("subject",sendEmail_subject );
			jsonObjArgs.put("note",sendEmail_notes );
			// Sent as the string "true", not a JSON boolean, under the key spelling the server
			// receives.
			jsonObjArgs.put("isPdfAttched","true" );
			jsonObjArgs.put("soguid", SO_GUID);
			// Local address of this device as reported by CommonMethods, which is built with the
			// static context.
			jsonObjArgs.put("ipaddress", _CommonMethods.getLocalIpAddress());
			
			// CommandCollection.Command
			jsonObjCommand.put("Args", jsonObjArgs);
			jsonObjCommand.put("Target", "SalesOrder");
			jsonObjCommand.put("Method", "SendSalesOrderEmail");
			
			// Find the system user id
			// CommandCollection.Args
						Cursor cursorSystemUser = DBAdapter.getAllRows(
								"SystemUser", null);
						// Same override rule as in getTransferredOrder: a stored SystemUser row
						// wins over the argument.
						if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
							strSystemUserID = cursorSystemUser.getString(cursorSystemUser
									.getColumnIndex("SystemUserID"));
							cursorSystemUser.close();
						}
						jsonObjArgs.put("userID", strSystemUserID);
			
			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			// Create commandCollectionSet object
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			Log.i("getDeviceSyncPromptSta", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,
					"UTF-8");
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			String strEncryptedData = URLEncoder.encode(
					EncryptorHelper.stringToHex(EncryptorHelper
							.AESEncryptString(strJsonConverted,
									keyForEncryption)), "UTF-8");
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					jsonResponse = mapper.readValue(strResponse,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		}
		else
		{
			jsonResponse = null;
		}

		return jsonResponse;
	}
	
	/**
	 * Purchase counterpart of querySendEmailForSales. It sends the same Args, keyed by boguid, to
	 * BusinessOrder / SendBusinessOrderEmail, with the same null handling.
	 */
	public JsonResponse querySendEmailForPurchase(String BO_GUID,String sendEmail_to,String sendEmail_cC,String sendEmail_bcC,String sendEmail_subject,String sendEmail_notes,String strSystemUserID) 
	{
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		
		CommonMethods _CommonMethods = new CommonMethods(context);
		try {
			// CommandCollection.Args
			jsonObjArgs.put("toEmail",sendEmail_to );
			jsonObjArgs.put("ccEmail", sendEmail_cC);
			jsonObjArgs.put("bccEmail", sendEmail_bcC);
			jsonObjArgs.put("subject",sendEmail_subject );
			jsonObjArgs.put("note",sendEmail_notes );
			jsonObjArgs.put("isPdfAttched","true" );
			jsonObjArgs.put("boguid", BO_GUID);
			jsonObjArgs.put("ipaddress", _CommonMethods.getLocalIpAddress());
			
			// CommandCollection.Command
			jsonObjCommand.put("Args", jsonObjArgs);
			jsonObjCommand.put("Target", "BusinessOrder");
			jsonObjCommand.put("Method", "SendBusinessOrderEmail");
			
			// Find the system user id
			// CommandCollection.Args
						Cursor cursorSystemUser = DBAdapter.getAllRows(
								"SystemUser", null);
						// Same override rule: a stored SystemUser row wins over the argument.
						if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
							strSystemUserID = cursorSystemUser.getString(cursorSystemUser
									.getColumnIndex("SystemUserID"));
							cursorSystemUser.close();
						}
						jsonObjArgs.put("userID", strSystemUserID);
			
			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			// Create commandCollectionSet object
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			Log.i("getDeviceSyncPromptSta", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,
					"UTF-8");
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			String strEncryptedData = URLEncoder.encode(
					EncryptorHelper.stringToHex(EncryptorHelper
							.AESEncryptString(strJsonConverted,
									keyForEncryption)), "UTF-8");
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					jsonResponse = mapper
							.readValue(strResponse,
									JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		}
		else
		{
			jsonResponse = null;
		}

		return jsonResponse;

	}
	
	
	
	/**
	 * Fetches the PDF and email details for a sales order identified by soguid. Unlike the other
	 * calls, the response is bound with field visibility ANY.
	 */
	public JsonResponse getsendEmailMappingSales(String SO_GUID, String strSystemUserID) {
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		CommonMethods _CommonMethods = new CommonMethods(context);
		
				
		try {

			// CommandCollection.Args
			jsonObjArgs.put("soguid", SO_GUID);

			// CommandCollection.Command
			jsonObjCommand.put("Args", jsonObjArgs);
			jsonObjCommand.put("Target", "SalesOrder");
			jsonObjCommand.put("Method", "SalesOrderGeneratePdfAndEmailInfo");
			jsonObjCommand.put("Args", jsonObjArgs);
			Cursor cursorSystemUser = DBAdapter.getAllRows(
					"SystemUser", null);
			if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
				strSystemUserID = cursorSystemUser.getString(cursorSystemUser
						.getColumnIndex("SystemUserID"));
				cursorSystemUser.close();
			}
			jsonObjArgs.put("userID", strSystemUserID);
			
			

			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			// Create commandCollectionSet object
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			Log.i("SalesOrderGeneratePdf", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,
					"UTF-8");
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			String strEncryptedData = URLEncoder.encode(
							EncryptorHelper.stringToHex(EncryptorHelper
									.AESEncryptString(strJsonConverted,
											keyForEncryption)), "UTF-8");
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Only this method lets Jackson bind fields of any visibility, including private ones.
			// The other methods use the default detection rules for JsonResponse.
			mapper.setVisibilityChecker(VisibilityChecker.Std.defaultInstance()
					.withFieldVisibility(JsonAutoDetect.Visibility.ANY));
				try {
					jsonResponse = mapper.readValue(strResponse,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		}
		else
		{
			jsonResponse = null;
		}
		System.out.println("??????????????????????????????????????????"+jsonResponse);
		return jsonResponse;
	}
	
	
	
	
	
	
	
	/**
	 * Purchase counterpart of getsendEmailMappingSales, addressed to BusinessOrder with boguid.
	 * Parsing here uses the default visibility rules.
	 */
	public JsonResponse getsendEmailMappingPurchase(String BO_GUID, String strSystemUserID) {
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		CommonMethods _CommonMethods = new CommonMethods(context);
		
				
		try {

			// CommandCollection.Args
			jsonObjArgs.put("boguid", BO_GUID);

			// CommandCollection.Command
			jsonObjCommand.put("Args", jsonObjArgs);
			jsonObjCommand.put("Target", "BusinessOrder");
			jsonObjCommand.put("Method", "BusinessOrderGeneratePdfAndEmailInfo");
			jsonObjCommand.put("Args", jsonObjArgs);
			Cursor cursorSystemUser = DBAdapter.getAllRows(
					"SystemUser", null);
			if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
				strSystemUserID = cursorSystemUser.getString(cursorSystemUser
						.getColumnIndex("SystemUserID"));
				cursorSystemUser.close();
			}
			jsonObjArgs.put("userID", strSystemUserID);
			
			

			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			// Create commandCollectionSet object
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			Log.i("SalesOrderGeneratePdf", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,
					"UTF-8");
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			String strEncryptedData = URLEncoder.encode(
							EncryptorHelper.stringToHex(EncryptorHelper
									.AESEncryptString(strJsonConverted,
											keyForEncryption)), "UTF-8");
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					jsonResponse = mapper.readValue(strResponse,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		}
		else
		{
			jsonResponse = null;
		}

		return jsonResponse;
	}
	
	
	
	/**
	 * Lists generated PDFs for sales orders. Args carries only userID.
	 */
	public JsonResponse getReceiptListingSales(String GENERATE_PDFLIST, String strSystemUserID) {
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		
				
		try {

			// CommandCollection.Command
			jsonObjCommand.put("Args", jsonObjArgs);
			jsonObjCommand.put("Target", "SalesOrder");
			jsonObjCommand.put("Method", "GetGeneratedPdfList");
			jsonObjCommand.put("Args", jsonObjArgs);
			Cursor cursorSystemUser = DBAdapter.getAllRows(
					"SystemUser", null);
			if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
				strSystemUserID = cursorSystemUser.getString(cursorSystemUser
						.getColumnIndex("SystemUserID"));
				cursorSystemUser.close();
			}
			jsonObjArgs.put("userID", strSystemUserID);
			
			

			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			// Create commandCollectionSet object
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			Log.i("SalesOrderGeneratePdf", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,
					"UTF-8");
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			String strEncryptedData = URLEncoder.encode(
							EncryptorHelper.stringToHex(EncryptorHelper
									.AESEncryptString(strJsonConverted,
											keyForEncryption)), "UTF-8");
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					jsonResponse = mapper.readValue(strResponse,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		}
		else
		{
			jsonResponse = null;
		}

		return jsonResponse;
	}
	
	
	
	/**
	 * Same request as getReceiptListingSales, addressed to BusinessOrder. Args carries only
	 * userID.
	 */
	public JsonResponse getReceiptListingPurchase(String GENERATE_PDFLIST, String strSystemUserID) {
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		try {

			// CommandCollection.Command
			jsonObjCommand.put("Target", "BusinessOrder");
			jsonObjCommand.put("Method", "GetGeneratedPdfList");
			jsonObjCommand.put("Args", jsonObjArgs);
			Cursor cursorSystemUser = DBAdapter.getAllRows(
					"SystemUser", null);
			if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
				strSystemUserID = cursorSystemUser.getString(cursorSystemUser
						.getColumnIndex("SystemUserID"));
				cursorSystemUser.close();
			}
			jsonObjArgs.put("userID", strSystemUserID);
			
			
			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			Log.i("SalesOrderGeneratePdf", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,"UTF-8");
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			String strEncryptedData = URLEncoder.encode(
					EncryptorHelper.stringToHex(EncryptorHelper
							.AESEncryptString(strJsonConverted,
									keyForEncryption)), "UTF-8");
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					jsonResponse = mapper.readValue(strResponse,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		}
		else
		{
			jsonResponse = null;
		}

		return jsonResponse;
	}
	
	
	
	
	
	
	
	/**
	 * Requests the sales person list for the current user. Args carries only userID.
	 */
	public JsonResponse getSalesPersonList(String strSystemUserID) {
		JsonResponse jsonResponse = new JsonResponse();

		// Create json object
		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		CommonMethods _CommonMethods = new CommonMethods(context);

		try {

			// CommandCollection.Command
			jsonObjCommand.put("Args", jsonObjArgs);
			Cursor cursorSystemUser = DBAdapter.getAllRows(
					"SystemUser", null);
			if (cursorSystemUser != null && cursorSystemUser.getCount() > 0) {
				strSystemUserID = cursorSystemUser.getString(cursorSystemUser
						.getColumnIndex("SystemUserID"));
				cursorSystemUser.close();
			}
			jsonObjArgs.put("userID", strSystemUserID);

			jsonObjCommand.put("Target", "SalesPersons");
			jsonObjCommand.put("Method", "GetSalesPersonList");

			// Add command into the commandcollection
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Add header info if applicable
			jsonObjCommandCollection.put("Header", getHeaderJsonDataForOpenTransferOrder(null, strSystemUserID));

			// Create commandCollectionSet object
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			// Print json string
			String strJson = jsonObjCommandCollectionSet.toString(2);
			Log.i("getopenTransferOrder", strJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Add request description and request parameter
		String strResponse = null;
		String strRequest = null;
		// Encrypt data and send AES encrypted request to web-server via HTTP
		try {
			String keyForEncryption = "YOUR_AES_KEY_16B";
			String strRequestParam = "req";
			String strEncryptedRequestParam = URLEncoder.encode(strRequestParam,
					"UTF-8");
			String strJsonConverted = jsonObjCommandCollectionSet.toString();
			String strEncryptedData = URLEncoder.encode(
							EncryptorHelper.stringToHex(EncryptorHelper
									.AESEncryptString(strJsonConverted,
											keyForEncryption)), "UTF-8");
			strRequest = requestDescription + strEncryptedRequestParam + "="
					+ strEncryptedData;

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		strResponse = ConnectionManger.sendDataHTTP(strRequest);

		ObjectMapper mapper = null;
		if (strResponse != null)
		{
			mapper = new ObjectMapper();
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				try {
					jsonResponse = mapper.readValue(strResponse,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
		}
		else
		{
			jsonResponse = null;
		}

		return jsonResponse;

	}

}
