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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds CommandCollection JSON requests, encrypts them into a form parameter, posts them through
 * ConnectionManger, and maps JSON replies onto JsonResponse.
 */
public class WebService {
	/**
	 * Static, so every instance shares the one context that each CommonMethods is created with.
	 */
	private static Context context;
	/**
	 * Fixed query prefix ending in '&', so "req=<payload>" can be appended directly, giving
	 * "...reqenc=true&req=<payload>".
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

		/**
		 * Returns null when a GUID-dependent target has no org or BU GUID, or when the reply is
		 * null or cannot be parsed. Returns the empty JsonResponse if sending throws. Index is
		 * only used by paged targets.
		 */
		public JsonResponse getResponseData(String target, String methodName,
				String tokenID, String systemUserID,int index) {
			CommonMethods cm = new CommonMethods(context);

			String downloadDate = "";
			JsonResponse jsonResponse = new JsonResponse();

			JSONObject jsonObjCommand = new JSONObject();
			JSONObject jsonObjCommandCollection = new JSONObject();
			JSONObject jsonObjCommandCollectionSet = new JSONObject();
			JSONObject jsonObjCommandArgs = new JSONObject();
			JSONObject jsonObjPaging = new JSONObject();
			try {
				String orgguid = DBAdapter.getORGGUID();
				String buguid = DBAdapter.getBUGUID();
				jsonObjCommand.put("Target", target);
				jsonObjCommand.put("Method", methodName);
				if (methodName.equalsIgnoreCase("GetList")) {
					
					if (cm.downloadType()!=null && cm.downloadType().equalsIgnoreCase("DownloadByLastdate")) {
						downloadDate = cm.getminDownloadDate("");
					} else if (cm.downloadType()!=null && cm.downloadType().equals("DownloadBySpecificdate")) {
						downloadDate = cm.getDownloadBySpecificdate();
						
						Log.d("WebService", "DownloadType:Product "
								+ downloadDate);

					}
					// The null guard keeps "ddate" in Args, because org.json drops a key whose
					// value is put as null. If neither download type matches, the date stays "".
					if (downloadDate != null) {
						jsonObjCommandArgs.put("ddate", downloadDate);
					} else {
						jsonObjCommandArgs.put("ddate", "");
					}
					
					if (target.equalsIgnoreCase("BusinessUnit")) {
						jsonObjCommandArgs.put("orgguid", "");
					}
					if (target.equalsIgnoreCase("State")) {
						jsonObjCommandArgs.put("countryid", "");
					}
					if (!target.equalsIgnoreCase("ProductCategoryMap") && target.equalsIgnoreCase("DeviceFilterSettings")) {
					}
					// These targets need both org and BU GUIDs. If either is null or empty, null
					// is returned before any request is sent.
					if (target.equalsIgnoreCase("Product")
							|| target.equalsIgnoreCase("Category")
							|| target.equalsIgnoreCase("BusinessOrder")
							|| target.equalsIgnoreCase("Vendor")
							|| target.equalsIgnoreCase("VendorCategory")
							|| target.equalsIgnoreCase("Contact")
							|| target.equalsIgnoreCase("InventoryItems")
							|| target.equalsIgnoreCase("SalesOrder")
							|| target.equalsIgnoreCase("Customer")
							|| target.equalsIgnoreCase("TransactionLog")
							|| target.equalsIgnoreCase("ContactType")) {

						if (orgguid == null || orgguid.equals("")
								|| buguid == null || buguid.equals("")) {
							return null;
						} else {
							// Only this subset is paged, 100 rows per page with both numbers sent
							// as strings. Index 3 gives "pageindex":"3","pagesize":"100".
							if (target.equalsIgnoreCase("Product")
									|| target.equalsIgnoreCase("Category")
									|| target.equalsIgnoreCase("BusinessOrder")
									|| target
									.equalsIgnoreCase("InventoryItems")
									|| target.equalsIgnoreCase("SalesOrder")) {
								jsonObjPaging.put("pageindex", ""+ index);
								jsonObjPaging.put("pagesize", "100");
								jsonObjCommandArgs.put("paging", jsonObjPaging);
							}

							jsonObjCommandArgs.put("orgguid", orgguid);
							jsonObjCommandArgs.put("buguid", buguid);
						}

					}

					// Inventory is paged the same way but sends blank org and BU GUIDs and skips
					// the GUID check.
					if (target.equalsIgnoreCase("Inventory")) {
						jsonObjPaging.put("pageindex", ""+ index);
						jsonObjPaging.put("pagesize", "100");
						jsonObjCommandArgs.put("paging", jsonObjPaging);
						jsonObjCommandArgs.put("orgguid", "");
						jsonObjCommandArgs.put("buguid", "");
					}

					// Args is attached only for GetList, after all target-specific keys are added.
					jsonObjCommand.put("Args", jsonObjCommandArgs);
				}
				
				// Always sends a blank ddate. Null is returned if either GUID is missing.
				if (methodName.equalsIgnoreCase("GetListByGUID")) {

					if (orgguid == null || orgguid.equals("")
							|| buguid == null || buguid.equals("")) {
						return null;
					} else {

						jsonObjCommandArgs.put("ddate", "");
						jsonObjCommandArgs.put("orgguid", orgguid);
						jsonObjCommandArgs.put("buguid", buguid);

					}
					jsonObjCommand.put("Args", jsonObjCommandArgs);

				}
				if (methodName.equalsIgnoreCase("GetCommonHtmlList")) {
				}
				if (methodName.equalsIgnoreCase("GetDisplaySettings")) {

					// A null buguid leaves the buguid key out of Args, since org.json drops keys
					// whose value is null.
					jsonObjCommandArgs.put("buguid", buguid);
					jsonObjCommandArgs.put("ddate", "");
					jsonObjCommand.put("Args", jsonObjCommandArgs);
				}
				// Only the User target gets GUIDs here. Other targets send empty Args.
				if (methodName.equalsIgnoreCase("GetStorageByOwnership")|| methodName.equalsIgnoreCase("GetDatabaseFtpUrl_V2")) {
					if (target.equalsIgnoreCase("User")) {
						jsonObjCommandArgs.put("orgguid", orgguid);
						jsonObjCommandArgs.put("buguid", buguid);
					}
					jsonObjCommand.put("Args", jsonObjCommandArgs);
				}

				if (methodName.equalsIgnoreCase("GetList_TL")
						&& target.equalsIgnoreCase("InventoryItems")) {
					
					if (cm.downloadType()!=null && cm.downloadType().equalsIgnoreCase("DownloadByLastdate")) {
						downloadDate = cm.getminDownloadDate("");
					} else if (cm.downloadType()!=null && cm.downloadType().equals("DownloadBySpecificdate")) {
						downloadDate = cm.getDownloadBySpecificdate();
					}
					// This check runs after the date lookup, so the lookup happens even when null
					// is returned.
					if (orgguid == null || orgguid.equals("")
							|| buguid == null || buguid.equals("")) {
						return null;
					} else {

						jsonObjCommandArgs.put("ddate", downloadDate);
						jsonObjCommandArgs.put("orgguid", orgguid);
						jsonObjCommandArgs.put("buguid", buguid);

					}

					jsonObjCommand.put("Args", jsonObjCommandArgs);
				}	

				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header",
						getHeaderJsonData(null, systemUserID));

				jsonObjCommandCollectionSet.put("CommandCollection",
						jsonObjCommandCollection);
				// Pretty-printed with two-space indent. This logs the plaintext request before it
				// is encrypted.
				Log.i("ListDataDownload", jsonObjCommandCollectionSet.toString(2));
			} catch (JSONException e) {
				// A JSONException does not stop the call. Whatever was built so far is still
				// encrypted and sent.
				e.printStackTrace();
			}

