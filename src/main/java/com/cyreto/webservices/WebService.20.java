package com.cyreto.webservices;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.PreferenceConnector;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the User, BulkTransferOrder and QuoteSale commands. Each public method wraps its
 * payload as {CommandCollection: {Command, Header}}, encrypts and encodes it as the "req"
 * parameter, posts it, and maps the reply onto JsonResponse. context and appVersion are static, so
 * every instance shares them, and each call reads them when it runs.
 */
public class WebService {
	/**
	 * The trailing "&" lets "req=..." be appended directly as the next query parameter. Without
	 * it, the req pair would run into the reqenc value.
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json" +
			"&reqenc=true&";

	private static Context context;
	private static String appVersion;

	/**
	 * Requests GetPlansAndPricing_V1. The salesguid and systemUserID arguments are not put into
	 * the request, and the header comes from getHeaderJsonData(null, null).
	 */
	public JsonResponse getPricingPackage(String salesguid, String systemUserID) {
		// This initial value is always replaced, either by the parsed reply or by null. The method
		// never returns an empty JsonResponse.
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObject;
		JSONObject jsonObjectRequest;
		JSONObject jsonObjectPrims;

		jsonObject = new JSONObject();
		jsonObjectRequest = new JSONObject();
		jsonObjectPrims = new JSONObject();

		// A JSONException is swallowed. The request is still encrypted and sent with whatever
		// fields were added before the failure.
		try {
			jsonObject.put("Target", "User");
			jsonObject.put("Method", "GetPlansAndPricing_V1");
			jsonObjectRequest.put("Command", jsonObject);
			jsonObjectRequest.put("Header", getHeaderJsonData(null, null));
			jsonObjectPrims.put("CommandCollection", jsonObjectRequest);

            Log.i("getPricingPackage", jsonObjectPrims.toString(2));
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		// If encryption or URL encoding throws, data stays null and that null is still passed to
		// sendDataHTTP.
		String data = null;
		try {
			String AESKey = "REPLACE_WITH_KEY";
			// The compact form is what gets encrypted. The indented toString(2) output is only for
			// the log.
			String strRecToEncrypt = jsonObjectPrims.toString();
			// Order matters here: compact JSON, then AES, then hex, then URL encoding. The
			// receiver has to undo these steps in reverse order.
			String strEncryptedReq = EncryptorHelper.AESEncryptString(strRecToEncrypt, AESKey);
			String strOutput = EncryptorHelper.stringToHex(strEncryptedReq);

			// Encode Data using UTF-8, into URL
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(strOutput, "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		String jsonResponseString = ConnectionManger.sendDataHTTP(data);
		if (jsonResponseString != null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				// Reply fields that JsonResponse does not declare are ignored, so extra fields
				// from the server do not make mapping fail.
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				jsonResponse = objectMapper.readValue(jsonResponseString, JsonResponse.class);
			} catch (Exception e) {
				jsonResponse = null;
				e.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}
		return jsonResponse;
	}

	/**
	 * Sends a CreateCRMLead request with the user's contact details and a device summary, under
	 * the "GOIS Discount" lead category.
	 */
	public JsonResponse queryDiscountAndCustomPackagePrice(String name, String email, String phone, String msg) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjAgrs = new JSONObject();
		JSONObject jsonObjMethod = new JSONObject();
		JSONObject jsonObjectCommand = new JSONObject();
		JSONObject jsonObjectPrims = new JSONObject();

		CommonMethods commonMethods = new CommonMethods(context);
		// This summary is a single human-readable line built from the same device facts the header
		// sends as separate fields.
		String summary = "Device Id:" + commonMethods.getDeviceID() + ", Device Type:Android, Device Type Id:2, Device OS Version:" + commonMethods.getAndroidVersion() + ", "
				+ "Device Model Type:" + commonMethods.getDeviceModel() + ", Device Time Zone:" + commonMethods.getTimeZone() + ", Mobile Carrier:" + commonMethods.WifiOr3g();

		try {

			jsonObjAgrs.put("name", name);
			jsonObjAgrs.put("email", email);
			jsonObjAgrs.put("phone", phone);
			jsonObjAgrs.put("msg", msg);
			jsonObjAgrs.put("summary", summary);
			jsonObjAgrs.put("ipaddress", commonMethods.getLocalIpAddress());
			jsonObjAgrs.put("prmCategory", "GOIS Mobile App");
			jsonObjAgrs.put("leadCategory", "GOIS Discount");

			jsonObjMethod.put("Args", jsonObjAgrs);

			jsonObjMethod.put("Target", "User");
			jsonObjMethod.put("Method", "CreateCRMLead");
			jsonObjectCommand.put("Command", jsonObjMethod);
			jsonObjectCommand.put("Header", getHeaderJsonData(null, null));
			jsonObjectPrims.put("CommandCollection", jsonObjectCommand);

			Log.i("getDeviceSyncPromptStatus", jsonObjectPrims.toString(2));
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		String data = null;
		try {
			String AESKey = "REPLACE_WITH_KEY";
			String strRecToEncrypt = jsonObjectPrims.toString();
			String strEncryptedReq = EncryptorHelper.AESEncryptString(strRecToEncrypt, AESKey);
			String strOutput = EncryptorHelper.stringToHex(strEncryptedReq);

			// Encode Data using UTF-8, into URL
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(strOutput, "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		String jsonResponseString = ConnectionManger.sendDataHTTP(data);
		if (jsonResponseString != null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				jsonResponse = objectMapper.readValue(jsonResponseString, JsonResponse.class);
			} catch (Exception e) {
				jsonResponse = null;
				e.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}
		return jsonResponse;
	}

	/**
	 * Requests CreateAndSendCouponCode for one email address. No lead category fields are sent
	 * with it.
	 */
	public JsonResponse queryInstantCoupounDiscount(String email) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjAgrs = new JSONObject();
		JSONObject jsonObjMethod = new JSONObject();
		JSONObject jsonObjectCommand = new JSONObject();
		JSONObject jsonObjectPrims = new JSONObject();

		CommonMethods commonMethods = new CommonMethods(context);
		String summary = "Device Id:" + commonMethods.getDeviceID() + ", Device Type:Android, Device Type Id:2, Device OS Version:" + commonMethods.getAndroidVersion() + ", "
				+ "Device Model Type:" + commonMethods.getDeviceModel() + ", Device Time Zone:" + commonMethods.getTimeZone() + ", Mobile Carrier:" + commonMethods.WifiOr3g();

		try {

			jsonObjAgrs.put("email", email);
			jsonObjAgrs.put("summary", summary);
			jsonObjAgrs.put("ipaddress", commonMethods.getLocalIpAddress());

			jsonObjMethod.put("Args", jsonObjAgrs);

			jsonObjMethod.put("Target", "User");
			jsonObjMethod.put("Method", "CreateAndSendCouponCode");
			jsonObjectCommand.put("Command", jsonObjMethod);
			jsonObjectCommand.put("Header", getHeaderJsonData(null, null));
			jsonObjectPrims.put("CommandCollection", jsonObjectCommand);

			Log.i("getDeviceSyncPromptStatus", jsonObjectPrims.toString(2));
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		String data = null;
		try {
			String AESKey = "REPLACE_WITH_KEY";
			String strRecToEncrypt = jsonObjectPrims.toString();
			String strEncryptedReq = EncryptorHelper.AESEncryptString(strRecToEncrypt, AESKey);
			String strOutput = EncryptorHelper.stringToHex(strEncryptedReq);

			// Encode Data using UTF-8, into URL
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(strOutput, "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		String jsonResponseString = ConnectionManger.sendDataHTTP(data);
		if (jsonResponseString != null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				jsonResponse = objectMapper.readValue(jsonResponseString, JsonResponse.class);
			} catch (Exception e) {
				jsonResponse = null;
				e.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}
		return jsonResponse;
	}

	/**
	 * Sends a RequestADemo lead. It also carries country, preferred start time and the "knowUs"
	 * source, under the "GOIS Demo" lead category.
	 */
	public JsonResponse queryRequestDemo(String demoName, String demoEmailId, String demoMobNo, String demoSource ,String democountry ,String demoDateTime) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjAgrs = new JSONObject();
		JSONObject jsonObjMethod = new JSONObject();
		JSONObject jsonObjectCommand = new JSONObject();
		JSONObject jsonObjectPrims = new JSONObject();

		CommonMethods commonMethods = new CommonMethods(context);
		String summary = "Device Id:" + commonMethods.getDeviceID() + ", Device Type:Android, Device Type Id:2, Device OS Version:" + commonMethods.getAndroidVersion() + ", "
				+ "Device Model Type:" + commonMethods.getDeviceModel() + ", Device Time Zone:" + commonMethods.getTimeZone() + ", Mobile Carrier:" + commonMethods.WifiOr3g();

		try {

			jsonObjAgrs.put("name", demoName);
			jsonObjAgrs.put("email", demoEmailId);
			jsonObjAgrs.put("phone", demoMobNo);
			jsonObjAgrs.put("knowUs", demoSource);
			// The demo form has no message of its own, so a single space is sent in the msg field.
			jsonObjAgrs.put("msg", " ");
			jsonObjAgrs.put("summary", summary);
			jsonObjAgrs.put("ipaddress", commonMethods.getLocalIpAddress());
			jsonObjAgrs.put("country", democountry);
			jsonObjAgrs.put("preferredStartTime", demoDateTime);
			jsonObjAgrs.put("prmCategory", "GOIS Mobile App");
			jsonObjAgrs.put("leadCategory", "GOIS Demo");

			jsonObjMethod.put("Args", jsonObjAgrs);

			jsonObjMethod.put("Target", "User");
			jsonObjMethod.put("Method", "RequestADemo");
			jsonObjectCommand.put("Command", jsonObjMethod);
			jsonObjectCommand.put("Header", getHeaderJsonData(null, null));
			jsonObjectPrims.put("CommandCollection", jsonObjectCommand);

			Log.i("getDeviceSyncPromptSta", jsonObjectPrims.toString(2));
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		String data = null;
		try {
			String AESKey = "REPLACE_WITH_KEY";
			String strRecToEncrypt = jsonObjectPrims.toString();
			String strEncryptedReq = EncryptorHelper.AESEncryptString(strRecToEncrypt, AESKey);
			String strOutput = EncryptorHelper.stringToHex(strEncryptedReq);

			// Encode Data using UTF-8, into URL
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(strOutput, "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		String jsonResponseString = ConnectionManger.sendDataHTTP(data);
		if (jsonResponseString != null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				jsonResponse = objectMapper.readValue(jsonResponseString, JsonResponse.class);
			} catch (Exception e) {
				jsonResponse = null;
				e.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}
		return jsonResponse;
	}

	/**
	 * Lists BulkTransferOrder records. The logged-in user's id replaces systemuserID when a
	 * SystemUser row exists.
	 */
	public JsonResponse getopenTransferOrder(String manageorderpagestatus, String isSubUser, String subUserId,String systemuserID) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjectRequest;
		JSONObject jsonObjectPrims;
		JSONObject jsonObjectAgrs;
		JSONObject jsonObjectCommand;
		jsonObjectCommand = new JSONObject();
		jsonObjectRequest = new JSONObject();
		jsonObjectPrims = new JSONObject();
		jsonObjectAgrs = new JSONObject();
		CommonMethods commonMethods = new CommonMethods(context);
		try {
			jsonObjectAgrs.put("manageorderpagestatus",manageorderpagestatus);
			jsonObjectAgrs.put("isSubUser",isSubUser);
			jsonObjectAgrs.put("subUserId",subUserId);
			// org.json's put keeps a reference rather than a copy. userID, added to jsonObjectAgrs
			// further down, is therefore still included under Args.
			jsonObjectCommand.put("Args", jsonObjectAgrs);

			// The logged-in user's id from the database takes precedence over the argument
			Cursor c = DBAdapter.getAllRows("SystemUser", null);

			if (c != null && c.getCount() > 0) {

				systemuserID = c.getString(c
						.getColumnIndex("SystemUserID"));
				c.close();

			}

			jsonObjectAgrs.put("userID",systemuserID);

			jsonObjectCommand.put("Target", "BulkTransferOrder");
			jsonObjectCommand.put("Method", "GetList");

			jsonObjectRequest.put("Command", jsonObjectCommand);
			// The header's SystemUserID is the same id that goes into Args, so the two always
			// agree. A null id becomes "0" in the header only.
			jsonObjectRequest.put("Header",getHeaderJsonDataForOpenTransferOrder(null, systemuserID));
			jsonObjectPrims.put("CommandCollection", jsonObjectRequest);

			// Only the Command part is logged here. The header is not included in this output.
			Log.i("getopenTransferOrder",  jsonObjectCommand.toString(2));
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		String data = null;
		try {
			String AESKey = "REPLACE_WITH_KEY";
			String strRecToEncrypt = jsonObjectPrims.toString();
			String strEncryptedReq = EncryptorHelper.AESEncryptString(strRecToEncrypt, AESKey);
			String strOutput = EncryptorHelper.stringToHex(strEncryptedReq);
			// Encode Data using UTF-8, into URL
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "="+ URLEncoder.encode(strOutput, "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}
		String jsonResponseString = ConnectionManger.sendDataHTTP(data);
		if (jsonResponseString != null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.configure(
						DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				jsonResponse = objectMapper.readValue(jsonResponseString,
						JsonResponse.class);
			} catch (Exception e) {
				jsonResponse = null;
				e.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}
		return jsonResponse;
	}

	/**
	 * Same request shape as getopenTransferOrder, but the target is QuoteSale.GetList. It also
	 * uses the transfer-order header builder.
	 */
	public JsonResponse getopenSalesQuotes(String manageorderpagestatus, String isSubUser, String subUserId,String systemuserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjectRequest;
		JSONObject jsonObjectPrims;
		JSONObject jsonObjectAgrs;
		JSONObject jsonObjectCommand;
		jsonObjectCommand = new JSONObject();
		jsonObjectRequest = new JSONObject();
		jsonObjectPrims = new JSONObject();
		jsonObjectAgrs = new JSONObject();
		CommonMethods commonMethods = new CommonMethods(context);
		try {
			jsonObjectAgrs.put("manageorderpagestatus",manageorderpagestatus);
			jsonObjectAgrs.put("isSubUser",isSubUser);
			jsonObjectAgrs.put("subUserId",subUserId);
			jsonObjectCommand.put("Args", jsonObjectAgrs);

			Cursor c = DBAdapter.getAllRows("SystemUser", null);

			if (c != null && c.getCount() > 0) {

				systemuserID = c.getString(c
						.getColumnIndex("SystemUserID"));
				c.close();

			}

			jsonObjectAgrs.put("userID",systemuserID);

			jsonObjectCommand.put("Target", "QuoteSale");

			jsonObjectCommand.put("Method", "GetList");

			jsonObjectRequest.put("Command", jsonObjectCommand);
			jsonObjectRequest.put("Header",getHeaderJsonDataForOpenTransferOrder(null, systemuserID));
			jsonObjectPrims.put("CommandCollection", jsonObjectRequest);

			Log.i("getopenTransferOrder",  jsonObjectCommand.toString(2));
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		String data = null;
		try {
			String AESKey = "REPLACE_WITH_KEY";
			String strRecToEncrypt = jsonObjectPrims.toString();
			String strEncryptedReq = EncryptorHelper.AESEncryptString(strRecToEncrypt, AESKey);
			String strOutput = EncryptorHelper.stringToHex(strEncryptedReq);
			// Encode Data using UTF-8, into URL
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "="+ URLEncoder.encode(strOutput, "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}
		String jsonResponseString = ConnectionManger.sendDataHTTP(data);
		if (jsonResponseString != null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.configure(
						DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				jsonResponse = objectMapper.readValue(jsonResponseString,
						JsonResponse.class);
			} catch (Exception e) {
				jsonResponse = null;
				e.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}
		return jsonResponse;
	}

	/**
	 * The Target and Method are identical to getopenSalesQuotes. Open and closed quotes are told
	 * apart only by the manageorderpagestatus argument.
	 */
	public JsonResponse getclosedSalesQuotes(String manageorderpagestatus, String isSubUser, String subUserId,String systemuserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjectRequest;
		JSONObject jsonObjectPrims;
		JSONObject jsonObjectAgrs;
		JSONObject jsonObjectCommand;
		jsonObjectCommand = new JSONObject();
		jsonObjectRequest = new JSONObject();
		jsonObjectPrims = new JSONObject();
		jsonObjectAgrs = new JSONObject();
		CommonMethods commonMethods = new CommonMethods(context);
		try {
			jsonObjectAgrs.put("manageorderpagestatus",manageorderpagestatus);
			jsonObjectAgrs.put("isSubUser",isSubUser);
			jsonObjectAgrs.put("subUserId",subUserId);
			jsonObjectCommand.put("Args", jsonObjectAgrs);

			Cursor c = DBAdapter.getAllRows("SystemUser", null);

			if (c != null && c.getCount() > 0) {

				systemuserID = c.getString(c
						.getColumnIndex("SystemUserID"));
				c.close();

			}

			jsonObjectAgrs.put("userID",systemuserID);
			jsonObjectCommand.put("Target", "QuoteSale");

			jsonObjectCommand.put("Method", "GetList");

			jsonObjectRequest.put("Command", jsonObjectCommand);
			jsonObjectRequest.put("Header",getHeaderJsonDataForOpenTransferOrder(null, systemuserID));
			jsonObjectPrims.put("CommandCollection", jsonObjectRequest);

			Log.i("getopenTransferOrder",  jsonObjectCommand.toString(2));
		} catch (JSONException jse) {
			jse.printStackTrace();
		}

		String data = null;
		try {
			String AESKey = "REPLACE_WITH_KEY";
			String strRecToEncrypt = jsonObjectPrims.toString();
			String strEncryptedReq = EncryptorHelper.AESEncryptString(strRecToEncrypt, AESKey);
			String strOutput = EncryptorHelper.stringToHex(strEncryptedReq);
			// Encode Data using UTF-8, into URL
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "="+ URLEncoder.encode(strOutput, "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}
		String jsonResponseString = ConnectionManger.sendDataHTTP(data);
		if (jsonResponseString != null) {
			try {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.configure(
						DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				jsonResponse = objectMapper.readValue(jsonResponseString,
						JsonResponse.class);
			} catch (Exception e) {
				jsonResponse = null;
				e.printStackTrace();
			}
		} else {
			jsonResponse = null;
		}
		return jsonResponse;
	}
	
	/**
	 * If tokenID is non-null, SessionID is the empty string. If it is null, the stored "tokenid"
	 * preference is used. When no token is stored, put(…, null) removes the key, so SessionID is
	 * left out of the header entirely.
	 */
	public JSONObject getHeaderJsonDataForOpenTransferOrder(String tokenID,String systemUserID) {
		JSONObject jsonObject = new JSONObject();
		CommonMethods commonMethods = new CommonMethods(context);
		String sessionId = "";
		if (tokenID != null) {
			sessionId = "";
		} else {
			sessionId = PreferenceConnector.readString(
					context, "tokenid", null);
		}
		// Latitude and longitude are sent as the strings DataSetter holds, without parsing. The
		// zero strings below are used only when a value is null.
		String GOISLatitude = DataSetter.getLatitude();
		String GOISLongitude = DataSetter.getLongitude();

		
		String sysUserID = "";
		try {

			// A null id is sent as "0" so that SystemUserID is always present in the header.
			if (systemUserID != null) {
				sysUserID = systemUserID;

			} else {
				sysUserID = "0";
			}
			
			
			jsonObject.put("DeviceID", commonMethods.getDeviceID());
			// "2" is the device type used for Android. The lead summary strings send the same
			// value as "Device Type Id:2".
			jsonObject.put("DeviceTypeID", "2");
			jsonObject.put("SystemUserID",sysUserID);
			jsonObject.put("OrgGuid", DBAdapter.getORGGUID());
			jsonObject.put("BUGuid", DBAdapter.getBUGUID());
			// If appVersion has never been assigned it is null, and org.json then leaves
			// AppVersion out rather than sending a null.
			jsonObject.put("AppVersion", appVersion);

			jsonObject.put("AppDBVersion", "2.0.0");
			jsonObject.put("SessionID",sessionId);
			jsonObject.put("DeviceName", "Android");
			jsonObject.put("DeviceOSVersion", commonMethods.getAndroidVersion());
			jsonObject.put("DeviceModelType", commonMethods.getDeviceModel());
			jsonObject.put("DeviceTimeZone", commonMethods.getTimeZone());
			jsonObject.put("MobileCarrier", commonMethods.WifiOr3g());
			jsonObject.put("IPAddress", commonMethods.getLocalIpAddress());

			// Fall back to a zero location when none is known
			if(GOISLatitude != null)
			{
				jsonObject.put("Latitude",GOISLatitude);
			}
			else
			{
				jsonObject.put("Latitude","00.000000000");
			}
			if(GOISLongitude != null)
			{
				jsonObject.put("Longitude",GOISLongitude);
			}
			else
			{
				jsonObject.put("Longitude","00.000000000");
			}



		} catch (JSONException jse) {
			jse.printStackTrace();
		}
		return jsonObject;
	}

}
