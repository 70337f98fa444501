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
 * Sends one encrypted command to the server and maps the JSON reply onto JsonResponse. Each
 * request is a CommandCollection holding one Command (Target, Method, Args) and a Header.
 */
public class WebService {

	
	private static Context context;
	/**
	 * Fixed query-string prefix. It ends in "&" so that the "req=..." pair can be appended
	 * directly.
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";
	
	
	public JsonResponse getspinnerSelectionService(
			String soguid, String dynamicTemplateID, String systemuserID ) {
		Cursor cur;
		JsonResponse jsonresponse = null;
		ObjectMapper mapper = null;
		JSONObject cmdargs = new JSONObject();
		JSONObject cmd = new JSONObject();
		JSONObject cmdcol = new JSONObject();
		JSONObject cmds = new JSONObject();
		CommonMethods common = new CommonMethods(context);
		String jsonResponse = null;
		String datatoSend = null;
		try {
			cmdargs.put("soguid", soguid);
			cmdargs.put("templateid", dynamicTemplateID);
			
			// Args holds a reference to cmdargs, so the userID added further down still ends up
			// inside this command.
			cmd.put("Args", cmdargs);
			String target = null;
												
				target = "SalesOrder";
				cmd.put("Target", target);
			String method = null;
			method = "SalesOrderGeneratePdfAndGetHtmlDynamic";
		
			cmd.put("Method", method);
			cmd.put("Args", cmdargs);
			
			// A systemuserID passed by the caller is replaced whenever the SystemUser table has
			// rows. The parameter is used only when that table is empty or missing.
			cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					systemuserID = cur.getString(cur
							.getColumnIndex("SystemUserID"));
					cur.close();

				}
			}
			cmdargs.put("userID",systemuserID);
			cmdcol.put("Command", cmd);

			cmdcol.put("Header",getHeaderJsonDataForOpenTransferOrder(null,systemuserID));

			cmds.put("CommandCollection", cmdcol);

			Log.i("SalesOrderGeneratePdf", cmds.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			String encryptedData;
			String transactionKey = "YOUR_ENCRYPTION_KEY";
			// The payload is the command JSON, AES-encrypted, turned into hex, then URL-encoded
			// and sent as "req=<hex>".
			encryptedData = URLEncoder.encode(
					"req",
					"UTF-8")
					+ "="
					+ URLEncoder
							.encode(EncryptorHelper
									.stringToHex(EncryptorHelper
											.AESEncryptString(cmds.toString(),
													transactionKey)), "UTF-8");
			datatoSend = requestDescription+encryptedData;
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		jsonResponse = ConnectionManger.sendDataHTTP(datatoSend);
		try {
			if (jsonResponse != null) {
				mapper = new ObjectMapper();
				// Fields in the reply that JsonResponse does not declare are ignored rather than
				// failing the parse.
				mapper.configure(
						DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				// Field visibility ANY lets Jackson fill private fields of JsonResponse without
				// setters.
				VisibilityChecker<?> vc = VisibilityChecker.Std
						.defaultInstance().withFieldVisibility(
								JsonAutoDetect.Visibility.ANY);
				mapper.setVisibilityChecker(vc);
				jsonresponse = mapper.readValue(jsonResponse,
						JsonResponse.class);
				
			}
		} catch (Exception e) {
			// A null result means either no reply or a reply that could not be parsed, so callers
			// must check for null.
			jsonresponse = null;
			e.printStackTrace();
		}
		System.out.println("??????????????????????????????????????????"+jsonresponse);
		return jsonresponse;
	}
	
	/**
	 * Same flow as the sales-order request, but keyed by boguid and sent to the BusinessOrder
	 * target.
	 */
	public JsonResponse getspinnerSelectionPurchaseService(
			String boguid, String dynamicTemplateID, String systemuserID ) {
		Cursor cur;
		JsonResponse jsonresponse = null;
		ObjectMapper mapper = null;
		JSONObject cmdargs = new JSONObject();
		JSONObject cmd = new JSONObject();
		JSONObject cmdcol = new JSONObject();
		JSONObject cmds = new JSONObject();
		CommonMethods common = new CommonMethods(context);
		String jsonResponse = null;
		String datatoSend = null;
		try {
			cmdargs.put("boguid", boguid);
			cmdargs.put("templateid", dynamicTemplateID);
			
			cmd.put("Args", cmdargs);
			String target = null;
												
				target = "BusinessOrder";
				cmd.put("Target", target);
			String method = null;
			method = "BusinessOrderGeneratePdfAndGetHtmlDynamic";
		
			cmd.put("Method", method);
			cmd.put("Args", cmdargs);
			
			cur = DBAdapter.getAllRows("SystemUser", null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					systemuserID = cur.getString(cur
							.getColumnIndex("SystemUserID"));
					cur.close();

				}
			}
			cmdargs.put("userID",systemuserID);
			cmdcol.put("Command", cmd);

			cmdcol.put("Header",getHeaderJsonDataForOpenTransferOrder(null,systemuserID));

			cmds.put("CommandCollection", cmdcol);

			Log.i("PurchaseTemplates", cmds.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			String encryptedData;
			String transactionKey = "YOUR_ENCRYPTION_KEY";
			encryptedData = URLEncoder.encode(
					"req",
					"UTF-8")
					+ "="
					+ URLEncoder
							.encode(EncryptorHelper
									.stringToHex(EncryptorHelper
											.AESEncryptString(cmds.toString(),
													transactionKey)), "UTF-8");
			datatoSend = requestDescription+encryptedData; 
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		jsonResponse = ConnectionManger.sendDataHTTP(datatoSend);
		try {
			if (jsonResponse != null) {
				mapper = new ObjectMapper();
				mapper.configure(
						DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				VisibilityChecker<?> vc = VisibilityChecker.Std
						.defaultInstance().withFieldVisibility(
								JsonAutoDetect.Visibility.ANY);
				mapper.setVisibilityChecker(vc);
				jsonresponse = mapper.readValue(jsonResponse,
						JsonResponse.class);
				
			}
		} catch (Exception e) {
			jsonresponse = null;
			e.printStackTrace();
		}
		System.out.println("??????????????????????????????????????????"+jsonresponse);
		return jsonresponse;
	}

	
	
}