			String data = null;
			try {
				String encKey = "REQUEST_KEY_HERE";
				// Request payload is AES-encrypted, hex-encoded and URL-encoded
				data = requestDescription + URLEncoder.encode("req", "UTF-8")
						+ "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						jsonObjCommandCollectionSet.toString(), encKey)),
						"UTF-8");

			} catch (UnsupportedEncodingException e) {
				// If encoding fails, data stays null and is still passed to sendDataHTTP.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			
			try {
				String jsonResponseString = ConnectionManger.sendDataHTTP(data);

				if (jsonResponseString != null) {
					try {
						ObjectMapper mapper = new ObjectMapper();
						// Extra fields in the server reply are ignored. Without this, any unknown
						// field makes the mapping fail and the method return null.
						mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						jsonResponse = mapper.readValue(jsonResponseString,JsonResponse.class);
					} catch (Exception e) {
						// A parse failure is reported the same way as no reply, so callers must
						// check for null.
						jsonResponse = null;
						e.printStackTrace();
					}
				} else {
					jsonResponse = null;
				}
			} catch (Exception e1) {
				// If sending throws, the empty JsonResponse created at the start is returned, not
				// null.
				e1.printStackTrace();

			}

			return jsonResponse;
		}


		/**
		 * Sends only a blank ddate. No GUID check is done, so null comes back only from a missing
		 * or unparseable reply.
		 */
		public JsonResponse getUserProfileResponse(String target,
				String methodName, String tokenID, String systemUserID) {
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonObjCommand = new JSONObject();
			JSONObject jsonObjCommandCollection = new JSONObject();
			JSONObject jsonObjCommandCollectionSet = new JSONObject();
			JSONObject jsonObjCommandArgs = new JSONObject();
			try {
				jsonObjCommand.put("Target", target);
				jsonObjCommand.put("Method", methodName);
				jsonObjCommandArgs.put("ddate", "");
				jsonObjCommand.put("Args", jsonObjCommandArgs);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header",
						getHeaderJsonData(null, systemUserID));
				jsonObjCommandCollectionSet.put("CommandCollection",
						jsonObjCommandCollection);
				Log.i("userGetProfile", jsonObjCommandCollectionSet.toString(2));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = null;
			try {
				String encKey = "REQUEST_KEY_HERE";
				data = requestDescription + URLEncoder.encode("req", "UTF-8")
						+ "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						jsonObjCommandCollectionSet.toString(), encKey)),
						"UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				String jsonResponseString = ConnectionManger.sendDataHTTP(data);
				if (jsonResponseString != null) {
					try {
						ObjectMapper mapper = new ObjectMapper();
						mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						jsonResponse = mapper.readValue(jsonResponseString,JsonResponse.class);
					} catch (Exception e) {
						jsonResponse = null;
						e.printStackTrace();
					}
				} else {
					jsonResponse = null;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return jsonResponse;
		}


		/**
		 * The target decides which Args key carries guid. Category and Customer both use
		 * "cguidlist", and Unit uses "pguid" like Product. Other targets send only ddate.
		 */
		public JsonResponse getResponseDataByGUID(String target,
				String methodName, String guid, String tokenID,
				String systemUserID) {
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonObjCommand = new JSONObject();
			JSONObject jsonObjCommandCollection = new JSONObject();
			JSONObject jsonObjCommandCollectionSet = new JSONObject();
			JSONObject jsonObjCommandArgs = new JSONObject();
			try {
				jsonObjCommand.put("Target", target);
				jsonObjCommand.put("Method", methodName);
				jsonObjCommandArgs.put("ddate", "");
				if (target.equalsIgnoreCase("SalesOrder")) {
					jsonObjCommandArgs.put("soguid", guid);
				} else if (target.equalsIgnoreCase("BusinessOrder")) {
					jsonObjCommandArgs.put("boguid", guid);
				}

				else if (target.equalsIgnoreCase("InventoryItems")) {
					jsonObjCommandArgs.put("invitemguid", guid);
				} else if (target.equalsIgnoreCase("Product")) {
					jsonObjCommandArgs.put("pguid", guid);
				} else if (target.equalsIgnoreCase("Vendor")) {
					jsonObjCommandArgs.put("vguidlist", guid);
				}

				else if (target.equalsIgnoreCase("Category")) {
					jsonObjCommandArgs.put("cguidlist", guid);
				}

				else if (target.equalsIgnoreCase("Customer")) {
					jsonObjCommandArgs.put("cguidlist", guid);
				}
				else if (target.equalsIgnoreCase("Unit")) {
					jsonObjCommandArgs.put("pguid", guid);
				}



				jsonObjCommand.put("Args", jsonObjCommandArgs);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
				jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
				Log.i("ListDataDownload", jsonObjCommandCollectionSet.toString(2));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = null;
			try {
				String encKey = "REQUEST_KEY_HERE";
				data = requestDescription + URLEncoder.encode("req", "UTF-8")
						+ "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						jsonObjCommandCollectionSet.toString(), encKey)),
						"UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				String jsonResponseString = ConnectionManger.sendDataHTTP(data);
				if (jsonResponseString != null) {
					try {
						ObjectMapper mapper = new ObjectMapper();
						mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						jsonResponse = mapper.readValue(jsonResponseString,JsonResponse.class);
					} catch (Exception e) {
						jsonResponse = null;
						e.printStackTrace();
					}
				} else {
					jsonResponse = null;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return jsonResponse;
		}



		/**
		 * Order type and GUID are passed through unchanged. There is no GUID check before sending.
		 */
		public JsonResponse getResponseDataByOrderTypeWithInventoryItemsAndTransactions(
				String target, String methodName, String orderType, String guid,
				String tokenID, String systemUserID) {
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonObjCommand = new JSONObject();
			JSONObject jsonObjCommandCollection = new JSONObject();
			JSONObject jsonObjCommandCollectionSet = new JSONObject();
			JSONObject jsonObjCommandArgs = new JSONObject();
			try {
				jsonObjCommand.put("Target", target);
				jsonObjCommand.put("Method", methodName);
				jsonObjCommandArgs.put("ddate", "");
				jsonObjCommandArgs.put("ordertypeid", orderType);
				jsonObjCommandArgs.put("orderguid", guid);
				jsonObjCommand.put("Args", jsonObjCommandArgs);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header",
						getHeaderJsonData(null, systemUserID));
				jsonObjCommandCollectionSet.put("CommandCollection",
						jsonObjCommandCollection);
				Log.i("ListDataDownload", jsonObjCommandCollectionSet.toString(2));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = null;
			try {
				String encKey = "REQUEST_KEY_HERE";
				data = requestDescription + URLEncoder.encode("req", "UTF-8")
						+ "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						jsonObjCommandCollectionSet.toString(), encKey)),
						"UTF-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				String jsonResponseString = ConnectionManger.sendDataHTTP(data);
				if (jsonResponseString != null) {
					try {
						ObjectMapper mapper = new ObjectMapper();
						mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						jsonResponse = mapper.readValue(jsonResponseString,JsonResponse.class);
					} catch (Exception e) {
						jsonResponse = null;
						e.printStackTrace();
					}
				} else {
					jsonResponse = null;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return jsonResponse;
		}


		/**
		 * Returns the raw reply string from sendDataHTTP, not a mapped JsonResponse. The header is
		 * built with "1" and no system user ID.
		 */
		public String registerUser(String lid, String fname, String mname,
				String lname, String pwd, String pwdq, String pwdans,
				String email, String altemail) {

			JSONObject jsonObjArgs = new JSONObject();
			JSONObject jsonObjCommand = new JSONObject();
			JSONObject jsonObjCommandCollection = new JSONObject();
			JSONObject jsonObjCommandCollectionSet = new JSONObject();
			try {

				jsonObjArgs.put("lid", lid);
				jsonObjArgs.put("fname", fname);
				jsonObjArgs.put("mname", mname);
				jsonObjArgs.put("lname", lname);
				String encKeyPass = "PASSWD_KEY_HERE!";
				// The password is encrypted on its own with a separate key, then hex- and
				// URL-encoded, before the whole request is encrypted again.
				String PasswordData = URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						pwd, encKeyPass)), "UTF-8");
				// Logs a fixed mask, never the password value.
				Log.i("WebService", "PasswordData******");
				jsonObjArgs.put("pwd",PasswordData);
				jsonObjArgs.put("pwdq", pwdq);
				jsonObjArgs.put("pwdans", pwdans);
				jsonObjArgs.put("email", email);
				jsonObjArgs.put("altemail", altemail);
				jsonObjCommand.put("Args", jsonObjArgs);

				jsonObjCommand.put("Target", "User");
				jsonObjCommand.put("Method", "Register_v2");

				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData("1",
						null));
				jsonObjCommandCollectionSet.put("CommandCollection",
						jsonObjCommandCollection);
				Log.i("Register", jsonObjCommand.getString("Method"));
			} catch (JSONException e) {
				// If an exception occurs before Command is attached to the collection, the set
				// stays "{}", and that empty object is encrypted and sent.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String data = null;
			try {
				String encKey = "REQUEST_KEY_HERE";
				data = requestDescription + URLEncoder.encode("req", "UTF-8")
						+ "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						jsonObjCommandCollectionSet.toString(), encKey)),
						"UTF-8");

			} catch (UnsupportedEncodingException xyz) {
				xyz.printStackTrace();
				
			} catch (IOException abc) {
				abc.printStackTrace();
			}
			return ConnectionManger.sendDataHTTP(data);
		}


		/**
		 * Same flow as registerUser but calls Register_v4. Returns the raw reply string.
		 */
		public String registerUserV3(String lid, String fname, String mname,
	    		String lname, String pwd, String pwdq, String pwdans,
	    		String email, String altemail,String mobile,String industry,String knowUs,String referral,String pricingid,String pricingname,String pricingprice) {

			JSONObject jsonObjArgs = new JSONObject();
			JSONObject jsonObjCommand = new JSONObject();
			JSONObject jsonObjCommandCollection = new JSONObject();
			JSONObject jsonObjCommandCollectionSet = new JSONObject();
			try {

				jsonObjArgs.put("lid", email);
				jsonObjArgs.put("fname", fname);
				jsonObjArgs.put("mname", mname);
				jsonObjArgs.put("lname", lname);
				String encKeyPass = "PASSWD_KEY_HERE!";
				String PasswordData = URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						pwd, encKeyPass)), "UTF-8");
				Log.i("WebService", "PasswordData******");
				jsonObjArgs.put("pwd",PasswordData);
				jsonObjArgs.put("pwdq", pwdq);
				jsonObjArgs.put("pwdans", pwdans);
				jsonObjArgs.put("email", email);
				jsonObjArgs.put("altemail", altemail);
				jsonObjArgs.put("mobile", mobile);
				jsonObjArgs.put("industry", "");
				jsonObjArgs.put("howdoyouknowus", "");
				jsonObjArgs.put("referralcode", referral);
				jsonObjArgs.put("packageid", pricingid);
				jsonObjArgs.put("packageprice", "0.00");
				jsonObjArgs.put("packagename", pricingname);
				jsonObjCommand.put("Args", jsonObjArgs);

				jsonObjCommand.put("Target", "User");
				jsonObjCommand.put("Method", "Register_v4");

				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData("1",
						null));
				jsonObjCommandCollectionSet.put("CommandCollection",
						jsonObjCommandCollection);
				Log.i("Register", jsonObjCommand.getString("Method"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String data = null;
			try {
				String encKey = "REQUEST_KEY_HERE";
				data = requestDescription + URLEncoder.encode("req", "UTF-8")
						+ "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(
						jsonObjCommandCollectionSet.toString(), encKey)),
						"UTF-8");

			} catch (UnsupportedEncodingException xyz) {
				xyz.printStackTrace();
				
			} catch (IOException abc) {
				abc.printStackTrace();
			}

			return ConnectionManger.sendDataHTTP(data);
		}

}
