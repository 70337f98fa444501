package com.cyreto.webservices;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {
	private static String appVersion;
	/**
	 * Must be set before any method runs. The header builders and WriteDataToFile dereference it,
	 * and a NullPointerException there is not caught.
	 */
	private static Context context;
	/**
	 * This prefix marks the payload as encoded (reqenc=true). sendPass sends AES-encrypted hex
	 * under it.
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

	/**
	 * Sends one purchase order as a BusinessOrder.Save_V1 command. The envelope is
	 * CommandCollection, holding Command (Target, Method, Args) and Header, and goes as the form
	 * field "req".
	 */
	public JsonResponse syncPurchageOrderFromOrderInfo(
			String userName, ArrayList<RowData> arrayListrowDataLineItem,
			RowData rowDataOrder,
			ArrayList<RowData> arrayListBusinessOrderVendorContactMap) {
		RowData rowData = new RowData();
		JsonResponse objResponse = new JsonResponse();
		JSONObject jsonObjPurchageOrderLineItems = new JSONObject();
		JSONArray jsonArrayObjPurchageOrderLineItem = new JSONArray();
		JSONObject jsonObjPurchageOrderBusinessOrderVendorContactMap = new JSONObject();
		JSONArray jsonArrayObjPurchageOrderBusinessOrderVendorContactMap = new JSONArray();

		JSONObject jsonObjPurchageOrder = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		try {
			if ((arrayListrowDataLineItem != null)
					&& (arrayListrowDataLineItem.size() > 0)) {
				for (int i = 0; i < arrayListrowDataLineItem.size(); i++) {
					JSONObject jsonObjPurchageOrderLineItem = new JSONObject();
					JSONObject jsonObjPurchageOrderLineItemUsertrans = new JSONObject();
					String businessOrderLineItemUserTransGUID = arrayListrowDataLineItem
							.get(i).getmR1C23();
					// Each line item's user-trans row is looked up by the GUID in mR1C23. The
					// nested bolutguid comes from that row's mR1C9, while the outer one is the
					// line item's own mR1C23.
					RowData rowDataTransTable = new CommonMethods(context)
							.getValuesFromBusinessOrderLineItemUserTrans(businessOrderLineItemUserTransGUID);

					jsonObjPurchageOrderLineItemUsertrans.put("bolutguid",
							rowDataTransTable.getmR1C9());
					jsonObjPurchageOrderLineItemUsertrans.put(
							"transqtyordered", rowDataTransTable.getmR1C2());
					jsonObjPurchageOrderLineItemUsertrans.put("transqtycancel",
							rowDataTransTable.getmR1C8());
					jsonObjPurchageOrderLineItemUsertrans.put(
							"transqtyfulfill", rowDataTransTable.getmR1C3());
					jsonObjPurchageOrderLineItemUsertrans
							.put("transunitpurpriceonorder",
									rowDataTransTable.getmR1C4());
					jsonObjPurchageOrderLineItemUsertrans
							.put("transunitpurpriceonfulfill",
									rowDataTransTable.getmR1C5());
					jsonObjPurchageOrderLineItemUsertrans.put(
							"transtotpurpriceonorder",
							rowDataTransTable.getmR1C6());
					jsonObjPurchageOrderLineItemUsertrans.put(
							"transtotpurpriceonfulfill",
							rowDataTransTable.getmR1C7());
					jsonObjPurchageOrderLineItemUsertrans.put("ddate",
							rowDataTransTable.getmR1C11());

					jsonObjPurchageOrderLineItem.put("bolineitemguid",
							arrayListrowDataLineItem.get(i).getmR1C1());
					jsonObjPurchageOrderLineItem.put("usrbolineitemid",
							arrayListrowDataLineItem.get(i).getmR1C2());
					jsonObjPurchageOrderLineItem.put("bolutguid",
							arrayListrowDataLineItem.get(i).getmR1C23());
					jsonObjPurchageOrderLineItem.put("boguid",
							arrayListrowDataLineItem.get(i).getmR1C3());
					jsonObjPurchageOrderLineItem.put("productguid",
							arrayListrowDataLineItem.get(i).getmR1C4());
					jsonObjPurchageOrderLineItem.put("transunitguid",
							arrayListrowDataLineItem.get(i).getmR1C5());
					jsonObjPurchageOrderLineItem.put("cfactorfromtransunit",
							arrayListrowDataLineItem.get(i).getmR1C6());
					jsonObjPurchageOrderLineItem.put("unitguid",
							arrayListrowDataLineItem.get(i).getmR1C7());
					jsonObjPurchageOrderLineItem.put("currid",
							arrayListrowDataLineItem.get(i).getmR1C8());
					jsonObjPurchageOrderLineItem.put("curritmstatusid",
							arrayListrowDataLineItem.get(i).getmR1C9());
					jsonObjPurchageOrderLineItem.put("qtyordered",
							arrayListrowDataLineItem.get(i).getmR1C10());
					jsonObjPurchageOrderLineItem.put("qtycancel",
							arrayListrowDataLineItem.get(i).getmR1C11());
					jsonObjPurchageOrderLineItem.put("qtyfulfill",
							arrayListrowDataLineItem.get(i).getmR1C12());
					jsonObjPurchageOrderLineItem.put("reqdeliveryon",
							arrayListrowDataLineItem.get(i).getmR1C13());

					arrayListrowDataLineItem.get(i).getmR1C14();
					jsonObjPurchageOrderLineItem.put("isfulfill",
							arrayListrowDataLineItem.get(i).getmR1C14());

					jsonObjPurchageOrderLineItem.put("orderfulfillon",
							arrayListrowDataLineItem.get(i).getmR1C15());
					jsonObjPurchageOrderLineItem.put("unitpurpriceonorder",
							arrayListrowDataLineItem.get(i).getmR1C16());
					jsonObjPurchageOrderLineItem.put("unitpurpriceonfulfill",
							arrayListrowDataLineItem.get(i).getmR1C17());
					jsonObjPurchageOrderLineItem.put("totpurpriceonorder",
							arrayListrowDataLineItem.get(i).getmR1C18());
					jsonObjPurchageOrderLineItem.put("totpurpriceonfulfill",
							arrayListrowDataLineItem.get(i).getmR1C19());
					jsonObjPurchageOrderLineItem.put("orderitemnote",
							arrayListrowDataLineItem.get(i).getmR1C20());
					jsonObjPurchageOrderLineItem.put("shipcontactname",
							arrayListrowDataLineItem.get(i).getmR1C21());
					jsonObjPurchageOrderLineItem.put("shipaddrguid",
							arrayListrowDataLineItem.get(i).getmR1C22());
					jsonObjPurchageOrderLineItem.put("ddate",
							arrayListrowDataLineItem.get(i).getmR1C25());
					jsonObjPurchageOrderLineItem.put("bolineitemusertrans",
							jsonObjPurchageOrderLineItemUsertrans);
					jsonArrayObjPurchageOrderLineItem
							.put(jsonObjPurchageOrderLineItem);

				}
			}
			// The bolineitem key is always present, even as an empty array when the list is null
			// or empty.
			jsonObjPurchageOrderLineItems.put("bolineitem",
					jsonArrayObjPurchageOrderLineItem);
			if ((arrayListBusinessOrderVendorContactMap != null)
					&& (arrayListBusinessOrderVendorContactMap.size() > 0)) {
				for (int i = 0; i < arrayListBusinessOrderVendorContactMap
						.size(); i++) {
					JSONObject jsonObjPurchageOrderBusinessOrderVendorContact = new JSONObject();
					Log.i("WebService",
							"bovcmguid &&&&&"
									+ arrayListBusinessOrderVendorContactMap
											.get(i).getmR1C2());
					Log.i("WebService",
							"cguid &&&&&"
									+ arrayListBusinessOrderVendorContactMap
											.get(i).getmR1C5());
					jsonObjPurchageOrderBusinessOrderVendorContact.put(
							"bovcmguid",
							arrayListBusinessOrderVendorContactMap.get(i)
									.getmR1C2());
					jsonObjPurchageOrderBusinessOrderVendorContact.put("cguid",
							arrayListBusinessOrderVendorContactMap.get(i)
									.getmR1C5());
					jsonObjPurchageOrderBusinessOrderVendorContact.put("ddate",
							arrayListBusinessOrderVendorContactMap.get(i)
									.getmR1C6());
					jsonArrayObjPurchageOrderBusinessOrderVendorContactMap
							.put(jsonObjPurchageOrderBusinessOrderVendorContact);

				}
			}
			// The vendorcontactmap key is likewise always present, even as an empty array.
			jsonObjPurchageOrderBusinessOrderVendorContactMap.put(
					"vendorcontactmap",
					jsonArrayObjPurchageOrderBusinessOrderVendorContactMap);
			// rowDataOrder must not be null. A NullPointerException here is not a JSONException,
			// so it escapes this method.
			jsonObjPurchageOrder.put("boguid", rowDataOrder.getmR1C1());
			jsonObjPurchageOrder.put("userboid", rowDataOrder.getmR1C2());
			jsonObjPurchageOrder.put("orgguid", rowDataOrder.getmR1C3());
			jsonObjPurchageOrder.put("buguid", rowDataOrder.getmR1C4());
			jsonObjPurchageOrder.put("invguid", rowDataOrder.getmR1C33());
			jsonObjPurchageOrder.put("orderno", rowDataOrder.getmR1C5());
			jsonObjPurchageOrder.put("prioritycode", rowDataOrder.getmR1C6());
			jsonObjPurchageOrder.put("currorderstatusid",
					rowDataOrder.getmR1C7());
			jsonObjPurchageOrder.put("ordernote", rowDataOrder.getmR1C8());
			jsonObjPurchageOrder.put("currid", rowDataOrder.getmR1C9());
			jsonObjPurchageOrder.put("totalorderamount", rowDataOrder.getmR1C10());
			jsonObjPurchageOrder.put("fulfillamt", rowDataOrder.getmR1C11());
			jsonObjPurchageOrder.put("totfulfillamt", rowDataOrder.getmR1C12());
			jsonObjPurchageOrder.put("totdiscountamt", rowDataOrder.getmR1C13());
			jsonObjPurchageOrder.put("discountpercent", rowDataOrder.getmR1C14());
			jsonObjPurchageOrder.put("totdeliveryfee", rowDataOrder.getmR1C15());
			jsonObjPurchageOrder.put("totsaletax", rowDataOrder.getmR1C16());
			jsonObjPurchageOrder.put("totsertax", rowDataOrder.getmR1C17());
			jsonObjPurchageOrder.put("othrtax", rowDataOrder.getmR1C18());
			jsonObjPurchageOrder.put("othrtaxlbl", rowDataOrder.getmR1C19());
			jsonObjPurchageOrder.put("tottax", rowDataOrder.getmR1C20());
			jsonObjPurchageOrder.put("vendorguid", rowDataOrder.getmR1C21());
			jsonObjPurchageOrder.put("billaddrguid", rowDataOrder.getmR1C22());
			jsonObjPurchageOrder.put("shipaddrguid", rowDataOrder.getmR1C23());
			jsonObjPurchageOrder.put("orderon", rowDataOrder.getmR1C24());
			jsonObjPurchageOrder.put("reqdeliveryon", rowDataOrder.getmR1C25());
			jsonObjPurchageOrder.put("isorderclosed", rowDataOrder.getmR1C26());
			jsonObjPurchageOrder.put("ordercloseon", rowDataOrder.getmR1C27());
			jsonObjPurchageOrder.put("saletaxpercent", rowDataOrder.getmR1C28());
			jsonObjPurchageOrder.put("sertaxpercent", rowDataOrder.getmR1C29());
			jsonObjPurchageOrder.put("othrtaxpercent", rowDataOrder.getmR1C30());
			jsonObjPurchageOrder.put("ddate", rowDataOrder.getmR1C32());

			jsonObjPurchageOrder.put("invnum", rowDataOrder.getmR1C35());
			jsonObjPurchageOrder.put("refnum", rowDataOrder.getmR1C36());

			// skipconflict is "1" only when mR1C31 is exactly "2". Any other value, including
			// null, sends "0".
			if ("2".equalsIgnoreCase(rowDataOrder.getmR1C31())) {
				jsonObjPurchageOrder.put("skipconflict", "1");

			} else {
				jsonObjPurchageOrder.put("skipconflict", "0");

			}

			jsonObjPurchageOrder.put("bolineitems",
					jsonObjPurchageOrderLineItems);
			jsonObjPurchageOrder.put("vendorcontactmaps",
					jsonObjPurchageOrderBusinessOrderVendorContactMap);

			jsonObjCommand.put("Target", "BusinessOrder");
			jsonObjCommand.put("Method", "Save_V1");
			jsonObjCommand.put("Args", jsonObjPurchageOrder);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header",
					getHeaderJsonData(null, userName));
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);
			// An indent of 2 is for the log only; the request body below uses the compact
			// toString().
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If building the JSON threw, the partly filled envelope is still encoded and sent.
		String data = null;

		// Uses reqenc=false because this payload is plain URL-encoded JSON, not the encrypted hex
		// that requestDescription announces.
		String frameStr = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&";
		try {
			data = frameStr
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(),
							"UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		// If sendDataHTTP throws, the outer catch keeps the JsonResponse created at the start, so
		// callers get an empty object. A null return means the response was null or could not be
		// parsed.
		try {
			String response = ConnectionManger.sendDataHTTP(data);
			if (response != null) {

				try {
					ObjectMapper mapper = new ObjectMapper();
					// Unknown response fields are ignored here, so extra server fields still
					// parse.
					mapper.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					objResponse = mapper.readValue(response,
							JsonResponse.class);

				} catch (Exception e) {
					objResponse = null;
					e.printStackTrace();
				}
			} else {

				objResponse = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return objResponse;

	}

	/**
	 * Sends the zip at a fixed path as a string under "byteArray". The server receives the name
	 * "Request.zip" whatever the local name is.
	 */
	public JsonResponse syncAddedProduct(String userName) {
		String zipfileName = "/sdcard/sample.zip";
		File file = new File(zipfileName);
		byte[] byteToSend = getFileToByte(zipfileName);

		String byteString = Utils.byteArrayToHexString(byteToSend);

		JsonResponse response = new JsonResponse();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjCommandArgs.put("fileName", "Request.zip");
			jsonObjCommandArgs.put("byteArray", byteString);

			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "SaveFile");
			jsonObjCommand.put("Args", jsonObjCommandArgs);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header",
					getHeaderJsonData(null, userName));

			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			Log.i("Login", jsonObjCommandCollectionSet.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;

		try {
			data = requestDescription
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(),
							"UTF-8");

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		try {
			String response2 = ConnectionManger.sendDataHTTP(data);

			if (response2 != null) {

				try {
					ObjectMapper mapper = new ObjectMapper();

					// This mapper keeps Jackson's default of failing on unknown properties, so any
					// unexpected response field makes readValue throw and this method return null.
					response = mapper.readValue(response2, JsonResponse.class);

				} catch (Exception e) {
					response = null;
					e.printStackTrace();
				}
			} else {

				response = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}

	public JsonResponse sendPass(String userEmail) {
		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();

		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjArgs.put("email", userEmail);
			jsonObjCommand.put("Args", jsonObjArgs);
			jsonObjCommand.put("Target", "User");
			jsonObjCommand.put("Method", "ForgotPassword");
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			// Forgot-password runs without a session: a non-null key blanks SessionID, and a null
			// user becomes SystemUserID "0".
			jsonObjCommandCollection.put("Header",
					getHeaderJsonData("1", null));
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			Log.i("forgotPassword", jsonObjCommandCollectionSet.toString(1));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;

		try {
			// The JSON is AES-encrypted, turned into hex, then URL-encoded, matching reqenc=true
			// in requestDescription.
			data = requestDescription
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(EncryptorHelper
							.stringToHex(EncryptorHelper.AESEncryptString(
									jsonObjCommandCollectionSet.toString(),
									"YOUR_AES_KEY_16B")), "UTF-8");

		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {

			abc.printStackTrace();
		}
		try {
			String response = ConnectionManger.sendDataHTTP(data);

			if (response != null) {

				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					jsonResponse = mapper.readValue(response,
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
	 * Only whether mTokenIdkey is null matters, never its value: any non-null key sends an empty
	 * SessionID, and a null key reads the stored "tokenid" preference. If no token is stored, the
	 * value is null and JSONObject.put removes the key, so SessionID is left out of the header.
	 */
	public static JSONObject getHeaderJsonData(String mTokenIdkey,
			String userName) {

		JSONObject header = new JSONObject();
		String mTokenIDVal = "";
		CommonMethods commonMethods = new CommonMethods(context);

		if (mTokenIdkey != null) {
			mTokenIDVal = "";

		} else {
			mTokenIDVal = PreferenceConnector.readString(context, "tokenid",
					null);

		}
		String deviceLat = DataSetter.getLatitude();
		String deviceLong = DataSetter.getLongitude();
		try {
			// A missing user is sent as SystemUserID "0".
			if (userName == null) {
				userName = "0";
			}
			header.put("DeviceID", commonMethods.getDeviceID());
			CommonMethods.getDeviceIdFromUUID(context);
			commonMethods.getDeviceID();
			Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			header.put("DeviceTypeID", "2");
			header.put("SystemUserID", userName);
			header.put("OrgGuid", DBAdapter.getORGGUID());
			header.put("BUGuid", DBAdapter.getBUGUID());
			// When appVersion is null, put drops the AppVersion key.
			header.put("AppVersion", appVersion);
			header.put("AppDBVersion", "2.0.0");
			header.put("SessionID", mTokenIDVal);
			header.put("DeviceName", "Android");
			header.put("DeviceOSVersion", commonMethods.getAndroidVersion());
			header.put("DeviceModelType", commonMethods.getDeviceModel());
			header.put("DeviceTimeZone", commonMethods.getTimeZone());
			header.put("MobileCarrier", commonMethods.WifiOr3g());

			// A null or empty local address is replaced by a fixed placeholder so IPAddress is
			// always sent. If the lookup throws, the raw value is put instead.
			try {
				if ((commonMethods.getLocalIpAddress() != null)
						&& !(commonMethods.getLocalIpAddress().equals(""))) {
					header.put("IPAddress", commonMethods.getLocalIpAddress());
				} else {
					header.put("IPAddress", "000.000.0.000");
				}
			} catch (Exception ex) {
				header.put("IPAddress", commonMethods.getLocalIpAddress());
				ex.printStackTrace();
			}

			// A missing coordinate is sent as a zero placeholder string so Latitude and Longitude
			// are always present.
			if (deviceLat != null) {
				header.put("Latitude", deviceLat);
			} else {
				header.put("Latitude", "00.000000000");
			}
			if (deviceLong != null) {
				header.put("Longitude", deviceLong);
			} else {
				header.put("Longitude", "00.000000000");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header;

	}

	/**
	 * Builds the same header as getHeaderJsonData, but IPAddress is put as is. A null address
	 * removes the key instead of sending a placeholder.
	 */
	public static JSONObject getHeaderJsonDataSalesSaveV4(String mTokenIdkey,
			String userName) {

		JSONObject header = new JSONObject();
		String mTokenIDVal = "";
		CommonMethods commonMethods = new CommonMethods(context);

		if (mTokenIdkey != null) {
			mTokenIDVal = "";

		} else {
			mTokenIDVal = PreferenceConnector.readString(context, "tokenid",
					null);

		}
		String deviceLat = DataSetter.getLatitude();
		String deviceLong = DataSetter.getLongitude();
		try {
			if (userName == null) {
				userName = "0";
			}
			header.put("DeviceID", commonMethods.getDeviceID());
			header.put("DeviceTypeID", "2");
			header.put("SystemUserID", userName);
			header.put("OrgGuid", DBAdapter.getORGGUID());
			header.put("BUGuid", DBAdapter.getBUGUID());
			header.put("AppVersion", appVersion);
			header.put("AppDBVersion", "2.0.0");
			header.put("SessionID", mTokenIDVal);
			header.put("DeviceName", "Android");
			header.put("DeviceOSVersion", commonMethods.getAndroidVersion());
			header.put("DeviceModelType", commonMethods.getDeviceModel());
			header.put("DeviceTimeZone", commonMethods.getTimeZone());
			header.put("MobileCarrier", commonMethods.WifiOr3g());
			header.put("IPAddress", commonMethods.getLocalIpAddress());

			if (deviceLat != null) {
				header.put("Latitude", deviceLat);
			} else {
				header.put("Latitude", "00.000000000");
			}
			if (deviceLong != null) {
				header.put("Longitude", deviceLong);
			} else {
				header.put("Longitude", "00.000000000");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header;

	}

	/**
	 * Replaces the contents of the private file mailList.dat with the trimmed text, since
	 * MODE_PRIVATE without append truncates it. Write errors are swallowed and the untrimmed input
	 * is returned anyway. A null strData fails inside the try, is swallowed, and null is returned.
	 */
	public String WriteDataToFile(String strData) {
		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		try {
			fOut = context.openFileOutput("mailList.dat",
					Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(strData.trim());
			osw.flush();
		} catch (Exception e) {

		} finally {
			// Closes the writer before the stream it wraps. Close errors are ignored.
			try {
				if (null != osw)
					osw.close();
				if (null != fOut)
					fOut.close();
			} catch (IOException e) {

			}
		}
		return strData;

	}

}
