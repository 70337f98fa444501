package com.cyreto.webservices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ResponseHandler;
import org.json.JSONException;
import org.json.JSONObject;
import com.cyreto.generalclasses.CommonMethods;
import org.json.JSONArray;
import android.database.DatabaseUtils;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import java.util.ArrayList;
import android.provider.Settings;
import com.cyreto.generalclasses.DataSetter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.FileInputStream;
import java.io.InputStream;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

/*
 * Builds encrypted web service requests and maps the JSON responses to JsonResponse.
 */
@SuppressWarnings("deprecation")
public class WebService {
		static final String TAG = "WebService";

		/**
		 * Static, so every constructor call replaces the context and appVersion for all instances.
		 */
		private static Context context;
		private static String appVersion;

		/**
		 * Fixed form fields sent ahead of every request. The trailing '&' lets the "req" field be
		 * appended directly.
		 */
		private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

		ResponseHandler<String> responseHandler = null;

		public WebService(Context context)
		{
			WebService.context = context;
			try
			{
				// If the lookup fails, appVersion keeps its previous value, which is null on first
				// use.
				PackageInfo pInfo = WebService.context.getPackageManager().getPackageInfo(WebService.context.getPackageName(), 0);
				appVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}		

		/**
		 * Sends the login and password with the Authenticate_v2 method on target User. Returns
		 * null when there is no response or it cannot be parsed.
		 */
		public JsonResponse authenticateUser(String userName, String password)
		{
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonArgs = new JSONObject(), jsonCommand = new JSONObject(), jsonCommandCollection = new JSONObject(), jsonCommandCollectionSet = new JSONObject();
			String encodeRequestString = null, encodeRequestDataString = null, encodeEncryptionRequestDataString, responseData = null;

			// A JSONException here is only printed. Whatever was built, down to "{}", is still
			// encrypted and sent.
			try
			{
				jsonArgs.put("lid", userName);
				jsonArgs.put("pwd", password);
				jsonCommand.put("Args", jsonArgs);
				jsonCommand.put("Target", "User");
				jsonCommand.put("Method", "Authenticate_v2");
				jsonCommandCollection.put("Command", jsonCommand);

				// This header passes "1" and no system user ID, unlike the calls made for a
				// specific user.
				jsonCommandCollection.put("Header", getHeaderJsonData("1", null));
				jsonCommandCollectionSet.put("CommandCollection", jsonCommandCollection);
				// The request carries the password, so only the method is logged
				Log.i("Login", "Authenticate_v2");

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			// The payload is the serialized CommandCollection, AES-encrypted with encKey, passed
			// through stringToHex, URL-encoded and appended as "req=..." to requestDescription. If
			// the encryption throws, encodeRequestDataString stays null and that null is what
			// sendDataHTTP receives.
			encodeEncryptionRequestDataString = null;
			try
			{
				String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
				encodeEncryptionRequestDataString = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonCommandCollectionSet.toString(), encKey));
				encodeRequestDataString = URLEncoder.encode(encodeEncryptionRequestDataString, "UTF-8");
				encodeRequestString = URLEncoder.encode("req", "UTF-8");
				encodeRequestDataString = requestDescription + encodeRequestString + "=" + encodeRequestDataString;

			} catch (UnsupportedEncodingException xyz)
			{
				xyz.printStackTrace();
			} catch (IOException abc)
			{
				abc.printStackTrace();
			}

			responseData = ConnectionManger.sendDataHTTP(encodeRequestDataString);
			
			System.out.println("iiiiiiiiiiiiiiiiiiiiiiiiiiiii"+responseData);
			
			// The result is either the parsed response or null. The empty JsonResponse created
			// above is never returned from this method.
			if (responseData != null)
			{
				try
				{
					ObjectMapper mapper1=new ObjectMapper();
					// Fields in the response that JsonResponse lacks are ignored; any other parse
					// error turns the result into null.
					mapper1.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper1.readValue(responseData, JsonResponse.class);
					
					
					
				} catch (Exception e)
				{
					e.printStackTrace();
					jsonResponse = null;
				}
			} else
			{

				jsonResponse = null;
			}
			System.out.println(jsonResponse);
			return jsonResponse;

		}

		/**
		 * Asks for the registration email to be sent again for the given login ID. It uses the
		 * same envelope and the same null-on-failure rule as authenticateUser.
		 */
		public JsonResponse sendAuthenticationlinkAgain(String userName)
		{
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonArgs = new JSONObject(), jsonCommand = new JSONObject(), jsonCommandCollection = new JSONObject(), jsonCommandCollectionSet = new JSONObject();
			String encodeRequestString = null, encodeRequestDataString = null, encodeEncryptionRequestDataString, responseData = null;

			try
			{
				jsonArgs.put("loginid", userName);
				jsonCommand.put("Args", jsonArgs);
				jsonCommand.put("Target", "User");
				jsonCommand.put("Method", "SendRegistrationEmail");
				jsonCommandCollection.put("Command", jsonCommand);

				jsonCommandCollection.put("Header", getHeaderJsonData("1", null));
				jsonCommandCollectionSet.put("CommandCollection", jsonCommandCollection);
				Log.i("AuthenticateLink", jsonCommandCollectionSet.toString(2));

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			encodeEncryptionRequestDataString = null;
			try
			{
				String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
				encodeEncryptionRequestDataString = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonCommandCollectionSet.toString(), encKey));
				encodeRequestDataString = URLEncoder.encode(encodeEncryptionRequestDataString, "UTF-8");
				encodeRequestString = URLEncoder.encode("req", "UTF-8");
				encodeRequestDataString = requestDescription + encodeRequestString + "=" + encodeRequestDataString;

			} catch (UnsupportedEncodingException xyz)
			{
				xyz.printStackTrace();
			} catch (IOException abc)
			{
				abc.printStackTrace();
			}

			responseData = ConnectionManger.sendDataHTTP(encodeRequestDataString);
			if (responseData != null)
			{
				try
				{
					ObjectMapper mapper1=new ObjectMapper();
					mapper1.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper1.readValue(responseData, JsonResponse.class);
					
					
					
				} catch (Exception e)
				{
					e.printStackTrace();
					jsonResponse = null;
				}
			} else
			{
				jsonResponse = null;
			}
			return jsonResponse;

		}

		/**
		 * Target and Method come from the caller; Args holds only an empty "ddate". The header
		 * carries CMN_SystemUserID.
		 */
		public JsonResponse downloadTimezoneList(String CMN_SystemUserID, String Target, String Method)
		{
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonArgs = new JSONObject(), jsonCommand = new JSONObject(), jsonCommandCollection = new JSONObject(), jsonCommandCollectionSet = new JSONObject();
			String encodeRequestString = null, encodeRequestDataString = null, encodeEncryptionRequestDataString, responseData = null;

			try
			{
				jsonArgs.put("ddate", "");
				jsonCommand.put("Args", jsonArgs);
				jsonCommand.put("Target", Target);
				jsonCommand.put("Method", Method);
				jsonCommandCollection.put("Command", jsonCommand);

				jsonCommandCollection.put("Header", getHeaderJsonData(null, CMN_SystemUserID));
				jsonCommandCollectionSet.put("CommandCollection", jsonCommandCollection);
				Log.i("AuthenticateLink", jsonCommandCollectionSet.toString(2));

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			encodeEncryptionRequestDataString = null;
			try
			{
				String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
				encodeEncryptionRequestDataString = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonCommandCollectionSet.toString(), encKey));
				encodeRequestDataString = URLEncoder.encode(encodeEncryptionRequestDataString, "UTF-8");
				encodeRequestString = URLEncoder.encode("req", "UTF-8");
				encodeRequestDataString = requestDescription + encodeRequestString + "=" + encodeRequestDataString;

			} catch (UnsupportedEncodingException xyz)
			{
				xyz.printStackTrace();
			} catch (IOException abc)
			{
				abc.printStackTrace();
			}

			responseData = ConnectionManger.sendDataHTTP(encodeRequestDataString);
			if (responseData != null)
			{
				try
				{
					ObjectMapper mapper1=new ObjectMapper();
					mapper1.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper1.readValue(responseData, JsonResponse.class);
					
					
					
				} catch (Exception e)
				{
					e.printStackTrace();
					jsonResponse = null;
				}
			} else
			{
				jsonResponse = null;
			}
			return jsonResponse;

		}

		/**
		 * Saves the account settings through SaveAccountSettings on target User, under a header
		 * for CMN_SystemUserID. Returns null when there is no response or it cannot be parsed.
		 */
		public JsonResponse syncedAccountSettingFromDevice(String CMN_SystemUserID, String organizationname,String bussinessunitname, String locationname, String currencyid, String unittypeid,String unitid, String timezoneid, String saleoptionforsimplemode, String stockadjestrulefortransfer,String defaultshipmenttype)
		{
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonArgs = new JSONObject(), jsonCommand = new JSONObject(), jsonCommandCollection = new JSONObject(), jsonCommandCollectionSet = new JSONObject();
			String encodeRequestString = null, encodeRequestDataString = null, encodeEncryptionRequestDataString, responseData = null;

			try
			{
				// org.json drops a key when put with a null value, so null arguments are left out
				// of Args instead of being sent as JSON null. Each parameter goes out under a
				// shorter key, e.g. organizationname as "orgname".
				jsonArgs.put("orgname", organizationname);
				jsonArgs.put("buname", bussinessunitname);
				jsonArgs.put("locname", locationname);
				jsonArgs.put("currencyid", currencyid);
				jsonArgs.put("unittypeid", unittypeid);
				jsonArgs.put("unitid", unitid);
				jsonArgs.put("timezoneid", timezoneid);
				jsonArgs.put("saleoption", saleoptionforsimplemode);
				jsonArgs.put("stockadjustrule", stockadjestrulefortransfer);
				jsonArgs.put("shipmenttype", defaultshipmenttype);
				jsonCommand.put("Args", jsonArgs);
				jsonCommand.put("Target", "User");
				jsonCommand.put("Method", "SaveAccountSettings");
				jsonCommandCollection.put("Command", jsonCommand);

				jsonCommandCollection.put("Header", getHeaderJsonData(null, CMN_SystemUserID));
				jsonCommandCollectionSet.put("CommandCollection", jsonCommandCollection);
				Log.i("SaveAccountSettings ", jsonCommandCollectionSet.toString(2));

			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			encodeEncryptionRequestDataString = null;
			try
			{
				String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
				encodeEncryptionRequestDataString = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonCommandCollectionSet.toString(), encKey));
				encodeRequestDataString = URLEncoder.encode(encodeEncryptionRequestDataString, "UTF-8");
				encodeRequestString = URLEncoder.encode("req", "UTF-8");
				encodeRequestDataString = requestDescription + encodeRequestString + "=" + encodeRequestDataString;

			} catch (UnsupportedEncodingException xyz)
			{
				xyz.printStackTrace();
			} catch (IOException abc)
			{
				abc.printStackTrace();
			}

			responseData = ConnectionManger.sendDataHTTP(encodeRequestDataString);
			if (responseData != null)
			{
				try
				{
					ObjectMapper mapper1=new ObjectMapper();
					mapper1.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper1.readValue(responseData, JsonResponse.class);
					
					
					
				} catch (Exception e)
				{
					e.printStackTrace();
					jsonResponse = null;
				}
			} else
			{
				jsonResponse = null;
			}
			return jsonResponse;

		}

		/**
		 * The command comes from getCommonJsonArray. For the targets SignatureCaptures, Documents
		 * and Payment, the header's user ID may be swapped for the organization owner's, depending
		 * on the stored role. tokenID does not reach the request.
		 */
		public JsonResponse getResponseAllData(String methodName, String tokenID, String systemuserID, int index, String... param)
		{
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonCommandCollectionSet = new JSONObject();
			JSONObject jsonCommandCollection = new JSONObject();
			String encodeRequestString = null, encodeRequestDataString = null, encodeEncryptionRequestDataString, responseData = null;

			try
			{
				try
				{
					// An empty param throws here. Like any failure in the role lookup, it falls to
					// the catch below, which builds the header from systemuserID as passed.
					final String target = param[0];
					
					if(target.equals("SignatureCaptures")||target.equals("Documents")||target.equals("Payment"))
					{
						String usersystemUserRoleID=null;
						String withdmlicense=null;
						Cursor cursorSystemUserRole=null;
						cursorSystemUserRole = DBAdapter.getAllRows("SystemUserRole", null);
						if (cursorSystemUserRole != null) {
							if(cursorSystemUserRole.getCount()>0)
							{
								usersystemUserRoleID=cursorSystemUserRole.getString(cursorSystemUserRole.getColumnIndex("RoleID"));
							}
							cursorSystemUserRole.close();
						} 
						
						// Only roles "1", "2" and "4" map to "false"; "3", "5" to "8" and any
						// other non-empty role map to "true". A missing row, a null RoleID or an
						// empty one leaves withdmlicense null, so the caller's systemuserID is
						// kept.
						if(usersystemUserRoleID==null||usersystemUserRoleID.equalsIgnoreCase(""))
						{
							withdmlicense=null;
						}
						else
						{	
							if (usersystemUserRoleID.equals("1"))
							{
								withdmlicense = "false";
							} 
							else if (usersystemUserRoleID.equals("2")) 
							{
								withdmlicense="false";
							} 
							else if (usersystemUserRoleID.equals("3")) 
							{
								withdmlicense="true";
							}
							else if (usersystemUserRoleID.equals("4")) 
							{
								withdmlicense = "false";
							} 
							else if (usersystemUserRoleID.equals("5")) 
							{
								withdmlicense = "true";
							} 
							else if (usersystemUserRoleID.equals("6")) 
							{
								withdmlicense = "true";
							} 
							else if (usersystemUserRoleID.equals("7")) 
							{
								withdmlicense = "true";
							} 
							else if (usersystemUserRoleID.equals("8")) 
							{
								withdmlicense = "true";
							}
							else 
							{
								withdmlicense="true";
							}
						}
						
						// Sub users send their requests with the organization owner's user ID
						if(withdmlicense!=null && withdmlicense.equals("true"))
						{
							Cursor cursorOrganization=null;
							cursorOrganization = DBAdapter.getAllRows("Organization", null);
							if (cursorOrganization != null) {
								if(cursorOrganization.getCount()>0)
								{
									// If the Organization table has no rows, systemuserID keeps
									// the value passed in.
									systemuserID=cursorOrganization.getString(cursorOrganization.getColumnIndex("OwnerUserID"));	
								}
								cursorOrganization.close();
							} 
						}

						// Both branches build the header the same way; they differ only in whether
						// systemuserID was replaced above.
						jsonCommandCollection.put("Header", getHeaderJsonData(null, systemuserID));
					}
					else
					{
						jsonCommandCollection.put("Header", getHeaderJsonData(null, systemuserID));
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					// If this put throws as well, the outer catch takes it and the request goes
					// out without a Header.
					jsonCommandCollection.put("Header", getHeaderJsonData(null, systemuserID));
				}
				
				
				
				jsonCommandCollection.put("Command", getCommonJsonArray(methodName, index, param));
				jsonCommandCollectionSet.put("CommandCollection", jsonCommandCollection);
				Log.i("ListDataDownload-----FOR--TEST", jsonCommandCollectionSet.toString(2));

			} catch (OutOfMemoryError e)
			{
				// Catching the OutOfMemoryError lets the request still be encrypted and sent with
				// whatever was built before it.
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			encodeEncryptionRequestDataString = null;
			try
			{
				String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
				encodeEncryptionRequestDataString = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonCommandCollectionSet.toString(), encKey));
				encodeRequestDataString = URLEncoder.encode(encodeEncryptionRequestDataString, "UTF-8");
				encodeRequestString = URLEncoder.encode("req", "UTF-8");
				encodeRequestDataString = requestDescription + encodeRequestString + "=" + encodeRequestDataString;

			} catch (UnsupportedEncodingException xyz)
			{
				xyz.printStackTrace();
			} catch (IOException abc)
			{
				abc.printStackTrace();
			}

			try
			{
				responseData = ConnectionManger.sendDataHTTP(encodeRequestDataString);
				
				Log.i("ListDataDownload GetListTL Response 1>>>>-----FOR--TEST", "" + responseData);
				
				if (responseData != null)
				{
					try
					{
						ObjectMapper mapper1=new ObjectMapper();
						mapper1.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						jsonResponse = mapper1.readValue(responseData, JsonResponse.class);
					} catch (Exception e)
					{
						e.printStackTrace();
						jsonResponse = null;
					}
				} else
				{
					jsonResponse = null;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.i("ListDataDownload GetListTL Response 2-----FOR--TEST", "" + jsonResponse);

			return jsonResponse;

		}

		/**
		 * Same as getResponseAllData without the role lookup. The header always carries
		 * systemuserID as passed, and the same return rules apply.
		 */
		public JsonResponse getResponseAllDataNew(String methodName, String tokenID, String systemuserID, int index, String... param)
		{
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonCommandCollectionSet = new JSONObject();
			JSONObject jsonCommandCollection = new JSONObject();
			String encodeRequestString = null, encodeRequestDataString = null, encodeEncryptionRequestDataString, responseData = null;

			try
			{
				jsonCommandCollection.put("Header", getHeaderJsonData(null, systemuserID));
				jsonCommandCollection.put("Command", getCommonJsonArray(methodName, index, param));
				jsonCommandCollectionSet.put("CommandCollection", jsonCommandCollection);
				Log.i("ListDataDownload-----FOR--TEST", jsonCommandCollectionSet.toString(2));

			} catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			encodeEncryptionRequestDataString = null;
			try
			{
				String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
				encodeEncryptionRequestDataString = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonCommandCollectionSet.toString(), encKey));
				encodeRequestDataString = URLEncoder.encode(encodeEncryptionRequestDataString, "UTF-8");
				encodeRequestString = URLEncoder.encode("req", "UTF-8");
				encodeRequestDataString = requestDescription + encodeRequestString + "=" + encodeRequestDataString;

			} catch (UnsupportedEncodingException xyz)
			{
				xyz.printStackTrace();
			} catch (IOException abc)
			{
				abc.printStackTrace();
			}

			try
			{
				responseData = ConnectionManger.sendDataHTTP(encodeRequestDataString);
				
				Log.i("ListDataDownload GetListTL Response 1>>>>-----FOR--TEST", "" + responseData);
				
				if (responseData != null)
				{
					try
					{
						ObjectMapper mapper1=new ObjectMapper();
						mapper1.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						jsonResponse = mapper1.readValue(responseData, JsonResponse.class);
					} catch (Exception e)
					{
						e.printStackTrace();
						jsonResponse = null;
					}
				} else
				{
					jsonResponse = null;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.i("ListDataDownload GetListTL Response 2-----FOR--TEST", "" + jsonResponse);

			return jsonResponse;

		}

		/**
		 * Builds and sends the same request as getResponseAllDataNew; only the log tags differ.
		 */
		public JsonResponse getResponseAllDataAutoSync(String methodName, String tokenID, String systemuserID, int index, String... param)
		{
			JsonResponse jsonResponse = new JsonResponse();
			JSONObject jsonCommandCollectionSet = new JSONObject();
			JSONObject jsonCommandCollection = new JSONObject();
			String encodeRequestString = null, encodeRequestDataString = null, encodeEncryptionRequestDataString, responseData = null;

			try
			{
				jsonCommandCollection.put("Header", getHeaderJsonData(null, systemuserID));
				jsonCommandCollection.put("Command", getCommonJsonArray(methodName, index, param));
				jsonCommandCollectionSet.put("CommandCollection", jsonCommandCollection);
				Log.i("ListDataDown-FOR-TEST", jsonCommandCollectionSet.toString(2));
			} catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			encodeEncryptionRequestDataString = null;
			try
			{
				String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
				encodeEncryptionRequestDataString = EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonCommandCollectionSet.toString(), encKey));
				encodeRequestDataString = URLEncoder.encode(encodeEncryptionRequestDataString, "UTF-8");
				encodeRequestString = URLEncoder.encode("req", "UTF-8");
				encodeRequestDataString = requestDescription + encodeRequestString + "=" + encodeRequestDataString;

			} catch (UnsupportedEncodingException xyz)
			{
				xyz.printStackTrace();
			} catch (IOException abc)
			{
				abc.printStackTrace();
			}

			try
			{
				responseData = ConnectionManger.sendDataHTTP(encodeRequestDataString);
				
				Log.i("ListDataDownload GetListTL Response 1>>>>-----FOR--TEST", "" + responseData);
				
				if (responseData != null)
				{
					try
					{
						ObjectMapper mapper1=new ObjectMapper();
						mapper1.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						jsonResponse = mapper1.readValue(responseData, JsonResponse.class);
					} catch (Exception e)
					{
						e.printStackTrace();
						jsonResponse = null;
					}
				} else
				{
					jsonResponse = null;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.i("ListDataDownload GetListTL Response 2-----FOR--TEST", "" + jsonResponse);

			return jsonResponse;

		}		

/**
 * Builds one command object per target for a batch request; a target whose JSON building throws is
 * left out of the returned array and the loop carries on.
 */
	public JSONArray getCommonJsonArray(String methodName,int index,String... targets)	{

		CommonMethods cm = new CommonMethods(context);
		String downloadDate ="";
		String orgguid = DBAdapter.getORGGUID();
		String buguid = DBAdapter.getBUGUID();
		JSONArray commonJsonArray = new JSONArray();

		// downloadDate is not reset per target. If no download type matches, a target keeps the
		// date worked out for the previous one, which starts as "".
		for (String target : targets) {
			JSONObject commonJsonObject = new JSONObject();
			// Each command has its own Args and paging, so no target's keys reach another's.
			JSONObject jsonObjArgs = new JSONObject();
			JSONObject jsonObjPaging =new JSONObject();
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
					// Adds ownerid to Args, but this command only carries Args when methodName
					// adds it below.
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





/**
 * Builds CommandCollection JSON requests, encrypts them into a form parameter, posts them through
 * ConnectionManger, and maps JSON replies onto JsonResponse.
 */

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


	
	public JsonResponse syncUserProfile(String systemUserID) {
		JSONObject jsonObjArgs;
		jsonObjArgs = new JSONObject();
		JSONObject jsonObjCommand;
		jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection;
		jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet;
		jsonObjCommandCollectionSet = new JSONObject();
		JsonResponse jsonResponse = new JsonResponse();
		
		String uguid = null;
		String fname = null;
		String mname = null;
		String lname = null;
		String priemail = null;
		String password = null;
		
		Cursor cursor = DBAdapter.query(
				"Select * From SystemUser  where ActiveStatus ='1' AND SyncStatus ='0'", null);
		
		if (cursor != null) {

			if(cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {

					if(cursor.getString(cursor.getColumnIndex("FirstName")) != null)
					fname = cursor.getString(cursor.getColumnIndex("FirstName"));
					if(cursor.getString(cursor.getColumnIndex("MiddleName")) != null)
					mname = cursor.getString(cursor.getColumnIndex("MiddleName"));
					if(cursor.getString(cursor.getColumnIndex("LastName")) != null)
					lname = cursor.getString(cursor.getColumnIndex("LastName"));
					if(cursor.getString(cursor.getColumnIndex("SystemUserGUID")) != null)
					uguid = cursor.getString(cursor.getColumnIndex("SystemUserGUID"));
					if(cursor.getString(cursor.getColumnIndex("PrimaryEmailID")) != null)
					priemail = cursor.getString(cursor.getColumnIndex("PrimaryEmailID"));
					if(cursor.getString(cursor.getColumnIndex("Password")) != null)
					password = cursor.getString(cursor.getColumnIndex("Password"));
					
					
						try {
							jsonObjArgs.put("uguid", uguid);
							jsonObjArgs.put("fname", fname);
							jsonObjArgs.put("mname", mname);
							jsonObjArgs.put("lname", lname);
							jsonObjArgs.put("priemail", priemail);
							jsonObjArgs.put("pwd",password);
							jsonObjArgs.put("pwdq", "passQuestion");
							jsonObjArgs.put("pwdans", "passAnswer");

							jsonObjCommand.put("Args", jsonObjArgs);
							jsonObjCommand.put("Target", "User");
							jsonObjCommand.put("Method", "Save");

							jsonObjCommandCollection.put("Command",
									jsonObjCommand);
							jsonObjCommandCollection.put("Header",
									getHeaderJsonData(null,systemUserID));

							jsonObjCommandCollectionSet.put("CommandCollection",
									jsonObjCommandCollection);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The command is AES-encrypted, hex-encoded and sent as the "req" form field
						String data = null;
					    try {
					    	String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
					    	data = requestDescription
									+ URLEncoder.encode("req", "UTF-8") + "="
									+ URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), encKey)), "UTF-8");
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
						        	jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
						        } catch (Exception e) {
						        	jsonResponse = null;
							        e.printStackTrace();
						        }
					        } else {
					        	jsonResponse = null;
					        }
						} catch(Exception e) {
                           e.printStackTrace();
						}

					cursor.moveToNext();
				}

				cursor.close();
			}
		}

		return jsonResponse;	
	}
	
	
	public JsonResponse syncNewProduct(String product_name, String guid,
			String sku, String purchase_price, String sale_price,
			String unitGuid, String product_description, String systemUserID,
			String isfree, String shippingtype, String minqtylowstock,
			String ispublished, String publishdate, String cansale,
			String isdisabled, String disabledreason) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommand;
		jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs;
		jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection;
		jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet;
		jsonObjCommandCollectionSet = new JSONObject();

		JSONObject jsonObjCommandunitmaps;
		jsonObjCommandunitmaps = new JSONObject();
		JSONArray jsonObjCommandunitmap;
		jsonObjCommandunitmap = new JSONArray();
		JSONArray jsonObjCommandCategoryArray;
		jsonObjCommandCategoryArray = new JSONArray();

		JSONObject jsonObjCommandCategories;
		jsonObjCommandCategories = new JSONObject();
		try {
			Cursor cur = null;
			cur = DBAdapter.getAllRows("ProductUnitMap", "ProductGUID='"
					+ guid + "'");

			if (cur != null) {

				if (cur.getCount() > 0) {
					for (int i = 0; i < cur.getCount(); i++) {
						JSONObject jsonObjCommandunit;
						jsonObjCommandunit = new JSONObject();
						jsonObjCommandunit.put(
								"uguid",
								cur.getString(cur.getColumnIndex("UnitGUID")));
						jsonObjCommandunit.put(
								"isenabled",
								cur.getString(cur.getColumnIndex("IsEnabled")));
						jsonObjCommandunit
								.put("isdefaultpurunit",
										cur.getString(cur
												.getColumnIndex("IsDefaultPurchaseUnit")));
						jsonObjCommandunit.put("isdefaultsaleunit", cur
								.getString(cur
										.getColumnIndex("IsDefaultSaleUnit")));

						jsonObjCommandunitmap.put(jsonObjCommandunit);
						cur.moveToNext();
					}

					if (cur != null) {
						cur.close();
					}
					jsonObjCommandunitmaps.put("unitmap", jsonObjCommandunitmap);
					jsonObjCommandArgs.put("unitmaps", jsonObjCommandunitmaps);
				}
			}

			Cursor curCat = null;
			curCat = DBAdapter
					.query("SELECT c.CategoryGUID AS CategoryGUID, c.Name AS Name, c.Description AS Description, c.ImageUrl AS ImageUrl, c.ImageExt AS ImageExt, m.IsDefault AS IsDefault FROM Category c JOIN ProductCategoryMap m "
							+ "WHERE m.ProductGUID = '"
							+ guid
							+ "' AND m.CategoryGUID = c.CategoryGUID AND c.SyncStatus = '0'",
							null);

			if (curCat != null) {

				if (curCat.getCount() > 0) {
					for (int i = 0; i < curCat.getCount(); i++) {
						JSONObject jsonObjCommandCategory;
						jsonObjCommandCategory = new JSONObject();
						jsonObjCommandCategory.put(
								"cguid",
								curCat.getString(curCat
										.getColumnIndex("CategoryGUID")));
						jsonObjCommandCategory.put(
								"cname",
								curCat.getString(curCat
										.getColumnIndex("Name")));
						jsonObjCommandCategory
								.put("cdesc", curCat.getString(curCat
										.getColumnIndex("Description")));
						jsonObjCommandCategory.put("imgdata", "");
						jsonObjCommandCategory.put("imgextn", "");
						jsonObjCommandCategory.put("isdefault", curCat
								.getString(curCat.getColumnIndex("IsDefault")));

						jsonObjCommandCategoryArray
								.put(jsonObjCommandCategory);
						curCat.moveToNext();
					}

					jsonObjCommandCategories.put("category",
							jsonObjCommandCategoryArray);
					curCat.close();
				}
			}
			jsonObjCommandArgs.put("categories", jsonObjCommandCategories);

			jsonObjCommandArgs.put("pname", product_name);
			jsonObjCommandArgs.put("pguid", guid);
			jsonObjCommandArgs.put("pno", sku);
			jsonObjCommandArgs.put("pnolabel", "");
			jsonObjCommandArgs.put("pdesc", product_description);
			jsonObjCommandArgs.put("purprice", purchase_price);
			jsonObjCommandArgs.put("saleprice", sale_price);
			jsonObjCommandArgs.put("orgguid", DBAdapter.getORGGUID());
			jsonObjCommandArgs.put("buguid", DBAdapter.getBUGUID());
			jsonObjCommandArgs.put("uguid", unitGuid);
			jsonObjCommandArgs.put("isfree", isfree);
			jsonObjCommandArgs.put("shippingtype", shippingtype);
			jsonObjCommandArgs.put("minqtyforlowstock", minqtylowstock);
			jsonObjCommandArgs.put("ispublished", ispublished);
			jsonObjCommandArgs.put("publisheddate", publishdate);
			jsonObjCommandArgs.put("cansale", cansale);
			jsonObjCommandArgs.put("isdisabled", isdisabled);
			jsonObjCommandArgs.put("disabledreason", disabledreason);

			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "Save_V2");
			jsonObjCommand.put("Args", jsonObjCommandArgs);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			Log.i("Login", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {

			String encKey = "ENCRYPTION_KEY_PLACEHOLDER";
			data = requestDescription
					+ URLEncoder.encode("req", "UTF-8")
					+ "="
					+ URLEncoder.encode(
							EncryptorHelper.stringToHex(EncryptorHelper
									.AESEncryptString(
											jsonObjCommandCollectionSet
													.toString(), encKey)),
							"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String jsonResponseString =  ConnectionManger
					.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
		        	mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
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

	public JsonResponse syncProductCategory(String product_guid,
			String category_guid, String category_name, String category_desc,
			String image_loc, String image_ext, String isDefault, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		byte[] fileBytes = null;
		JSONObject jsonObjCommand;
		jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs;
		jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection;
		jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet;
		jsonObjCommandCollectionSet = new JSONObject();

		JSONArray jsonObjCommandCategoryArray = new JSONArray();
		JSONObject jsonObjCommandCategory = new JSONObject();
		JSONObject jsonObjCommandCategories = new JSONObject();
		try {
			if (image_loc != null) {
				fileBytes = getFileToByte(image_loc);
			}

			jsonObjCommandCategory.put("cguid", category_guid);
			jsonObjCommandCategory.put("cname", category_name);
			jsonObjCommandCategory.put("cdesc", category_desc);
			if (fileBytes != null && fileBytes.length > 0) {
				jsonObjCommandCategory.put("imgdata",
						Utils.byteArrayToHexString(fileBytes));
			} else {
				jsonObjCommandCategory.put("imgdata", "");
			}
			jsonObjCommandCategory.put("imgextn", image_ext);
			jsonObjCommandCategory.put("isdefault", isDefault);

			jsonObjCommandCategoryArray.put(jsonObjCommandCategory);
			jsonObjCommandCategories.put("category",
					jsonObjCommandCategoryArray);
			jsonObjCommandArgs.put("categories", jsonObjCommandCategories);

			jsonObjCommandArgs.put("pguid", product_guid);

			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "SaveCategory");
			jsonObjCommand.put("Args", jsonObjCommandArgs);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			Log.i("Login", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent unencrypted
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+ URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String jsonResponseString =  ConnectionManger
					.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
		        	mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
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

	public JsonResponse syncProductImagesOffline(String storedFileGuid,
			String systemUserID, String productGUID) {
		JsonResponse jsonResponse1 = new JsonResponse();
		
		Cursor curImages = DBAdapter.getAllRows("StoredFile","FileObjectGUID = '" + productGUID + "'");

		if (curImages != null) {

			if (curImages.getCount() > 0) {
				// One SaveImage request per stored image; the responses are not evaluated
				for (int i = 0; i < curImages.getCount(); i++) {
					JsonResponse jsonResponse = new JsonResponse();
					JSONObject jsonObjCommandImageAttr;
					jsonObjCommandImageAttr = new JSONObject();
					JSONObject jsonObjCommandImages;
					jsonObjCommandImages = new JSONObject();
					JSONArray jsonObjCommandImage;
					jsonObjCommandImage = new JSONArray();
					JSONObject jsonObjCommand;
					jsonObjCommand = new JSONObject();
					JSONObject jsonObjCommandArgs;
					jsonObjCommandArgs = new JSONObject();
					JSONObject jsonObjCommandCollection;
					jsonObjCommandCollection = new JSONObject();
					JSONObject jsonObjCommandCollectionSet;
					jsonObjCommandCollectionSet = new JSONObject();

					try {

						jsonObjCommand.put("Target", "Product");
						jsonObjCommand.put("Method", "SaveImage");

						jsonObjCommandImageAttr.put("sfguid", curImages.getString(curImages.getColumnIndex("StoredFileGUID")));
						jsonObjCommandImageAttr.put("imgdata",	Utils.byteArrayToHexString(curImages.getBlob(curImages.getColumnIndex("FileBinary"))));
						jsonObjCommandImageAttr.put("storefiletypeid",	curImages.getString(curImages.getColumnIndex("StroredFileTypeID")));
						jsonObjCommandImageAttr.put("mimetype", curImages.getString(curImages.getColumnIndex("MimeType")));
						jsonObjCommandImageAttr.put("imgextn", "."+ curImages.getString(curImages.getColumnIndex("FileExt")));
						jsonObjCommandImageAttr.put("imgdesc", curImages.getString(curImages.getColumnIndex("FileDescription")));
						jsonObjCommandImageAttr.put("isprimary",curImages.getString(curImages.getColumnIndex("IsDefault")));
						
						jsonObjCommandArgs.put("pguid", productGUID);
						jsonObjCommandImage.put(jsonObjCommandImageAttr);
						jsonObjCommandImages.put("image", jsonObjCommandImage);
						jsonObjCommandArgs.put("images", jsonObjCommandImages);
						jsonObjCommand.put("Args", jsonObjCommandArgs);

						jsonObjCommandCollection.put("Command",	jsonObjCommand);
						jsonObjCommandCollection.put("Header",	getHeaderJsonData(null, systemUserID));

						jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);

						Log.i("Login", jsonObjCommandCollectionSet.toString(2));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					String data = null;
					try {
						data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
								+ URLEncoder.encode("req", "UTF-8") + "="
								+ URLEncoder.encode(
										jsonObjCommandCollectionSet.toString(),
										"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						String jsonResponseString = ConnectionManger
								.sendDataHTTP(data);
						if (jsonResponseString != null) {
							try {
								ObjectMapper mapper = new ObjectMapper();
								mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
										false);
				
								jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					curImages.moveToNext();
				}
			}
		}
		return jsonResponse1;
	}

	public JsonResponse syncProductImages(String imageGuid, String imageLoc,
			String productGuId, String systemUserID, String mimeType, String imgext,
			String imgDesc, String isPrimary, String ddate, String syncStatus) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommandImageAttr;
		jsonObjCommandImageAttr = new JSONObject();
		JSONObject jsonObjCommandImages;
		jsonObjCommandImages = new JSONObject();
		JSONArray jsonObjCommandImage;
		jsonObjCommandImage = new JSONArray();
		JSONObject jsonObjCommand;
		jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs;
		jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection;
		jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet;
		jsonObjCommandCollectionSet = new JSONObject();
		try {
			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "SaveImage");

			// Fall back to the stored blob when the file cannot be read
			byte[] fileBytes = getFileToByte(imageLoc);
			if (fileBytes == null) {
				Cursor curImg = DBAdapter.getAllRows("StoredFile",
						"StoredFileGUID = '" + imageGuid + "'");
				if (curImg != null && curImg.getCount() > 0) {
					fileBytes = curImg.getBlob(curImg
							.getColumnIndex("FileBinary"));
				}
				curImg.close();

			}

			jsonObjCommandImageAttr.put("sfguid", imageGuid);
			jsonObjCommandImageAttr.put("storefiletypeid", "1");
			jsonObjCommandImageAttr.put("mimetype", mimeType);
			jsonObjCommandImageAttr.put("imgextn", imgext);
			jsonObjCommandImageAttr.put("imgdesc", imgDesc);
			jsonObjCommandImageAttr.put("isprimary", isPrimary);
			jsonObjCommandImageAttr.put("imgdata",
					Utils.byteArrayToHexString(fileBytes));
			jsonObjCommandImageAttr.put("ddate", ddate);
			if (syncStatus.equalsIgnoreCase("2")) {
				jsonObjCommandImageAttr.put("skipconflict", "1");
			}

			jsonObjCommandImage.put(jsonObjCommandImageAttr);

			jsonObjCommandImages.put("image", jsonObjCommandImage);
			jsonObjCommandArgs.put("pguid", productGuId);
			jsonObjCommandArgs.put("images", jsonObjCommandImages);
			jsonObjCommand.put("Args", jsonObjCommandArgs);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);
			Log.i("Image", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
					+ URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String jsonResponseString =  ConnectionManger
					.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
		        	mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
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
     * Builds one SalesOrder Save_V4 command from the local tables for the order with this GUID,
     * sends it, and maps the reply onto JsonResponse. There are three outcomes. A mapped reply is
     * returned when the server answers with JSON Jackson can read. Null is returned when no reply
     * arrives or the reply cannot be mapped. The empty JsonResponse created below is returned
     * unchanged if sending throws.
     */
    public JsonResponse syncSales(String SalesOrderGUID, String systemUserID) {
        JsonResponse jsonResponseSF = new JsonResponse();
        JSONObject jsonObjCommandLineItemsObj = new JSONObject();
        JSONArray jsonArrayCommandLineItems = new JSONArray();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();

        // Debug entries go to the error log only when the auto-sync setting is exactly "1". A null
        // setting counts as off, and the null check must stay first so equals is never called on
        // null. The same guard wraps every debug entry in this method.
        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V4 service start point ", "line 2317 Webservice.java");
        }
        try {

            jsonObjCommand.put("Target", "SalesOrder");
            jsonObjCommand.put("Method", "Save_V4");

            // Header values are read from this cursor's current row further down. The cursor is
            // closed only after the last header read, so any new header field must be read above
            // that close.
            Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = '" + SalesOrderGUID + "'");

            if (cur != null && cur.getCount() > 0) {


                // Only line items whose ActiveStatus is '1' are sent. Inactive lines are left out
                // of the request rather than sent as deleted.
                Cursor curItems = DBAdapter.getAllRows("SalesOrderLineItems", "SalesOrderGUID = '" + SalesOrderGUID + "' AND ActiveStatus ='1'");
                if (curItems != null && curItems.getCount() > 0) {
                    for (int i = 0; i < curItems.getCount(); i++) {

                        JSONObject jsonObjCommandLineItemsAttr = new JSONObject();

                        // The product is uploaded first when its GUID is non-empty and
                        // isProductSynced returns true for it. Null and empty GUIDs skip the check
                        // entirely.
                        if (curItems.getString(curItems.getColumnIndex("ProductGUID")) != null && !curItems.getString(curItems.getColumnIndex("ProductGUID")).equalsIgnoreCase("") && new CommonMethods(context).isProductSynced(curItems.getString(curItems.getColumnIndex("ProductGUID")))) {
                            new CommonMethods(context).uploadProductBySyncStatus(systemUserID, curItems.getString(curItems.getColumnIndex("ProductGUID")));
                        }

                        String dSoLinrItem = curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID"));
                        Log.i("WebService", "SalesOrderLineItemGUID******" + curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")));
                        // Every nullable column is sent as "" rather than omitted, so each key is
                        // always present in the line item object.
                        jsonObjCommandLineItemsAttr.put("solguid", curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")) != null ? curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("usrsolid", curItems.getString(curItems.getColumnIndex("UserSalesOrderLineItemID")) != null ? curItems.getString(curItems.getColumnIndex("UserSalesOrderLineItemID")) : "");
                        jsonObjCommandLineItemsAttr.put("soguid", curItems.getString(curItems.getColumnIndex("SalesOrderGUID")) != null ? curItems.getString(curItems.getColumnIndex("SalesOrderGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("invguid", curItems.getString(curItems.getColumnIndex("InventoryGUID")) != null ? curItems.getString(curItems.getColumnIndex("InventoryGUID")) : "");

                        if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                            String invItemID = curItems.getString(curItems.getColumnIndex("InventoryItemGUID"));
                            // In InventoryItems mode a null or empty InventoryItemGUID is replaced
                            // by the all-zero GUID string. Every other mode always sends that
                            // string, whatever the column holds.
                            jsonObjCommandLineItemsAttr.put("invitemguid", curItems.getString(curItems.getColumnIndex("InventoryItemGUID")) != null && !curItems.getString(curItems.getColumnIndex("InventoryItemGUID")).equals("") ? curItems.getString(curItems.getColumnIndex("InventoryItemGUID")) : "00000000-0000-0000-0000-000000000000");
                        } else {
                            jsonObjCommandLineItemsAttr.put("invitemguid", "00000000-0000-0000-0000-000000000000");
                        }

                        jsonObjCommandLineItemsAttr.put("solusertransguid", curItems.getString(curItems.getColumnIndex("SalesOrderLineItemUserTransGUID")) != null ? curItems.getString(curItems.getColumnIndex("SalesOrderLineItemUserTransGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("pdguid", curItems.getString(curItems.getColumnIndex("ProductGUID")) != null ? curItems.getString(curItems.getColumnIndex("ProductGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("curritemodrstaid", curItems.getString(curItems.getColumnIndex("CurrentItemOrderStatusID")) != null ? curItems.getString(curItems.getColumnIndex("CurrentItemOrderStatusID")) : "");
                        jsonObjCommandLineItemsAttr.put("isclosed", curItems.getString(curItems.getColumnIndex("IsClosed")) != null ? curItems.getString(curItems.getColumnIndex("IsClosed")) : "");
                        jsonObjCommandLineItemsAttr.put("transunitguid", curItems.getString(curItems.getColumnIndex("TransUnitGUID")) != null ? curItems.getString(curItems.getColumnIndex("TransUnitGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("cfactorfromtransunit", curItems.getString(curItems.getColumnIndex("ConversionFactorFromTransUnitID")) != null ? curItems.getString(curItems.getColumnIndex("ConversionFactorFromTransUnitID")) : "");
                        jsonObjCommandLineItemsAttr.put("unitguid", curItems.getString(curItems.getColumnIndex("UnitGUID")) != null ? curItems.getString(curItems.getColumnIndex("UnitGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("currid", curItems.getString(curItems.getColumnIndex("CurrencyID")) != null ? curItems.getString(curItems.getColumnIndex("CurrencyID")) : "");
                        String AvailableQty = curItems.getString(curItems.getColumnIndex("QuantitySold"));
                        jsonObjCommandLineItemsAttr.put("qtysold", curItems.getString(curItems.getColumnIndex("QuantitySold")) != null ? curItems.getString(curItems.getColumnIndex("QuantitySold")) : "");

                        jsonObjCommandLineItemsAttr.put("unitpurprice", curItems.getString(curItems.getColumnIndex("UnitPurchasePrice")) != null ? curItems.getString(curItems.getColumnIndex("UnitPurchasePrice")) : "");
                        jsonObjCommandLineItemsAttr.put("totpurprice", curItems.getString(curItems.getColumnIndex("TotalPurchasePrice")) != null ? curItems.getString(curItems.getColumnIndex("TotalPurchasePrice")) : "");
                        jsonObjCommandLineItemsAttr.put("unitsaleprice", curItems.getString(curItems.getColumnIndex("UnitSalePrice")) != null ? curItems.getString(curItems.getColumnIndex("UnitSalePrice")) : "");
                        jsonObjCommandLineItemsAttr.put("totsaleprice", curItems.getString(curItems.getColumnIndex("TotalSalesPrice")) != null ? curItems.getString(curItems.getColumnIndex("TotalSalesPrice")) : "");
                        jsonObjCommandLineItemsAttr.put("discamt", curItems.getString(curItems.getColumnIndex("DiscountAmount")) != null ? curItems.getString(curItems.getColumnIndex("DiscountAmount")) : "");
                        jsonObjCommandLineItemsAttr.put("discper", curItems.getString(curItems.getColumnIndex("DiscountPercentage")) != null ? curItems.getString(curItems.getColumnIndex("DiscountPercentage")) : "");
                        jsonObjCommandLineItemsAttr.put("reqdelivon", curItems.getString(curItems.getColumnIndex("RequestDeliveryOn")) != null ? curItems.getString(curItems.getColumnIndex("RequestDeliveryOn")) : "");
                        jsonObjCommandLineItemsAttr.put("qtyship", curItems.getString(curItems.getColumnIndex("QuantityShipped")) != null ? curItems.getString(curItems.getColumnIndex("QuantityShipped")) : "");
                        jsonObjCommandLineItemsAttr.put("odrshipdate", curItems.getString(curItems.getColumnIndex("OrderShippedDate")) != null ? curItems.getString(curItems.getColumnIndex("OrderShippedDate")) : "");
                        jsonObjCommandLineItemsAttr.put("qtybackodrd", curItems.getString(curItems.getColumnIndex("QuantityBackOrdered")) != null ? curItems.getString(curItems.getColumnIndex("QuantityBackOrdered")) : "");
                        jsonObjCommandLineItemsAttr.put("qtycancelled", curItems.getString(curItems.getColumnIndex("QuantityCancelled")) != null ? curItems.getString(curItems.getColumnIndex("QuantityCancelled")) : "");
                        jsonObjCommandLineItemsAttr.put("itemnote", curItems.getString(curItems.getColumnIndex("ItemNote")) != null ? curItems.getString(curItems.getColumnIndex("ItemNote")) : "");

                        jsonObjCommandLineItemsAttr.put("shiptocontname", curItems.getString(curItems.getColumnIndex("ShipTo_ContactName")) != null ? curItems.getString(curItems.getColumnIndex("ShipTo_ContactName")) : "");
                        jsonObjCommandLineItemsAttr.put("shiptoaddguid", curItems.getString(curItems.getColumnIndex("ShipTo_AddressGUID")) != null ? curItems.getString(curItems.getColumnIndex("ShipTo_AddressGUID")) : "");
                        jsonObjCommandLineItemsAttr.put("saleusinginv", curItems.getString(curItems.getColumnIndex("SaleUsingInventory")) != null ? curItems.getString(curItems.getColumnIndex("SaleUsingInventory")) : "");

                        String dDate = curItems.getString(curItems.getColumnIndex("DownloadOn"));
                        // This writes a header-level key from the order row once per line item.
                        // The header block below writes the same key with the same value again, so
                        // the per-item write changes nothing in the result.
                        jsonObjCommandArgs.put("saletypeusing", cur.getString(cur.getColumnIndex("SaleTypeUsing")) != null ? cur.getString(cur.getColumnIndex("SaleTypeUsing")) : "");

                        jsonObjCommandLineItemsAttr.put("ddate", curItems.getString(curItems.getColumnIndex("DownloadOn")) != null ? curItems.getString(curItems.getColumnIndex("DownloadOn")) : "");


                        int sOptID1 = 1; // for product List
                        int sOptID3 = 3; // for individual stock entries
                        int sOptID2 = 2; //for inventory on hand
                        String qProdList = String.valueOf(sOptID1);
                        String qInvItems = String.valueOf(sOptID3);
                        String qInvHand = String.valueOf(sOptID2);
                        Cursor cur12 = null;
                        String itemGuid = curItems.getString(curItems.getColumnIndex("ProductGUID"));
                        String pType = null;
                        // A null ProductGUID skips the lookup, leaving pType null, so the sale
                        // option alone decides salesoptionid.
                        if (itemGuid != null) {
                            // Only an active product row supplies ProductType. With no match,
                            // pType stays null.
                            cur12 = DBAdapter.getAllRows("Product", "ProductGUID = '" + itemGuid + "'" + " AND ActiveStatus = '1' ");
                            if (cur12 != null
                                    && cur12.getCount() > 0) {
                                for (int i11 = 0; i11 < cur12.getCount(); i11++) {
                                    pType = cur12.getString(cur12.getColumnIndex("ProductType"));
                                }
                            }

                            if (cur12 != null)
                                cur12.close();
                        }
                        // Product types "3" and "4" always get the product-list code, whatever the
                        // sale option is. Otherwise the code follows the sale option. If the sale
                        // option matches none of the three names, salesoptionid is left out of
                        // this line item.
                        if (pType != null && (pType.equals("3") || pType.equals("4"))) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qProdList);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qInvItems);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qInvHand);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid", qProdList);
                        }

                        JSONObject jsonObjCommandLineItemsTransAttr;

                        // The user-trans row is looked up by the line's own
                        // SalesOrderLineItemUserTransGUID, and only active rows count.
                        Cursor curTrans = DBAdapter.getAllRows("SalesOrderLineItemUserTrans", "SalesOrderLineItemUserTransGUID = '" + curItems.getString(curItems.getColumnIndex("SalesOrderLineItemUserTransGUID")) + "' AND ActiveStatus ='1'");
                        // A line item reaches the request only inside this block. A line without
                        // an active user-trans row is still processed below but never added to the
                        // lineitem array.
                        if (curTrans != null && curTrans.getCount() > 0) {
                            jsonObjCommandLineItemsTransAttr = new JSONObject();
                            // Null columns become "" here as well, so the nested solusertrans
                            // object always carries all ten price, quantity and discount keys plus
                            // ddate.
                            jsonObjCommandLineItemsTransAttr.put("transunitpurprice", curTrans.getString(curTrans.getColumnIndex("UnitPurchasePrice")) != null ? curTrans.getString(curTrans.getColumnIndex("UnitPurchasePrice")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transtotpurprice", curTrans.getString(curTrans.getColumnIndex("TotalPurchasePrice")) != null ? curTrans.getString(curTrans.getColumnIndex("TotalPurchasePrice")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transunitsaleprice", curTrans.getString(curTrans.getColumnIndex("UnitSalePrice")) != null ? curTrans.getString(curTrans.getColumnIndex("UnitSalePrice")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transtotsaleprice", curTrans.getString(curTrans.getColumnIndex("TotalSalesPrice")) != null ? curTrans.getString(curTrans.getColumnIndex("TotalSalesPrice")) : "");

                            jsonObjCommandLineItemsTransAttr.put("transqtysold", curTrans.getString(curTrans.getColumnIndex("QuantitySold")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantitySold")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transqtyship", curTrans.getString(curTrans.getColumnIndex("QuantityShipped")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantityShipped")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transqtybckord", curTrans.getString(curTrans.getColumnIndex("QuantityBackOrdered")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantityBackOrdered")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transqtycan", curTrans.getString(curTrans.getColumnIndex("QuantityCancelled")) != null ? curTrans.getString(curTrans.getColumnIndex("QuantityCancelled")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transdisamt", curTrans.getString(curTrans.getColumnIndex("DiscountAmount")) != null ? curTrans.getString(curTrans.getColumnIndex("DiscountAmount")) : "");
                            jsonObjCommandLineItemsTransAttr.put("transdisper", curTrans.getString(curTrans.getColumnIndex("DiscountPercentage")) != null ? curTrans.getString(curTrans.getColumnIndex("DiscountPercentage")) : "");
                            String dTransDate = curTrans.getString(curTrans.getColumnIndex("DownloadOn"));
                            jsonObjCommandLineItemsTransAttr.put("ddate", curTrans.getString(curTrans.getColumnIndex("DownloadOn")) != null ? curTrans.getString(curTrans.getColumnIndex("DownloadOn")) : "");

                            jsonObjCommandLineItemsAttr.put("solusertrans", jsonObjCommandLineItemsTransAttr);

                            // The item is appended before its solinvitemmaps are attached. The
                            // maps still appear in the output because the array holds this same
                            // object and does not copy it.
                            jsonArrayCommandLineItems.put(jsonObjCommandLineItemsAttr);
                        }
                        if (curTrans != null)
                            curTrans.close();

                        String SOgUID = cur.getString(cur.getColumnIndex("SalesOrderGUID"));
                        String dSOGUID = curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID"));

                        JSONObject jsonObjcurSalesOrderLineItemInvItemMaps;

                        JSONArray jsonArraySalesOrderLineItemInvItemMap = new JSONArray();
                        // Map rows are matched on both the order GUID from the header row and this
                        // line's GUID. No ActiveStatus filter applies here, unlike the line item
                        // and user-trans lookups.
                        Cursor curSalesOrderLineItemInvItemMap = DBAdapter.getAllRows("SalesOrderLineItemInvItemMap", "SalesOrderGUID = '" + cur.getString(cur.getColumnIndex("SalesOrderGUID")) + "' AND SalesOrderLineItemGUID = '" + curItems.getString(curItems.getColumnIndex("SalesOrderLineItemGUID")) + "'");
                        int Count = curSalesOrderLineItemInvItemMap.getCount();
                        if (curSalesOrderLineItemInvItemMap != null && curSalesOrderLineItemInvItemMap.getCount() > 0) {
                            JSONObject jsonObjcurSalesOrderLineItemInvItemMapAttr;

                            // One JSON object is built per map row, in cursor order. Each nullable
                            // column is sent as "".
                            for (int j = 0; j < curSalesOrderLineItemInvItemMap.getCount(); j++) {
                                jsonObjcurSalesOrderLineItemInvItemMapAttr = new JSONObject();
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("solinvitemmapid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("solinvitemmapguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemInvItemMapGUID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("soguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderGUID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("solguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemGUID")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("invitemguid", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("InventoryItemGUID")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("InventoryItemGUID")) : "");
                                String dqtysoldqty = curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantitySold"));
                                String dqtysoldID = curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("SalesOrderLineItemGUID"));

                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("qtysold", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantitySold")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantitySold")) : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("qtyshipped", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantityShipped")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("QuantityShipped")) : "");

                                String dToSOLDwNMAPDate = curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("DownloadOn"));
                                jsonObjcurSalesOrderLineItemInvItemMapAttr.put("ddate", curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("DownloadOn")) != null ? curSalesOrderLineItemInvItemMap.getString(curSalesOrderLineItemInvItemMap.getColumnIndex("DownloadOn")) : "");


                                jsonArraySalesOrderLineItemInvItemMap.put(jsonObjcurSalesOrderLineItemInvItemMapAttr);

                                // Advance only after every read for this row. A read placed after
                                // this call would take its value from the next map row.
                                curSalesOrderLineItemInvItemMap.moveToNext();

                            }

                        }
                        if (curSalesOrderLineItemInvItemMap != null)
                            curSalesOrderLineItemInvItemMap.close();

                        // solinvitemmaps is attached to every line item. It holds an empty
                        // solinvitemmap array when the line has no map rows.
                        jsonObjcurSalesOrderLineItemInvItemMaps = new JSONObject();

                        jsonObjcurSalesOrderLineItemInvItemMaps.put("solinvitemmap", jsonArraySalesOrderLineItemInvItemMap);

                        jsonObjCommandLineItemsAttr.put("solinvitemmaps", jsonObjcurSalesOrderLineItemInvItemMaps);


                        // This must stay the last statement of the pass, because every curItems
                        // read above expects the current line's row.
                        curItems.moveToNext();
                    }
                }

                if (curItems != null)
                    curItems.close();

                // The header fields are written after the line item loop and are taken from the
                // single order row.
                jsonObjCommandArgs.put("soguid", cur.getString(cur.getColumnIndex("SalesOrderGUID")) != null ? cur.getString(cur.getColumnIndex("SalesOrderGUID")) : "");
                jsonObjCommandArgs.put("usersoid", cur.getString(cur.getColumnIndex("UserSalesOrderID")) != null ? cur.getString(cur.getColumnIndex("UserSalesOrderID")) : "");
                jsonObjCommandArgs.put("orderno", cur.getString(cur.getColumnIndex("OrderNumber")) != null ? cur.getString(cur.getColumnIndex("OrderNumber")) : "");
                jsonObjCommandArgs.put("currodrstaid", cur.getString(cur.getColumnIndex("CurrentOrderStatusID")) != null ? cur.getString(cur.getColumnIndex("CurrentOrderStatusID")) : "");
                jsonObjCommandArgs.put("orgguid", cur.getString(cur.getColumnIndex("OrganizationGUID")) != null ? cur.getString(cur.getColumnIndex("OrganizationGUID")) : "");
                jsonObjCommandArgs.put("buguid", cur.getString(cur.getColumnIndex("BusinessUnitGUID")) != null ? cur.getString(cur.getColumnIndex("BusinessUnitGUID")) : "");

                jsonObjCommandArgs.put("couname", cur.getString(cur.getColumnIndex("CourierName")) != null ? cur.getString(cur.getColumnIndex("CourierName")) : "");
                jsonObjCommandArgs.put("ponum", cur.getString(cur.getColumnIndex("PO_Num")) != null ? cur.getString(cur.getColumnIndex("PO_Num")) : "");
                jsonObjCommandArgs.put("refnum", cur.getString(cur.getColumnIndex("Ref_Num")) != null ? cur.getString(cur.getColumnIndex("Ref_Num")) : "");
                jsonObjCommandArgs.put("saletypeusing", cur.getString(cur.getColumnIndex("SaleTypeUsing")) != null ? cur.getString(cur.getColumnIndex("SaleTypeUsing")) : "");

                jsonObjCommandArgs.put("salespersonid", cur.getString(cur.getColumnIndex("SalesPersonID")) != null ? cur.getString(cur.getColumnIndex("SalesPersonID")) : "");
                jsonObjCommandArgs.put("trckno", cur.getString(cur.getColumnIndex("TrackingNumber")) != null ? cur.getString(cur.getColumnIndex("TrackingNumber")) : "");
                jsonObjCommandArgs.put("invguid", cur.getString(cur.getColumnIndex("InventoryGUID")) != null ? cur.getString(cur.getColumnIndex("InventoryGUID")) : "");
                jsonObjCommandArgs.put("prioritycode", cur.getString(cur.getColumnIndex("PriorityCode")) != null ? cur.getString(cur.getColumnIndex("PriorityCode")) : "");
                jsonObjCommandArgs.put("sonote", cur.getString(cur.getColumnIndex("SalesOrderNote")) != null ? cur.getString(cur.getColumnIndex("SalesOrderNote")) : "");
                jsonObjCommandArgs.put("saleon", cur.getString(cur.getColumnIndex("SaleOn")) != null ? cur.getString(cur.getColumnIndex("SaleOn")) : "");
                // A null CustomerGUID, or the value "Select" in any letter case, is sent as the
                // all-zero GUID string instead.
                jsonObjCommandArgs.put("custguid", cur.getString(cur.getColumnIndex("CustomerGUID")) != null && !cur.getString(cur.getColumnIndex("CustomerGUID")).equalsIgnoreCase("Select") ? cur.getString(cur.getColumnIndex("CustomerGUID")) : "00000000-0000-0000-0000-000000000000");
                jsonObjCommandArgs.put("custins", cur.getString(cur.getColumnIndex("CustomerInstruction")) != null ? cur.getString(cur.getColumnIndex("CustomerInstruction")) : "");
                jsonObjCommandArgs.put("isregcust", cur.getString(cur.getColumnIndex("IsRegisteredCustomer")) != null ? cur.getString(cur.getColumnIndex("IsRegisteredCustomer")) : "");

                jsonObjCommandArgs.put("currid", cur.getString(cur.getColumnIndex("CurrencyID")) != null ? cur.getString(cur.getColumnIndex("CurrencyID")) : "");
                jsonObjCommandArgs.put("soamt", cur.getString(cur.getColumnIndex("SaleOrderAmount")) != null ? cur.getString(cur.getColumnIndex("SaleOrderAmount")) : "");
                jsonObjCommandArgs.put("totamtpay", cur.getString(cur.getColumnIndex("TotalAmountPayable")) != null ? cur.getString(cur.getColumnIndex("TotalAmountPayable")) : "");
                jsonObjCommandArgs.put("totdiscamt", cur.getString(cur.getColumnIndex("TotalDiscountAmount")) != null ? cur.getString(cur.getColumnIndex("TotalDiscountAmount")) : "");
                jsonObjCommandArgs.put("discper", cur.getString(cur.getColumnIndex("DiscountPercentage")) != null ? cur.getString(cur.getColumnIndex("DiscountPercentage")) : "");

                jsonObjCommandArgs.put("totsalestax", cur.getString(cur.getColumnIndex("TotalSalesTax")) != null ? cur.getString(cur.getColumnIndex("TotalSalesTax")) : "");
                jsonObjCommandArgs.put("totsalestaxper", cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")) != null ? cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")) : "");
                jsonObjCommandArgs.put("totsvctax", cur.getString(cur.getColumnIndex("TotalServiceTax")) != null ? cur.getString(cur.getColumnIndex("TotalServiceTax")) : "");
                jsonObjCommandArgs.put("totsvctaxper", cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")) != null ? cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")) : "");
                jsonObjCommandArgs.put("othertax", cur.getString(cur.getColumnIndex("OtherTax")) != null ? cur.getString(cur.getColumnIndex("OtherTax")) : "");
                jsonObjCommandArgs.put("othertaxper", cur.getString(cur.getColumnIndex("OtherTaxPercentage")) != null ? cur.getString(cur.getColumnIndex("OtherTaxPercentage")) : "");
                jsonObjCommandArgs.put("othertaxlabel", cur.getString(cur.getColumnIndex("OtherTaxLabel")) != null ? cur.getString(cur.getColumnIndex("OtherTaxLabel")) : "");

                jsonObjCommandArgs.put("totaltax", cur.getString(cur.getColumnIndex("TotalTax")) != null ? cur.getString(cur.getColumnIndex("TotalTax")) : "");

                jsonObjCommandArgs.put("totdelivfee", cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null ? cur.getString(cur.getColumnIndex("TotalDeliveryFee")) : "");
                jsonObjCommandArgs.put("ispickup", cur.getString(cur.getColumnIndex("IsPickup")) != null ? cur.getString(cur.getColumnIndex("IsPickup")) : "");
                jsonObjCommandArgs.put("billtoaddguid", cur.getString(cur.getColumnIndex("BillTo_AddressGUID")) != null ? cur.getString(cur.getColumnIndex("BillTo_AddressGUID")) : "");
                jsonObjCommandArgs.put("shiptoaddguid", cur.getString(cur.getColumnIndex("ShipTo_AddressGUID")) != null ? cur.getString(cur.getColumnIndex("ShipTo_AddressGUID")) : "");
                jsonObjCommandArgs.put("exptddelivon", cur.getString(cur.getColumnIndex("ExpectedDeliveryOn")) != null ? cur.getString(cur.getColumnIndex("ExpectedDeliveryOn")) : "");
                jsonObjCommandArgs.put("actualdelivon", cur.getString(cur.getColumnIndex("ActualDeliveryOn")) != null ? cur.getString(cur.getColumnIndex("ActualDeliveryOn")) : "");
                jsonObjCommandArgs.put("shiptocontactname", cur.getString(cur.getColumnIndex("ShipTo_ContactName")) != null ? cur.getString(cur.getColumnIndex("ShipTo_ContactName")) : "");
                jsonObjCommandArgs.put("saleusinginv", cur.getString(cur.getColumnIndex("SaleUsingInventory")) != null ? cur.getString(cur.getColumnIndex("SaleUsingInventory")) : "");

                jsonObjCommandArgs.put("isclosed", cur.getString(cur.getColumnIndex("IsClosed")) != null ? cur.getString(cur.getColumnIndex("IsClosed")) : "");
                jsonObjCommandArgs.put("closedon", cur.getString(cur.getColumnIndex("ClosedOn")) != null ? cur.getString(cur.getColumnIndex("ClosedOn")) : "");

                String d_SO_Header_Date = cur.getString(cur.getColumnIndex("DownloadOn"));


                int sOptID1 = 1; // for product List
                int sOptID3 = 3; // for individual stock entries
                int sOptID2 = 2; //for inventory on hand
                String qProdList = String.valueOf(sOptID1);
                String qInvItems = String.valueOf(sOptID3);
                String qInvHand = String.valueOf(sOptID2);

                // The header salesoptionid has no product-type override, unlike the per-line
                // value. If the sale option matches none of the three names, the key is left out.
                if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryItems")) {
                    jsonObjCommandArgs.put("salesoptionid", qInvItems);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("InventoryOnHand")) {
                    jsonObjCommandArgs.put("salesoptionid", qInvHand);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase("Product")) {
                    jsonObjCommandArgs.put("salesoptionid", qProdList);
                }

                jsonObjCommandArgs.put("ddate", cur.getString(cur.getColumnIndex("DownloadOn")) != null ? cur.getString(cur.getColumnIndex("DownloadOn")) : "");

            }
            // When the order row is missing, Args ends up with only the empty line item list. The
            // request is still built and sent.
            if (cur != null)
                cur.close();

            // The line items are wrapped as {"lineitem": [...]} inside "salesorderlineitems". The
            // wrapper is present even when the array is empty.
            jsonObjCommandLineItemsObj.put("lineitem", jsonArrayCommandLineItems);

            jsonObjCommandArgs.put("salesorderlineitems", jsonObjCommandLineItemsObj);


            jsonObjCommand.put("Args", jsonObjCommandArgs);


            //Put Command and Command Item
            jsonObjCommandCollection.put("Command", jsonObjCommand);

            //Put Header
            jsonObjCommandCollection.put("Header", getHeaderJsonDataSalesSaveV4(null, systemUserID));

            //Put Json Object Collection in final Json Object
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V4 service  request called start point ", "line 2623 Webservice.java");
            }

            // The whole request is written to logcat with two-space indentation. toString(2) can
            // throw JSONException, which lands in the catch below.
            Log.i("Login", jsonObjCommandCollectionSet.toString(2));

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" SalesOrder Save_V4 service  request called  ", "line 2628 Webservice.java");
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // This stays null if both the plain and the encrypted encoding fail. That null is then
        // passed to sendDataHTTP.
        String data = null;

        try {

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before encode called  ", "line 2658 Webservice.java");
            }

            // The plain request declares reqenc=false with its own prefix rather than
            // requestDescription. Only the req value needs escaping. For example, a body starting
            // {"CommandCollection" goes out as req=%7B%22CommandCollection, and spaces become '+'.
            data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after encode called  ", "line 2660 Webservice.java");
            }

        } catch (Exception e) {

            // Fall back to an encrypted request
            try {

                String encKey = "<ENCRYPTION_KEY>";


                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" before encode called in catch block ", "line 2664 Webservice.java");
                }

                // This path uses requestDescription, which declares reqenc=true. The JSON text is
                // AES-encrypted with encKey, converted by stringToHex, and then URL-encoded as the
                // req value.
                data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), encKey)), "UTF-8");

                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" after encode called in catch block ", "line 2666 Webservice.java");
                }

            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            e.printStackTrace();
        }


        try {

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before SalesOrder Save_V4 service  response    ", "line 2680 Webservice.java");
            }

            // Any exception from sending is caught by the outer handler. In that case
            // jsonResponseSF stays the empty object created at the top, not null.
            String jsonResponse = ConnectionManger.sendDataHTTP(data);

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after getting  SalesOrder Save_V4 service  response    ", "line 2682 Webservice.java");
            }

            if (jsonResponse != null) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Keys in the reply that JsonResponse does not declare are ignored, so extra
                    // server fields do not turn a valid reply into a null result.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonResponseSF = mapper.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    // A reply that cannot be mapped is reported to the caller as null, the same as
                    // no reply at all.
                    jsonResponseSF = null;
                    e.printStackTrace();
                }
            } else {
                jsonResponseSF = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog(" response returned    ", "line 2701 Webservice.java");
        }

        return jsonResponseSF;
    }


/**
 * Builds sync requests from local database rows and posts them as form-encoded JSON.
 */

    /**
     * The value is wrapped in single quotes with embedded quotes doubled, so O'Neil becomes
     * 'O''Neil'. String.valueOf turns a null argument into the text "null". A null GUID therefore
     * matches rows holding the literal string 'null', not SQL NULL rows.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * Builds a SalesOrder Save_V5 command from the local SalesOrder row for salesOrderGuid, its
     * active line items, their user-trans rows and their inventory-item map rows. It posts the
     * command and parses the reply. Products on the lines that isProductSynced reports true for
     * are uploaded first through uploadProductBySyncStatus.
     */
    public JsonResponse syncSalesForQuickSales(String salesOrderGuid, String systemUserID) {
        JsonResponse jsonResponse = new JsonResponse();

        JSONObject jsonObjCommandLineItemsObj = new JSONObject();
        JSONArray jsonArrayCommandLineItems = new JSONArray();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();

        // Debug entries go to the error log only when getAutoSyncSettings returns exactly "1". A
        // null or any other value skips them.
        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V5 service start point ", "line 2791 Webservice.java");
        }

        try {

            // Target and Method select the server operation; Args and Header are added after the
            // rows are read.
            jsonObjCommand.put("Target", "SalesOrder");
            jsonObjCommand.put("Method", "Save_V5");
            // getting sales order table details
            Cursor cur = DBAdapter.getAllRows("SalesOrder",
                    "SalesOrderGUID = " + sqlQuote(salesOrderGuid));
            // If no SalesOrder row matches, every order and line-item field is skipped. The
            // request is still sent, and its Args hold only salesorderlineitems with an empty
            // lineitem array.
            if (cur != null && cur.getCount() > 0) {
                Cursor curItems = DBAdapter.getAllRows(
                        "SalesOrderLineItems",
                        "SalesOrderGUID = "
                                + sqlQuote(salesOrderGuid)
                                + " AND ActiveStatus ='1'");
                if (curItems != null && curItems.getCount() > 0) {
                    // One pass per active (ActiveStatus '1') line item. The cursor is advanced by
                    // moveToNext at the end of each pass.
                    for (int i = 0; i < curItems.getCount(); i++) {
                        JSONObject jsonObjCommandLineItemsAttr = new JSONObject();
                        // Only a non-null, non-empty ProductGUID is checked for sync state. Lines
                        // without a product go straight to serialisation.
                        if (curItems.getString(
                                curItems.getColumnIndex("ProductGUID")) != null
                                && !curItems.getString(
                                curItems.getColumnIndex("ProductGUID"))
                                .equalsIgnoreCase("")) {

                            // The upload runs before this line's JSON is built and only when
                            // isProductSynced returns true for the product.
                            if (new CommonMethods(
                                    context).isProductSynced(curItems.getString(
                                    curItems.getColumnIndex("ProductGUID")))) {

                                new CommonMethods(
                                        context).uploadProductBySyncStatus(
                                        systemUserID,
                                        curItems.getString(
                                                curItems.getColumnIndex("ProductGUID")));
                            }

                        }

                        String salesoln = curItems.getString(
                                curItems.getColumnIndex("SalesOrderLineItemGUID"));
                        Log.i("WebService", "SalesOrderLineItemGUID******" + salesoln);

                        // Every column copied below follows the same rule: a null column becomes
                        // the empty string "", so the key is always present in the request.
                        jsonObjCommandLineItemsAttr
                                .put("solguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("SalesOrderLineItemGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("usrsolid",
                                        curItems.getString(curItems
                                                .getColumnIndex("UserSalesOrderLineItemID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UserSalesOrderLineItemID"))
                                                : "");

                        jsonObjCommandLineItemsAttr
                                .put("soguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("SalesOrderGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("invguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("InventoryGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("InventoryGUID"))
                                                : "");

                        // In InventoryItems mode a null or empty InventoryItemGUID is sent as the
                        // all-zero GUID. In every other mode invitemguid is always the all-zero
                        // GUID, whatever the column holds.
                        if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "InventoryItems")) {
                            String invItem = curItems.getString(curItems.getColumnIndex("InventoryItemGUID"));

                            jsonObjCommandLineItemsAttr
                                    .put("invitemguid",
                                            curItems.getString(curItems
                                                    .getColumnIndex("InventoryItemGUID")) != null
                                                    && !curItems.getString(curItems
                                                    .getColumnIndex("InventoryItemGUID")).equals("") ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("InventoryItemGUID"))
                                                    : "00000000-0000-0000-0000-000000000000");
                        } else {
                            jsonObjCommandLineItemsAttr
                                    .put("invitemguid",
                                            "00000000-0000-0000-0000-000000000000");
                        }
                        jsonObjCommandLineItemsAttr
                                .put("solusertransguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("SalesOrderLineItemUserTransGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemUserTransGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("pdguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("ProductGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ProductGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("curritemodrstaid",
                                        curItems.getString(curItems
                                                .getColumnIndex("CurrentItemOrderStatusID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("CurrentItemOrderStatusID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("isclosed",
                                        curItems.getString(curItems
                                                .getColumnIndex("IsClosed")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("IsClosed"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("transunitguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("TransUnitGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("TransUnitGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("cfactorfromtransunit",
                                        curItems.getString(curItems
                                                .getColumnIndex("ConversionFactorFromTransUnitID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ConversionFactorFromTransUnitID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("unitguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("UnitGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UnitGUID"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("currid",
                                        curItems.getString(curItems
                                                .getColumnIndex("CurrencyID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("CurrencyID"))
                                                : "");


                        String qtysold = curItems.getString(curItems.getColumnIndex("QuantitySold"));


                        jsonObjCommandLineItemsAttr
                                .put("qtysold",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantitySold")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantitySold"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("unitpurprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("UnitPurchasePrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UnitPurchasePrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("totpurprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("TotalPurchasePrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("TotalPurchasePrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("unitsaleprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("UnitSalePrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("UnitSalePrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("totsaleprice",
                                        curItems.getString(curItems
                                                .getColumnIndex("TotalSalesPrice")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("TotalSalesPrice"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("discamt",
                                        curItems.getString(curItems
                                                .getColumnIndex("DiscountAmount")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("DiscountAmount"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("discper",
                                        curItems.getString(curItems
                                                .getColumnIndex("DiscountPercentage")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("DiscountPercentage"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("reqdelivon",
                                        curItems.getString(curItems
                                                .getColumnIndex("RequestDeliveryOn")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("RequestDeliveryOn"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("qtyship",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantityShipped")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantityShipped"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("odrshipdate",
                                        curItems.getString(curItems
                                                .getColumnIndex("OrderShippedDate")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("OrderShippedDate"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("qtybackodrd",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantityBackOrdered")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantityBackOrdered"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("qtycancelled",
                                        curItems.getString(curItems
                                                .getColumnIndex("QuantityCancelled")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("QuantityCancelled"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("itemnote",
                                        curItems.getString(curItems
                                                .getColumnIndex("ItemNote")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ItemNote"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("shiptocontname",
                                        curItems.getString(curItems
                                                .getColumnIndex("ShipTo_ContactName")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ShipTo_ContactName"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("shiptoaddguid",
                                        curItems.getString(curItems
                                                .getColumnIndex("ShipTo_AddressGUID")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("ShipTo_AddressGUID"))
                                                : "");


                        String ddate = curItems.getString(curItems
                                .getColumnIndex("DownloadOn"));

                        // This put repeats once per line item and is overwritten by the
                        // order-level saletypeusing put further down. Both read the same column of
                        // the same order row.
                        jsonObjCommandArgs
                                .put("saletypeusing",
                                        cur.getString(cur
                                                .getColumnIndex("SaleTypeUsing")) != null ? cur
                                                .getString(cur
                                                        .getColumnIndex("SaleTypeUsing"))
                                                : "");
                        jsonObjCommandLineItemsAttr
                                .put("ddate",
                                        curItems.getString(curItems
                                                .getColumnIndex("DownloadOn")) != null ? curItems
                                                .getString(curItems
                                                        .getColumnIndex("DownloadOn"))
                                                : "");

                        // Sales OrderType
                        int intsalesOptionId = 1;
                        // Sale option ids sent as strings: Product and product types 3/4 map to
                        // "1", InventoryOnHand to "2", and InventoryItems to "3".
                        int intSalesDirectStockEntry = 3;
                        int intsalesAvlOptionId = 2;

                        String strsalesOptionid = String.valueOf(intsalesOptionId);
                        String strsalesAvlOptionId = String
                                .valueOf(intsalesAvlOptionId);
                        String strSalesOrderTypeId = String
                                .valueOf(intSalesDirectStockEntry);
                        String prodType = null;
                        String existingProdGuid = curItems
                                .getString(curItems
                                        .getColumnIndex("ProductGUID"));
                        if (existingProdGuid != null) {
                            Cursor cur12 = DBAdapter
                                    .getAllRows(
                                            "Product",
                                            "ProductGUID = "
                                                    + sqlQuote(existingProdGuid)
                                                    + " AND ActiveStatus = '1' ");
                            if (cur12 != null && cur12.getCount() > 0) {
                                for (int i11 = 0; i11 < cur12
                                        .getCount(); i11++) {
                                    prodType = cur12
                                            .getString(cur12
                                                    .getColumnIndex("ProductType"));
                                }
                            }
                            if (cur12 != null)
                                cur12.close();
                        }

                        // Product types "3" and "4" take precedence over the sale option setting.
                        // They always send salesoptionid "1" and saleusinginv "0". prodType stays
                        // null when the line has no ProductGUID or no active Product row matches
                        // it.
                        if (prodType != null && (prodType.equals("3") || prodType
                                .equals("4"))) {
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strsalesOptionid);
                            jsonObjCommandLineItemsAttr.put("saleusinginv",
                                    "0");
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "InventoryItems")) {
                            jsonObjCommandLineItemsAttr
                                    .put("saleusinginv",
                                            curItems.getString(curItems
                                                    .getColumnIndex("SaleUsingInventory")) != null ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("SaleUsingInventory"))
                                                    : "");
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strSalesOrderTypeId);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "InventoryOnHand")) {
                            jsonObjCommandLineItemsAttr
                                    .put("saleusinginv",
                                            curItems.getString(curItems
                                                    .getColumnIndex("SaleUsingInventory")) != null ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("SaleUsingInventory"))
                                                    : "");
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strsalesAvlOptionId);
                        } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                                "Product")) {
                            jsonObjCommandLineItemsAttr
                                    .put("saleusinginv",
                                            curItems.getString(curItems
                                                    .getColumnIndex("SaleUsingInventory")) != null ? curItems
                                                    .getString(curItems
                                                            .getColumnIndex("SaleUsingInventory"))
                                                    : "");
                            jsonObjCommandLineItemsAttr.put("salesoptionid",
                                    strsalesOptionid);
                        }
                        // The trans row is looked up by the line's
                        // SalesOrderLineItemUserTransGUID, restricted to active rows. A null GUID
                        // is quoted as 'null' by sqlQuote.
                        Cursor curTrans = DBAdapter
                                .getAllRows(
                                        "SalesOrderLineItemUserTrans",
                                        "SalesOrderLineItemUserTransGUID = "
                                                + sqlQuote(curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemUserTransGUID")))
                                                + " AND ActiveStatus ='1'");
                        // A line item enters the lineitem array only when its
                        // SalesOrderLineItemUserTransGUID matches an active
                        // SalesOrderLineItemUserTrans row. Otherwise its attributes are built and
                        // then dropped, so an order can go out with fewer line items than it has
                        // active rows.
                        if (curTrans != null && curTrans.getCount() > 0) {
                            JSONObject jsonObjCommandLineItemsTransAttr = new JSONObject();
                            // Trans-level figures use the same column names as the line item but
                            // are sent under trans-prefixed keys inside solusertrans. Nulls become
                            // "".
                            jsonObjCommandLineItemsTransAttr
                                    .put("transunitpurprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("UnitPurchasePrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("UnitPurchasePrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transtotpurprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("TotalPurchasePrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("TotalPurchasePrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transunitsaleprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("UnitSalePrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("UnitSalePrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transtotsaleprice",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("TotalSalesPrice")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("TotalSalesPrice"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtysold",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantitySold")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantitySold"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtyship",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantityShipped")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantityShipped"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtybckord",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantityBackOrdered")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantityBackOrdered"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transqtycan",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("QuantityCancelled")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("QuantityCancelled"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transdisamt",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("DiscountAmount")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("DiscountAmount"))
                                                    : "");
                            jsonObjCommandLineItemsTransAttr
                                    .put("transdisper",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("DiscountPercentage")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("DiscountPercentage"))
                                                    : "");


                            String ddate1 = curTrans.getString(curTrans
                                    .getColumnIndex("DownloadOn"));
                            jsonObjCommandLineItemsTransAttr
                                    .put("ddate",
                                            curTrans.getString(curTrans
                                                    .getColumnIndex("DownloadOn")) != null ? curTrans
                                                    .getString(curTrans
                                                            .getColumnIndex("DownloadOn"))
                                                    : "");

                            // The trans object is nested as solusertrans inside the line item, not
                            // listed beside it.
                            jsonObjCommandLineItemsAttr
                                    .put("solusertrans",
                                            jsonObjCommandLineItemsTransAttr);

                            jsonArrayCommandLineItems
                                    .put(jsonObjCommandLineItemsAttr);

                        }
                        // Each per-line cursor (trans, Product, map) is closed within the same
                        // pass, so only the order and line-item cursors stay open across passes.
                        if (curTrans != null)
                            curTrans.close();

                        final String soguid = cur
                                .getString(cur
                                        .getColumnIndex("SalesOrderGUID"));
                        final String solguid = curItems
                                .getString(curItems
                                        .getColumnIndex("SalesOrderLineItemGUID"));

                        // A fresh map array is built per line item and attached even when empty,
                        // so solinvitemmaps.solinvitemmap is [] for lines without map rows.
                        JSONArray jsonArraySalesOrderLineItemInvItemMap = new JSONArray();
                        // Map rows are matched on both the order GUID and the line item GUID, so
                        // one line never picks up another line's rows.
                        final Cursor curSalesOrderLineItemInvItemMap = DBAdapter
                                .getAllRows(
                                        "SalesOrderLineItemInvItemMap",
                                        "SalesOrderGUID = "
                                                + sqlQuote(cur.getString(cur
                                                .getColumnIndex("SalesOrderGUID")))
                                                + " AND SalesOrderLineItemGUID = "
                                                + sqlQuote(curItems
                                                .getString(curItems
                                                        .getColumnIndex("SalesOrderLineItemGUID"))));
                        int x = curSalesOrderLineItemInvItemMap.getCount();
                        if (curSalesOrderLineItemInvItemMap != null
                                && curSalesOrderLineItemInvItemMap.getCount() > 0) {
                            // Each map row is appended and the cursor advanced with moveToNext,
                            // one object per row.
                            for (int j = 0; j < curSalesOrderLineItemInvItemMap
                                    .getCount(); j++) {
                                JSONObject jsonObjcurSalesOrderLineItemInvItemMapAttr = new JSONObject();
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("solinvitemmapid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("solinvitemmapguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemInvItemMapGUID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("soguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderGUID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("solguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("SalesOrderLineItemGUID"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("invitemguid",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("InventoryItemGUID")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("InventoryItemGUID"))
                                                        : "");
                                String qtyS = curSalesOrderLineItemInvItemMap
                                        .getString(curSalesOrderLineItemInvItemMap
                                                .getColumnIndex("QuantitySold"));
                                String salesOLI = curSalesOrderLineItemInvItemMap
                                        .getString(curSalesOrderLineItemInvItemMap
                                                .getColumnIndex("SalesOrderLineItemGUID"));
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("qtysold",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantitySold")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantitySold"))
                                                        : "");
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("qtyshipped",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantityShipped")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("QuantityShipped"))
                                                        : "");


                                final String ddate2 = curSalesOrderLineItemInvItemMap
                                        .getString(curSalesOrderLineItemInvItemMap
                                                .getColumnIndex("DownloadOn"));
                                jsonObjcurSalesOrderLineItemInvItemMapAttr
                                        .put("ddate",
                                                curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("DownloadOn")) != null ? curSalesOrderLineItemInvItemMap
                                                        .getString(curSalesOrderLineItemInvItemMap
                                                                .getColumnIndex("DownloadOn"))
                                                        : "");
                                jsonArraySalesOrderLineItemInvItemMap
                                        .put(jsonObjcurSalesOrderLineItemInvItemMapAttr);
                                curSalesOrderLineItemInvItemMap.moveToNext();

                            }
                        }
                        if (curSalesOrderLineItemInvItemMap != null)
                            curSalesOrderLineItemInvItemMap.close();
                        JSONObject jsonObjcurSalesOrderLineItemInvItemMaps = new JSONObject();
                        jsonObjcurSalesOrderLineItemInvItemMaps
                                .put("solinvitemmap",
                                        jsonArraySalesOrderLineItemInvItemMap);
                        // The map object is attached after this line item was added to the
                        // lineitem array. It still appears in the request because the JSONArray
                        // holds a reference to the same JSONObject, not a copy. Items dropped for
                        // lack of a trans row still get their map lists built, but those lists are
                        // never sent.
                        jsonObjCommandLineItemsAttr
                                .put("solinvitemmaps",
                                        jsonObjcurSalesOrderLineItemInvItemMaps);

                        curItems.moveToNext();

                    }
                }
                // curItems is closed only after the loop, because every pass reads the current
                // row.
                if (curItems != null)
                    curItems.close();

                // Order-level Args are filled after the line-item loop. Keys put here replace any
                // same-named key put earlier in this object.
                jsonObjCommandArgs
                        .put("soguid",
                                cur.getString(cur
                                        .getColumnIndex("SalesOrderGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SalesOrderGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("usersoid",
                                cur.getString(cur
                                        .getColumnIndex("UserSalesOrderID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("UserSalesOrderID"))
                                        : "");
                jsonObjCommandArgs
                        .put("orderno",
                                cur.getString(cur
                                        .getColumnIndex("OrderNumber")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OrderNumber"))
                                        : "");
                jsonObjCommandArgs
                        .put("currodrstaid",
                                cur.getString(cur
                                        .getColumnIndex("CurrentOrderStatusID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CurrentOrderStatusID"))
                                        : "");
                jsonObjCommandArgs
                        .put("orgguid",
                                cur.getString(cur
                                        .getColumnIndex("OrganizationGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OrganizationGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("buguid",
                                cur.getString(cur
                                        .getColumnIndex("BusinessUnitGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("BusinessUnitGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("couname",
                                cur.getString(cur
                                        .getColumnIndex("CourierName")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CourierName"))
                                        : "");
                jsonObjCommandArgs
                        .put("ponum",
                                cur.getString(cur
                                        .getColumnIndex("PO_Num")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("PO_Num"))
                                        : "");
                jsonObjCommandArgs
                        .put("refnum",
                                cur.getString(cur
                                        .getColumnIndex("Ref_Num")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("Ref_Num"))
                                        : "");
                jsonObjCommandArgs
                        .put("saletypeusing",
                                cur.getString(cur
                                        .getColumnIndex("SaleTypeUsing")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleTypeUsing"))
                                        : "");
                jsonObjCommandArgs
                        .put("salespersonid",
                                cur.getString(cur
                                        .getColumnIndex("SalesPersonID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SalesPersonID"))
                                        : "");
                jsonObjCommandArgs
                        .put("trckno",
                                cur.getString(cur
                                        .getColumnIndex("TrackingNumber")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TrackingNumber"))
                                        : "");
                jsonObjCommandArgs
                        .put("invguid",
                                cur.getString(cur
                                        .getColumnIndex("InventoryGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("InventoryGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("prioritycode",
                                cur.getString(cur
                                        .getColumnIndex("PriorityCode")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("PriorityCode"))
                                        : "");

                jsonObjCommandArgs
                        .put("sonote",
                                cur.getString(cur
                                        .getColumnIndex("SalesOrderNote")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SalesOrderNote"))
                                        : "");
                jsonObjCommandArgs
                        .put("saleon",
                                cur.getString(cur
                                        .getColumnIndex("SaleOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleOn"))
                                        : "");
                // A null CustomerGUID, or the stored text "Select" in any letter case, is sent as
                // the all-zero GUID. Any other value is passed through as is.
                jsonObjCommandArgs
                        .put("custguid",
                                cur.getString(cur
                                        .getColumnIndex("CustomerGUID")) != null && !cur
                                        .getString(cur
                                                .getColumnIndex("CustomerGUID"))
                                        .equalsIgnoreCase("Select") ? cur
                                        .getString(cur
                                                .getColumnIndex("CustomerGUID"))
                                        : "00000000-0000-0000-0000-000000000000");
                jsonObjCommandArgs
                        .put("custins",
                                cur.getString(cur
                                        .getColumnIndex("CustomerInstruction")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CustomerInstruction"))
                                        : "");
                jsonObjCommandArgs
                        .put("isregcust",
                                cur.getString(cur
                                        .getColumnIndex("IsRegisteredCustomer")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("IsRegisteredCustomer"))
                                        : "");
                jsonObjCommandArgs
                        .put("currid",
                                cur.getString(cur
                                        .getColumnIndex("CurrencyID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("CurrencyID"))
                                        : "");
                jsonObjCommandArgs
                        .put("soamt",
                                cur.getString(cur
                                        .getColumnIndex("SaleOrderAmount")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleOrderAmount"))
                                        : "");
                jsonObjCommandArgs
                        .put("totamtpay",
                                cur.getString(cur
                                        .getColumnIndex("TotalAmountPayable")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalAmountPayable"))
                                        : "");
                jsonObjCommandArgs
                        .put("totdiscamt",
                                cur.getString(cur
                                        .getColumnIndex("TotalDiscountAmount")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalDiscountAmount"))
                                        : "");
                jsonObjCommandArgs
                        .put("discper",
                                cur.getString(cur
                                        .getColumnIndex("DiscountPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("DiscountPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsalestax",
                                cur.getString(cur
                                        .getColumnIndex("TotalSalesTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalSalesTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsalestaxper",
                                cur.getString(cur
                                        .getColumnIndex("TotalSalesTaxPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalSalesTaxPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsvctax",
                                cur.getString(cur
                                        .getColumnIndex("TotalServiceTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalServiceTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("totsvctaxper",
                                cur.getString(cur
                                        .getColumnIndex("TotalServiceTaxPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalServiceTaxPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("othertax",
                                cur.getString(cur
                                        .getColumnIndex("OtherTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OtherTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("othertaxper",
                                cur.getString(cur
                                        .getColumnIndex("OtherTaxPercentage")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OtherTaxPercentage"))
                                        : "");
                jsonObjCommandArgs
                        .put("othertaxlabel",
                                cur.getString(cur
                                        .getColumnIndex("OtherTaxLabel")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("OtherTaxLabel"))
                                        : "");
                jsonObjCommandArgs
                        .put("totaltax",
                                cur.getString(cur
                                        .getColumnIndex("TotalTax")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalTax"))
                                        : "");
                jsonObjCommandArgs
                        .put("totdelivfee",
                                cur.getString(cur
                                        .getColumnIndex("TotalDeliveryFee")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("TotalDeliveryFee"))
                                        : "");
                jsonObjCommandArgs
                        .put("ispickup",
                                cur.getString(cur
                                        .getColumnIndex("IsPickup")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("IsPickup"))
                                        : "");
                jsonObjCommandArgs
                        .put("billtoaddguid",
                                cur.getString(cur
                                        .getColumnIndex("BillTo_AddressGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("BillTo_AddressGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("shiptoaddguid",
                                cur.getString(cur
                                        .getColumnIndex("ShipTo_AddressGUID")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ShipTo_AddressGUID"))
                                        : "");
                jsonObjCommandArgs
                        .put("exptddelivon",
                                cur.getString(cur
                                        .getColumnIndex("ExpectedDeliveryOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ExpectedDeliveryOn"))
                                        : "");
                jsonObjCommandArgs
                        .put("actualdelivon",
                                cur.getString(cur
                                        .getColumnIndex("ActualDeliveryOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ActualDeliveryOn"))
                                        : "");
                jsonObjCommandArgs
                        .put("shiptocontactname",
                                cur.getString(cur
                                        .getColumnIndex("ShipTo_ContactName")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ShipTo_ContactName"))
                                        : "");
                jsonObjCommandArgs
                        .put("saleusinginv",
                                cur.getString(cur
                                        .getColumnIndex("SaleUsingInventory")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("SaleUsingInventory"))
                                        : "");
                jsonObjCommandArgs
                        .put("isclosed",
                                cur.getString(cur
                                        .getColumnIndex("IsClosed")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("IsClosed"))
                                        : "");
                jsonObjCommandArgs
                        .put("closedon",
                                cur.getString(cur
                                        .getColumnIndex("ClosedOn")) != null ? cur
                                        .getString(cur
                                                .getColumnIndex("ClosedOn"))
                                        : "");
                String ddate3 = cur.getString(cur
                        .getColumnIndex("DownloadOn"));

                // Sales Order Type
                int intsalesOptionId = 1;
                int intSalesDirectStockEntry = 3;
                int intsalesAvlOptionId = 2;

                String strsalesOptionid = String.valueOf(intsalesOptionId);
                String strsalesAvlOptionId = String.valueOf(intsalesAvlOptionId);
                String strSalesOrderTypeId = String
                        .valueOf(intSalesDirectStockEntry);
                // The same option-to-id mapping applies at order level. An unmatched sale option
                // leaves salesoptionid out of Args.
                if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "InventoryItems")) {
                    jsonObjCommandArgs.put("salesoptionid",
                            strSalesOrderTypeId);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "InventoryOnHand")) {
                    jsonObjCommandArgs.put("salesoptionid",
                            strsalesAvlOptionId);
                } else if (DBAdapter.getSaleOPtion().equalsIgnoreCase(
                        "Product")) {
                    jsonObjCommandArgs.put("salesoptionid",
                            strsalesOptionid);
                }
                // The order's DownloadOn is sent as ddate at order level. Each line item, trans
                // object and map row carries its own ddate.
                jsonObjCommandArgs.put("ddate",
                        cur.getString(cur
                                .getColumnIndex("DownloadOn")) != null ? cur
                                .getString(cur
                                        .getColumnIndex("DownloadOn"))
                                : "");
            }
            // cur must stay open until here, because the line-item loop reads order columns from
            // it for saletypeusing and the map query.
            if (cur != null)
                cur.close();
            // The nesting sent is
            // {"CommandCollection":{"Command":{"Target","Method","Args":{...,"salesorderlineitems":{"lineitem":[...]}}},"Header":...}}.
            jsonObjCommandLineItemsObj.put("lineitem", jsonArrayCommandLineItems);

            jsonObjCommandArgs.put("salesorderlineitems",
                    jsonObjCommandLineItemsObj);
            jsonObjCommand.put("Args", jsonObjCommandArgs);

            jsonObjCommandCollection.put("Command", jsonObjCommand);
            // The header is built with a null first argument and the caller's systemUserID.
            jsonObjCommandCollection.put("Header", getHeaderJsonDataSalesSaveV4(
                    null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection",
                    jsonObjCommandCollection);
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog("before SalesOrder Save_V4 service  request called start point ", "line 2623 Webservice.java");
            }
            // Logs the full request, indented by 2 spaces, under the tag Login.
            Log.i("Login", jsonObjCommandCollectionSet.toString(2));
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" SalesOrder Save_V4 service  request called  ", "line 2628 Webservice.java");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = null;

        try {
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before encode called  ", "line 2658 Webservice.java");
            }

            // This is the normal path: the JSON is sent unencrypted with reqenc=false. The prefix
            // differs from requestDescription only in that flag. URL encoding turns a body such as
            // {"a":1} into %7B%22a%22%3A1%7D, and the key "req" encodes to itself.
            data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
                    + URLEncoder.encode("req", "UTF-8") + "="
                    + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after encode called  ", "line 2660 Webservice.java");
            }

        } catch (Exception ex) {
            // The AES-encrypted form, with reqenc=true from requestDescription, is built only when
            // the plain encoding above throws. If both attempts fail, data stays null and is still
            // passed to sendDataHTTP.
            try {
                String encKey = "PLACEHOLDER_KEY!";
                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" before encode called in catch block ", "line 2664 Webservice.java");
                }

                // The cipher output is hex-encoded before URL encoding. Hex digits pass through
                // URLEncoder unchanged, so the req value is the bare hex string.
                data = requestDescription
                        + URLEncoder.encode("req", "UTF-8")
                        + "="
                        + URLEncoder
                        .encode(EncryptorHelper
                                        .stringToHex(EncryptorHelper
                                                .AESEncryptString(
                                                        jsonObjCommandCollectionSet
                                                                .toString(),
                                                        encKey)),
                                "UTF-8");


                if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                    new CommonMethods(context).logDebugMsgInErrorLog(" after encode called in catch block ", "line 2666 Webservice.java");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }
        try {
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" before SalesOrder Save_V4 service  response    ", "line 2680 Webservice.java");
            }
            // data is the whole form body: the working-mode, format and encoding flags, then
            // req=<encoded JSON>.
            String jsonResponseString = ConnectionManger.sendDataHTTP(data);
            if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
                new CommonMethods(context).logDebugMsgInErrorLog(" after getting  SalesOrder Save_V4 service  response    ", "line 2682 Webservice.java");
            }
            if (jsonResponseString != null) {
                try {

                    ObjectMapper mapper = new ObjectMapper();
                    // Fields in the response that JsonResponse does not declare are ignored
                    // instead of failing the whole parse.
                    mapper.configure(
                            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false
                    );
                    jsonResponse = mapper.readValue(jsonResponseString,
                            JsonResponse.class);

                } catch (Exception e) {
                    // A response body that Jackson cannot map onto JsonResponse yields null rather
                    // than a partly filled object.
                    jsonResponse = null;
                    e.printStackTrace();
                }

            } else {
                // A null response string from sendDataHTTP also yields null.
                jsonResponse = null;
            }
        } catch (Exception e) {
            // Any exception from sending leaves jsonResponse as the empty JsonResponse created at
            // method start, not null. Callers therefore see three outcomes: a parsed response,
            // null (no body or unparseable body), or that empty default.
            e.printStackTrace();
        }
        if (new CommonMethods(context).getAutoSyncSettings() != null && new CommonMethods(context).getAutoSyncSettings().equals("1")) {
            new CommonMethods(context).logDebugMsgInErrorLog(" response returned    ", "line 2701 Webservice.java");
        }
        return jsonResponse;

    }



/**
 * Every method builds one CommandCollection with a Command and a Header, sends it as the form
 * field req, and parses the reply into JsonResponse. It returns null when there is no reply or the
 * reply cannot be parsed. It returns the empty JsonResponse made at the start when sending throws.
 */

	/**
	 * The vcname and desc sent to the server are read from the stored VendorCategory row. If no
	 * row matches the GUID, the collection set stays empty and "{}" is still posted as req.
	 */
	public JsonResponse syncVendorCategory(String vcguid,String vcname,String desc,String systemUserID) 
	{		
		JsonResponse jsonResponse = new JsonResponse();
		
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		
		try
		{	
			// quotes are doubled so the GUID cannot break out of the SQL literal
			Cursor curVendorCat = DBAdapter.getAllRows(
					"VendorCategory", "VendorCategoryGUID='"+String.valueOf(vcguid).replace("'", "''")+"'");

			if(curVendorCat!=null && curVendorCat.getCount()>0)
			{

				jsonObjCommand.put("Target", "VendorCategory");
				jsonObjCommand.put("Method", "Save");

				jsonObjCommandArgs.put("vcguid", vcguid);
				jsonObjCommandArgs.put("orgguid", DBAdapter.getORGGUID());
				jsonObjCommandArgs.put("buguid", DBAdapter.getBUGUID());
				jsonObjCommandArgs.put("vcname", curVendorCat.getString(curVendorCat.getColumnIndex("VendorCategoryName")));
				jsonObjCommandArgs.put("desc", curVendorCat.getString(curVendorCat.getColumnIndex("Description")));
				// A null DownloadOn is replaced by "" because org.json drops a key whose value is
				// put as null. This way ddate is always present.
				jsonObjCommandArgs.put("ddate",curVendorCat.getString(curVendorCat.getColumnIndex("DownloadOn"))!=null?
						curVendorCat.getString(curVendorCat.getColumnIndex("DownloadOn")):"");

				// sync status 2 marks a conflicting record
				if(curVendorCat.getString(curVendorCat.getColumnIndex("SyncStatus")).equalsIgnoreCase("2"))
					jsonObjCommandArgs.put("skipconflict", "1");

				jsonObjCommand.put("Args", jsonObjCommandArgs);

				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
				jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
				Log.i("VendorCategory", jsonObjCommandCollectionSet.toString(2));

			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
		String data = null;
		
		try 
		{
			// Only the req name and the JSON value are URL-encoded. The other fields are fixed
			// literal text. For example, {"a":1} is sent as %7B%22a%22%3A1%7D. If a JSON error
			// occurred earlier, whatever was built up to that point is still encoded and sent.
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			
			// If encoding failed, data is still null when it reaches sendDataHTTP.
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			
			
			if(jsonResponseString!=null)
			{
				try 
				{
					
					ObjectMapper mapper = new ObjectMapper();
					// Unknown fields in the reply are ignored, so extra server fields do not make
					// parsing fail.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
					
				}
				catch (Exception e) 
				{
					// A reply that cannot be parsed is reported as null, the same as no reply at
					// all.
					jsonResponse = null;
					e.printStackTrace();
				} 
				
			} 
			else 
			{
				jsonResponse = null;
			}		
	
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		
		
		return jsonResponse;
	}
	
	/**
	 * Batches every active VendorCategory with SyncStatus '0' into one Command array, one Save per
	 * row. With no such rows, an empty array is still sent. Here orgguid and buguid come from each
	 * row rather than from DBAdapter.
	 */
	public JsonResponse syncAllVendorCategory(String systemUserID)
	{		
		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		JSONArray jsonArrayVendorCategory = new JSONArray();

		try
		{
			
			Cursor curlVendorCategory = DBAdapter.getAllRows(
					"VendorCategory", 
					"SyncStatus = '0' AND ActiveStatus = '1'");

			if(curlVendorCategory!=null && curlVendorCategory.getCount()>0)
			{
				// The number of rows is fixed by getCount. The cursor advances once at the end of
				// each pass, so each row is read once.
				for (int i = 0; i < curlVendorCategory.getCount(); i++) 
				{
					JSONObject jsonObjCommand = new JSONObject();
					JSONObject jsonObjCommandArgs = new JSONObject();

					jsonObjCommand.put("Target", "VendorCategory");
					jsonObjCommand.put("Method", "Save");

					jsonObjCommandArgs.put("vcguid", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("VendorCategoryGUID")));
					jsonObjCommandArgs.put("orgguid", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("OrganizationGUID")));
					jsonObjCommandArgs.put("buguid", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("BusinessUnitGUID")));
					jsonObjCommandArgs.put("vcname", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("VendorCategoryName")));
					jsonObjCommandArgs.put("desc", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("Description")));

					jsonObjCommand.put("Args", jsonObjCommandArgs);
					jsonArrayVendorCategory.put(jsonObjCommand);

					curlVendorCategory.moveToNext();
				}
			}
			
			// The cursor is closed whether or not any rows were found. This happens before the
			// request is sent.
			if(curlVendorCategory!=null && !curlVendorCategory.isClosed())
				curlVendorCategory.close();

			jsonObjCommandCollection.put("Command", jsonArrayVendorCategory);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Login", jsonObjCommandCollectionSet.toString(2));

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


		String data = null;

		try 
		{
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{

			String jsonResponseString = ConnectionManger.sendDataHTTP(data);


			if(jsonResponseString!=null)
			{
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

			} 
			else 
			{
				jsonResponse = null;
			}		



		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	


		return jsonResponse;
	}

	/**
	 * Sends every active payment with SyncStatus 0 as one Save command. Because of the LEFT JOIN,
	 * a payment with no PaymentEntityMap row still yields a command with null map fields. A
	 * payment with three map rows yields three commands sharing one payguid.
	 */
	public JsonResponse syncAllAddPayment(String systemUserID)  
	{
		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		JSONArray jsonArrayAddPayment = new JSONArray();

		try
		{
			
			Cursor curAdd = DBAdapter.query(
					"SELECT pm.PaymentID,  pm.PaymentGUID, pm.PaymentType, pm.Amount,pm.RefNo, pm.PaymentDate,  pm.Note , pm.ModifiedBy , pm.ModifiedOn, pm.DownloadedOn, pm.CreatedBy ,pm.ActiveStatus, pm.SyncStatus , pem.PaymentEntityMapGUID, pem.EntityTypeID ," +
					"pem.EntityID, pem.EntityGUID ,  pem.IsFullPayment" +
					"  FROM Payment  pm LEFT JOIN PaymentEntityMap  pem ON pm.PaymentGUID = pem.PaymentGUID  WHERE " +
					" pm.ActiveStatus = 1 AND pm.SyncStatus = 0 ", null);

			if(curAdd!=null && curAdd.getCount()>0)
			{
				for (int i = 0; i < curAdd.getCount(); i++) 
				{
					JSONObject jsonObjCommand = new JSONObject();
					JSONObject jsonObjCommandArgs = new JSONObject();

					jsonObjCommand.put("Target", "Payment");
					jsonObjCommand.put("Method", "Save");

					jsonObjCommandArgs.put("payguid", curAdd.getString(curAdd.getColumnIndex("PaymentGUID")));
					jsonObjCommandArgs.put("payenmapguid", curAdd.getString(curAdd.getColumnIndex("PaymentEntityMapGUID")));
					jsonObjCommandArgs.put("soguid", curAdd.getString(curAdd.getColumnIndex("EntityGUID")));
					// enttypeid and paytypeid are sent as numbers. The GUIDs, the amount and the
					// dates are sent as column text.
					jsonObjCommandArgs.put("enttypeid",curAdd.getInt((curAdd.getColumnIndex("EntityTypeID"))));
					jsonObjCommandArgs.put("paytypeid", curAdd.getInt(curAdd.getColumnIndex("PaymentType")));
					
					jsonObjCommandArgs.put("paynote", curAdd.getString(curAdd.getColumnIndex("Note")));
					jsonObjCommandArgs.put("paydate", curAdd.getString(curAdd.getColumnIndex("PaymentDate")));
					jsonObjCommandArgs.put("isfullpay", 0);
					jsonObjCommandArgs.put("payrefno", curAdd.getString(curAdd.getColumnIndex("RefNo")));
					jsonObjCommandArgs.put("payamt", curAdd.getString(curAdd.getColumnIndex("Amount")));
					// Here skipconflict is the string "false", whereas syncVendorCategory sends
					// "1" for a row with conflicting status.
					jsonObjCommandArgs.put("skipconflict", "false");
					// falls back to the modification date when the record was never downloaded
					jsonObjCommandArgs.put("ddate", curAdd.getString(curAdd.getColumnIndex("DownloadedOn")) != null? curAdd.getString(curAdd.getColumnIndex("DownloadedOn")) : curAdd.getString(curAdd.getColumnIndex("ModifiedOn")));

					jsonObjCommand.put("Args", jsonObjCommandArgs);
					jsonArrayAddPayment.put(jsonObjCommand);

					curAdd.moveToNext();
				}

			}

			if(curAdd!=null && !curAdd.isClosed())
				curAdd.close();

			jsonObjCommandCollection.put("Command", jsonArrayAddPayment);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Login", jsonObjCommandCollectionSet.toString(2));

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


		String data = null;

		try 
		{
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{

			String jsonResponseString = ConnectionManger.sendDataHTTP(data);


			if(jsonResponseString!=null)
			{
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

			} 
			else 
			{
				jsonResponse = null;
			}		



		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	


		return jsonResponse;
	}

	/**
	 * Sends a single Save command for a category. The images object always holds exactly one image
	 * entry, even when there is no picture.
	 */
	public JsonResponse syncNewCategory(String cguid,String cname,String imageLoc,String cdesc,String cddate,String systemUserID,String imgext)
	{		
		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommandImageAttr = new JSONObject();
		JSONObject jsonObjCommandImages = new JSONObject();
		JSONArray jsonArrayCommandImage = new JSONArray();

		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();



		try
		{	
			jsonObjCommand.put("Target", "Category");
			jsonObjCommand.put("Method", "Save");


			// A blank path or an unreadable file both send empty imgdata and imgextn, so the
			// server always sees the same shape.
			if(imageLoc!=null && !imageLoc.equalsIgnoreCase("")) 
			{
				byte s[] = getFileToByte(imageLoc);
				if(s!=null)
				{
					// Hex doubles the size, so a 1000-byte image becomes 2000 characters of
					// imgdata inside the request.
					jsonObjCommandImageAttr.put("imgdata", Utils.byteArrayToHexString(s));			
					jsonObjCommandImageAttr.put("imgextn", imgext);
				}
				else{
					jsonObjCommandImageAttr.put("imgdata", "");			
					jsonObjCommandImageAttr.put("imgextn", "");
				}
			}else{
				jsonObjCommandImageAttr.put("imgdata", "");			
				jsonObjCommandImageAttr.put("imgextn", "");
			}




			jsonObjCommandArgs.put("cguid", cguid);
			jsonObjCommandArgs.put("cname", cname);
			jsonObjCommandArgs.put("cdesc", cdesc);
			jsonObjCommandArgs.put("orgguid", DBAdapter.getORGGUID());
			jsonObjCommandArgs.put("buguid", DBAdapter.getBUGUID());
			jsonObjCommandArgs.put("ddate", cddate);

			jsonArrayCommandImage.put(jsonObjCommandImageAttr);
			jsonObjCommandImages.put("image", jsonArrayCommandImage);

			jsonObjCommandArgs.put("images", jsonObjCommandImages);

			jsonObjCommand.put("Args", jsonObjCommandArgs);


			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Login", jsonObjCommandCollectionSet.toString(2));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


		String data = null;

		try 
		{
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{

			String jsonResponseString = ConnectionManger.sendDataHTTP(data);


			if(jsonResponseString!=null)
			{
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

			} 
			else 
			{
				jsonResponse = null;
			}		



		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	


		return jsonResponse;
	}

	/**
	 * The entity id comes from the docentid argument, while the order id and event type come from
	 * the stored row. Only a row with ActiveStatus '1' is sent. Otherwise an empty set is posted.
	 */
	public JsonResponse syncDocument(String docguid,int docevnttypeidDelivery, int docevnttypeidOrder,int docentid,String systemUserID)  
	{		
		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommandImageAttr = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		JSONObject jsonObjCommandImages = new JSONObject();
		JSONObject jsonObjCommandArgsExtra = new JSONObject();
		JSONArray jsonArrayCommandImage = new JSONArray();
		
		JSONObject jsonObjCommandArgs = new JSONObject();

		// The int is sent as text, so 42 goes out as "42".
		String docentidSales = String.valueOf(docentid);
		try
		{	
				// quotes are doubled so the GUID cannot break out of the SQL literal
				Cursor curAdd = DBAdapter.getAllRows("Documents", "DocumentGUID='"+String.valueOf(docguid).replace("'", "''")+"' AND ActiveStatus = '1'");

				if(curAdd!=null && curAdd.getCount()>0)
				{
					
					jsonObjCommandArgs.put("docguid", docguid);
					jsonObjCommandArgs.put("deviceguid", curAdd.getString(curAdd.getColumnIndex("DeviceGUID")));
					jsonObjCommandArgs.put("docentid", docentidSales);
					jsonObjCommandArgs.put("docentorderid", curAdd.getString(curAdd.getColumnIndex("EntityOrderId")));
					jsonObjCommandArgs.put("docevnttypeid", curAdd.getString(curAdd.getColumnIndex("EventTypeID")));
					jsonObjCommandArgs.put("doctypeid", curAdd.getString(curAdd.getColumnIndex("DocumentType")));
					jsonObjCommandArgs.put("docnotes", curAdd.getString(curAdd.getColumnIndex("Notes")));
					jsonObjCommandArgs.put("docip", curAdd.getString(curAdd.getColumnIndex("IP")));	
					jsonObjCommandArgs.put("docdevicetypeid", curAdd.getString(curAdd.getColumnIndex("DeviceTypeId")));
					jsonObjCommandArgs.put("documentpath", curAdd.getString(curAdd.getColumnIndex("DocumentPath")));	
					jsonObjCommandArgs.put("docsecureurl", curAdd.getString(curAdd.getColumnIndex("SecureWebURL")));	
				
					jsonObjCommandArgs.put("docuserid", curAdd.getString(curAdd.getColumnIndex("UserID")));	
					jsonObjCommandArgs.put("docowneruserid", curAdd.getString(curAdd.getColumnIndex("OwnerUserGroupId")));	
					jsonObjCommandArgs.put("ddate", curAdd.getString(curAdd.getColumnIndex("CreatedOn")));	
					
					jsonObjCommand.put("Target", "Documents");
					jsonObjCommand.put("Method", "Save");

					jsonObjCommand.put("Args", jsonObjCommandArgs);

					jsonObjCommandCollection.put("Command", jsonObjCommand);

					jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
					jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

					// The cursor is closed once all columns are copied and before logging. After
					// this point no cursor value may be read.
					curAdd.close();


					Log.i("Sync", jsonObjCommandCollectionSet.toString(2));

				}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


		String data = null;

		try 
		{
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}



		try
		{

			String jsonResponseString = ConnectionManger.sendDataHTTP(data);


			if(jsonResponseString!=null)
			{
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

			} 
			else 
			{
				jsonResponse = null;
			}		



		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	


		return jsonResponse;
	}
	

/**
 * Each sync call wraps one Command (Target, Method, Args) plus a Header in a CommandCollection,
 * form-encodes it into the "req" field, posts it with ConnectionManger.sendDataHTTP and maps the
 * reply onto JsonResponse.
 */

    /**
     * Sends the SignatureCapture row matching both the capture ID and the document GUID. The image
     * comes from hexValueImageOrder, not from the row. Returns null when there is no reply or it
     * cannot be parsed. Returns an empty JsonResponse when sending itself throws. If no row
     * matches, the envelope stays empty and "{}" is still posted.
     */
    public JsonResponse syncSignatures(String salesOrderIDSign, String systemUserID, String hexValueImageOrder, String documentGUID) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjResponse = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        JSONObject jsonObjHeader = new JSONObject();
        JSONObject jsonEntity = new JSONObject();
        JSONArray jsonArrSign = new JSONArray();
        JSONObject jsonObjCommandArgs = new JSONObject();
        try {
            // single quotes are doubled so the values stay inside their SQL string literals
            String where = "SignatureCaptureId = '" + String.valueOf(salesOrderIDSign).replace("'", "''")
                    + "'AND DocumentGUID='" + String.valueOf(documentGUID).replace("'", "''") + "'";
            Cursor curAdd = DBAdapter.getAllRows("SignatureCapture", where);
            if (curAdd != null && curAdd.getCount() > 0) {
                // Any failure while reading a column lands in this catch. Fields put before it
                // stay in Args, and the request is still built and sent with them.
                try {
                    jsonObjCommandArgs.put("sgncapguid", curAdd.getString(curAdd.getColumnIndex("SignatureCaptureGUID")));
                    jsonObjCommandArgs.put("docid", curAdd.getString(curAdd.getColumnIndex("DocumentId")));
                    jsonObjCommandArgs.put("docguid", curAdd.getString(curAdd.getColumnIndex("DocumentGUID")));
                    jsonObjCommandArgs.put("sgncaptexthtml", curAdd.getString(curAdd.getColumnIndex("SignatureTextHTML")));
                    jsonObjCommandArgs.put("sgncaptext", curAdd.getString(curAdd.getColumnIndex("SignatureText")));
                    jsonObjCommandArgs.put("sgncapaccptHTML", curAdd.getString(curAdd.getColumnIndex("SignatureAcceptedHTML")));
                    jsonObjCommandArgs.put("sgncapaccepted", curAdd.getString(curAdd.getColumnIndex("SignatureAccepted")));
                    jsonObjCommandArgs.put("sgncappath", curAdd.getString(curAdd.getColumnIndex("SignaturePath")));
                    jsonObjCommandArgs.put("sgncapimage", hexValueImageOrder);
                    jsonObjCommandArgs.put("sgncapprntname", curAdd.getString(curAdd.getColumnIndex("PrintName")));
                    jsonObjCommandArgs.put("sgncapReview", curAdd.getString(curAdd.getColumnIndex("IsSignReview")));
                    jsonObjCommandArgs.put("sgncapip", curAdd.getString(curAdd.getColumnIndex("IP")));
                    jsonObjCommandArgs.put("sgncaplat", curAdd.getString(curAdd.getColumnIndex("Latitude")));
                    jsonObjCommandArgs.put("sgncaplong", curAdd.getString(curAdd.getColumnIndex("Longitude")));
                    jsonObjCommandArgs.put("sgncapuserid", curAdd.getString(curAdd.getColumnIndex("UserID")));
                    jsonObjCommandArgs.put("sgndeviceguid", curAdd.getString(curAdd.getColumnIndex("DeviceGUID")));
                    jsonObjCommandArgs.put("sgndevicetypeid", curAdd.getString(curAdd.getColumnIndex("DeviceTypeId")));
                    jsonObjCommandArgs.put("sgncapdate", curAdd.getString(curAdd.getColumnIndex("SignOnDate")));
                    jsonObjCommandArgs.put("sgncapType", curAdd.getString(curAdd.getColumnIndex("SignatureType")));
                    jsonObjCommandArgs.put("ddate", curAdd.getString(curAdd.getColumnIndex("DownloadedOn")));
                    jsonObjCommandArgs.put("entity", "Sales");
                    // Only SignatureType "1" or "2" adds eventType. Any other value leaves the key
                    // out of Args.
                    if (curAdd.getString(curAdd.getColumnIndex("SignatureType")).equals("1")) {
                        jsonObjCommandArgs.put("eventType", "Order");
                    } else if (curAdd.getString(curAdd.getColumnIndex("SignatureType")).equals("2")) {
                        jsonObjCommandArgs.put("eventType", "Delivery");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObjCommand.put("Target", "SignatureCaptures");
                jsonObjCommand.put("Method", "Save");
                jsonObjCommand.put("Args", jsonObjCommandArgs);
                jsonObjCommandCollection.put("Command", jsonObjCommand);
                jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
                jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
                curAdd.close();
                int PRETTY_PRINT_INDENT_FACTOR = 2;
                Log.i("Sync", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            // The mode and format flags are fixed. Only the JSON is URL-encoded as UTF-8, so
            // quotes, braces and ampersands in it cannot split the form fields. If encoding fails,
            // param stays null and is still passed to sendDataHTTP.
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    // Unknown fields in the reply are ignored, so extra server properties do not
                    // turn a valid reply into a null result.
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    // A reply that cannot be parsed gives null, the same as no reply. Callers
                    // cannot tell the two apart.
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }

    /**
     * Static variant that takes every field from its arguments instead of a database row.
     * sgncapType must not be null: equals on it throws outside the JSONException catch, and the
     * exception reaches the caller.
     */
    public static JsonResponse syncNewSignature(String sgncapguid, String docid, String docguid, String sgncaptexthtml,
                                                String sgncaptext, String sgncapaccptHTML, String sgncapaccepted,
                                                String sgncappath, byte[] sgncapimage, String sgncapprntname,
                                                String sgncapReview, String sgncapip, String sgncaplat,
                                                String sgncaplong, String sgncapuserid, String sgndeviceguid,
                                                String sgndevicetypeid, String sgncapdate, String sgncapType,
                                                String ddate, String systemUserID) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjResponse = new JSONObject();
        JSONObject jsonObjHeader = new JSONObject();
        JSONArray jsonArrSign = new JSONArray();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        try {
            jsonObjCommand.put("Target", "SignatureCaptures");
            jsonObjCommand.put("Method", "Save");
            jsonObjCommandArgs.put("entity", "Sales");
            if (sgncapType.equals("1")) {
                jsonObjCommandArgs.put("eventType", "Order");
            } else if (sgncapType.equals("2")) {
                jsonObjCommandArgs.put("eventType", "Delivery");
            }
            jsonObjCommandArgs.put("sgncapguid", sgncapguid);
            jsonObjCommandArgs.put("docid", docid);
            jsonObjCommandArgs.put("docguid", docguid);
            jsonObjCommandArgs.put("sgncaptexthtml", sgncaptexthtml);
            jsonObjCommandArgs.put("sgncaptext", sgncaptext);
            jsonObjCommandArgs.put("sgncapaccptHTML", sgncapaccptHTML);
            jsonObjCommandArgs.put("sgncapaccepted", sgncapaccepted);
            jsonObjCommandArgs.put("sgncappath", sgncappath);
            // The image bytes are put as hex in their own try, so a failure here drops only sgncapimage
            // and the remaining fields are still added.
            try {
                jsonObjCommandArgs.put("sgncapimage", Utils.byteArrayToHexString(sgncapimage));
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonObjCommandArgs.put("sgncapprntname", sgncapprntname);
            jsonObjCommandArgs.put("sgncapReview", sgncapReview);
            jsonObjCommandArgs.put("sgncapip", sgncapip);
            jsonObjCommandArgs.put("sgncaplat", sgncaplat);
            jsonObjCommandArgs.put("sgncaplong", sgncaplong);
            jsonObjCommandArgs.put("sgncapuserid", sgncapuserid);
            jsonObjCommandArgs.put("sgndeviceguid", sgndeviceguid);
            jsonObjCommandArgs.put("sgndevicetypeid", sgndevicetypeid);
            jsonObjCommandArgs.put("sgncapdate", sgncapdate);
            jsonObjCommandArgs.put("sgncapType", sgncapType);
            jsonObjCommandArgs.put("ddate", ddate);
            jsonObjCommand.put("Args", jsonObjCommandArgs);
            jsonObjCommandCollection.put("Command", jsonObjCommand);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            int PRETTY_PRINT_INDENT_FACTOR = 2;
            Log.i("Login", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }

    /**
     * Sends one inventory item under Args.invitems.invitem with Method Save_V3, and invguid sits
     * beside invitems in Args. Values go out as the strings given. With org.json, putting a null
     * value removes the key, so a null argument means that field is absent rather than empty.
     */
    public JsonResponse syncInventoryItems(String systemUserID, String invguid, String invitemguid, String usrinvitemid, String boguid, String bolguid, String pguid, String catguid, String unitguid, String qtycancel, String qtyfulfill, String qtysold, String qtysoldshipped, String qtyonhand, String unitpurprice, String unitsaleprice, String manufactureby, String manufacturedate, String itemexpirydate, String itemnote) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjCommandInvitems = new JSONObject();
        JSONObject jsonObjInvitem = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        try {
            jsonObjInvitem.put("invitemguid", invitemguid);
            jsonObjInvitem.put("usrinvitemid", usrinvitemid);
            jsonObjInvitem.put("boguid", boguid);
            jsonObjInvitem.put("bolguid", bolguid);
            jsonObjInvitem.put("pguid", pguid);
            jsonObjInvitem.put("catguid", catguid);
            jsonObjInvitem.put("unitguid", unitguid);
            jsonObjInvitem.put("qtycancel", qtycancel);
            jsonObjInvitem.put("qtyfulfill", qtyfulfill);
            jsonObjInvitem.put("qtysold", qtysold);
            jsonObjInvitem.put("qtysoldshipped", qtysoldshipped);
            jsonObjInvitem.put("qtyonhand", qtyonhand);
            jsonObjInvitem.put("unitpurprice", unitpurprice);
            jsonObjInvitem.put("unitsaleprice", unitsaleprice);
            jsonObjInvitem.put("manufactureby", manufactureby);
            jsonObjInvitem.put("manufacturedate", manufacturedate);
            jsonObjInvitem.put("itemexpirydate", itemexpirydate);
            jsonObjInvitem.put("itemnote", itemnote);
            jsonObjCommandArgs.put("invguid", invguid);
            jsonObjCommandInvitems.put("invitem", jsonObjInvitem);
            jsonObjCommandArgs.put("invitems", jsonObjCommandInvitems);
            jsonObjCommand.put("Target", "InventoryItems");
            jsonObjCommand.put("Method", "Save_V3");
            jsonObjCommand.put("Args", jsonObjCommandArgs);
            jsonObjCommandCollection.put("Command", jsonObjCommand);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            int PRETTY_PRINT_INDENT_FACTOR = 2;
            Log.i("Sync", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }

    /**
     * Builds the Save_V3 item from the local InventoryItems row. Only a row with SyncStatus '0'
     * and ActiveStatus '1' is read. With no such row nothing is put, and "{}" is still posted.
     * Returns null or an empty JsonResponse under the same rules as syncSignatures.
     */
    public JsonResponse syncInventoryItemsByGUID(String invItemGuid, String systemUserID) {
        JsonResponse jsonresp = new JsonResponse();
        JSONObject jsonObjCommandInvitems = new JSONObject();
        JSONObject jsonObjInvitem = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandArgs = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        try {
            // single quotes are doubled so the value stays inside its SQL string literal
            String where = "InventoryItemGUID = '" + String.valueOf(invItemGuid).replace("'", "''")
                    + "' AND SyncStatus = '0' AND ActiveStatus='1'";
            Cursor cur = DBAdapter.getAllRows("InventoryItems", where);
            if (cur != null && cur.getCount() > 0) {
                jsonObjInvitem.put("invitemguid", cur.getString(cur.getColumnIndex("InventoryItemGUID")));
                jsonObjInvitem.put("usrinvitemid", "");
                // Nullable GUID columns are sent as "" rather than null. A null put would drop the
                // key from the item entirely.
                if (cur.getString(cur.getColumnIndex("BusinessOrderGUID")) != null) {
                    jsonObjInvitem.put("boguid", cur.getString(cur.getColumnIndex("BusinessOrderGUID")));
                } else {
                    jsonObjInvitem.put("boguid", "");
                }
                if (cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID")) != null) {
                    jsonObjInvitem.put("bolguid", cur.getString(cur.getColumnIndex("BusinessOrderLineItemGUID")));
                } else {
                    jsonObjInvitem.put("bolguid", "");
                }
                jsonObjInvitem.put("pguid", cur.getString(cur.getColumnIndex("ProductGUID")));
                // The category is not a column of this row. It is looked up as the default
                // category of the row's product.
                jsonObjInvitem.put("catguid", new CommonMethods(context).getProductDefaultCategoryGUID(cur.getString(cur.getColumnIndex("ProductGUID"))));
                jsonObjInvitem.put("unitguid", cur.getString(cur.getColumnIndex("UnitGUID")));
                jsonObjInvitem.put("qtycancel", "");
                jsonObjInvitem.put("qtyfulfill", cur.getString(cur.getColumnIndex("QuantityFulfilled")));
                jsonObjInvitem.put("qtysold", cur.getString(cur.getColumnIndex("QuantitySold")));
                jsonObjInvitem.put("qtysoldshipped", cur.getString(cur.getColumnIndex("QuantitySoldShipped")));
                jsonObjInvitem.put("qtyonhand", cur.getString(cur.getColumnIndex("QuantityOnHand")));
                jsonObjInvitem.put("unitpurprice", cur.getString(cur.getColumnIndex("UnitPurchasePrice")));
                jsonObjInvitem.put("unitsaleprice", cur.getString(cur.getColumnIndex("UnitSalePrice")));
                // manufactureby comes from the stored "systemUserID" preference, with "0" when
                // unset, not from the systemUserID argument used in the header.
                String systemuserId = PreferenceConnector.readString(context, "systemUserID", "0");
                jsonObjInvitem.put("manufactureby", systemuserId);
                jsonObjInvitem.put("manufacturedate", cur.getString(cur.getColumnIndex("ManufactureDate")));
                String invExpDate = cur.getString(cur.getColumnIndex("ItemExpiryDate"));
                // A null expiry date is sent as "" so the key is always present.
                if (cur.getString(cur.getColumnIndex("ItemExpiryDate")) == null) {
                    jsonObjInvitem.put("itemexpirydate", "");
                } else {
                    jsonObjInvitem.put("itemexpirydate", cur.getString(cur.getColumnIndex("ItemExpiryDate")));
                }
                jsonObjInvitem.put("itemnote", cur.getString(cur.getColumnIndex("Description")));
                // Same null-to-empty rule as the GUIDs, so ddate is always present.
                jsonObjInvitem.put("ddate", cur.getString(cur.getColumnIndex("DownloadOn")) != null ? cur.getString(cur.getColumnIndex("DownloadOn")) : "");
                // A failure reading LotNumber only leaves out invitemlotno; the rest of the item
                // is still sent.
                try {
                    jsonObjInvitem.put("invitemlotno", cur.getString(cur.getColumnIndex("LotNumber")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Transfer fields and the five slots of each custom-field group are always sent
                // empty. This method never fills them.
                jsonObjInvitem.put("transunitid", "");
                jsonObjInvitem.put("transqty", "");

                jsonObjInvitem.put("cfdd1", "");
                jsonObjInvitem.put("cfdd2", "");
                jsonObjInvitem.put("cfdd3", "");
                jsonObjInvitem.put("cfdd4", "");
                jsonObjInvitem.put("cfdd5", "");

                jsonObjInvitem.put("cflabel1", "");
                jsonObjInvitem.put("cflabel2", "");
                jsonObjInvitem.put("cflabel3", "");
                jsonObjInvitem.put("cflabel4", "");
                jsonObjInvitem.put("cflabel5", "");

                jsonObjInvitem.put("cfrb1", "");
                jsonObjInvitem.put("cfrb2", "");
                jsonObjInvitem.put("cfrb3", "");
                jsonObjInvitem.put("cfrb4", "");
                jsonObjInvitem.put("cfrb5", "");

                jsonObjInvitem.put("cftbox1", "");
                jsonObjInvitem.put("cftbox2", "");
                jsonObjInvitem.put("cftbox3", "");
                jsonObjInvitem.put("cftbox4", "");
                jsonObjInvitem.put("cftbox5", "");

                jsonObjInvitem.put("cfgt1", "");
                jsonObjInvitem.put("cfgt2", "");
                jsonObjInvitem.put("cfgt3", "");
                jsonObjInvitem.put("cfgt4", "");
                jsonObjInvitem.put("cfgt5", "");
                if (cur.getString(cur.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")) {
                    jsonObjInvitem.put("skipconflict", "1");
                }
                // invguid is taken from the row and placed beside invitems in Args, not inside the
                // item.
                jsonObjCommandArgs.put("invguid", cur.getString(cur.getColumnIndex("InventoryGUID")));
                jsonObjCommandInvitems.put("invitem", jsonObjInvitem);
                jsonObjCommandArgs.put("invitems", jsonObjCommandInvitems);
                jsonObjCommand.put("Target", "InventoryItems");
                jsonObjCommand.put("Method", "Save_V3");
                jsonObjCommand.put("Args", jsonObjCommandArgs);
                jsonObjCommandCollection.put("Command", jsonObjCommand);
                jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
                jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
                int PRETTY_PRINT_INDENT_FACTOR = 2;
                Log.i("Sync", jsonObjCommandCollectionSet.toString(PRETTY_PRINT_INDENT_FACTOR));
            }
            // The cursor is closed whether or not a row matched. An exception other than
            // JSONException skips this close and reaches the caller.
            if (cur != null) {
                cur.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = null;
        try {
            param = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            String jsonResponse = ConnectionManger.sendDataHTTP(param);
            if (jsonResponse != null) {
                try {
                    ObjectMapper map = new ObjectMapper();
                    map.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonresp = map.readValue(jsonResponse, JsonResponse.class);
                } catch (Exception e) {
                    jsonresp = null;
                    e.printStackTrace();
                }
            } else {
                jsonresp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresp;
    }


/**
 * Builds "Save" commands from local rows or arguments, posts them as a URL-encoded form through
 * ConnectionManger and maps the reply onto JsonResponse. Every request has the shape
 * {"CommandCollection": {"Header": ..., "Command": ...}}.
 */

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


/**
 * Builds sync requests from local table rows and posts them to the server. Every request wraps its
 * records as CommandCollection with Command and Header, where each command holds Target, Method
 * and Args.
 */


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



	public JsonResponse syncAllVendor(String systemUserID,String vendorGUID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		JSONArray jsonArrayVendor = new JSONArray();

		try {
			Cursor curVendor = DBAdapter.getAllRows("Vendor","VendorGUID = "+sqlLiteral(vendorGUID));
			if(curVendor!=null && curVendor.getCount()>0)
			{
				for(int i=0;i<curVendor.getCount();i++)
				{
					JSONObject jsonObjTransLog = new JSONObject();
					JSONObject jsonObjCommand = new JSONObject();

					JSONArray jsonArrayVendorContactMap = new JSONArray();;
					JSONObject jsonObjVendorContactMap = new JSONObject();

					jsonObjTransLog.put("vguid", curVendor.getString(curVendor.getColumnIndex("VendorGUID")));
					jsonObjTransLog.put("orgguid",curVendor.getString(curVendor.getColumnIndex("OrganizationGUID")));
					jsonObjTransLog.put("buguid", curVendor.getString(curVendor.getColumnIndex("BusinessUnitGUID")));
					jsonObjTransLog.put("vname", curVendor.getString(curVendor.getColumnIndex("VendorName")));
					jsonObjTransLog.put("vtype", curVendor.getString(curVendor.getColumnIndex("VendorType")));
					jsonObjTransLog.put("vdesc", curVendor.getString(curVendor.getColumnIndex("Description")));
					jsonObjTransLog.put("ddate", curVendor.getString(curVendor.getColumnIndex("DownloadOn"))!=null?curVendor.getString(curVendor.getColumnIndex("DownloadOn")):"");
					if(curVendor.getString(curVendor.getColumnIndex("VendorCategoryGUID"))!=null && !curVendor.getString(curVendor.getColumnIndex("VendorCategoryGUID")).equalsIgnoreCase(""))
					{
						Cursor curlVendorCategory = DBAdapter.getAllRows("VendorCategory", "VendorCategoryGUID = "+sqlLiteral(curVendor.getString(curVendor.getColumnIndex("VendorCategoryGUID"))));
						if(curlVendorCategory!=null && curlVendorCategory.getCount()>0)
						{
							for(int categoryIndex=0;categoryIndex<curlVendorCategory.getCount();categoryIndex++)
							{
								JSONObject jsonObjVendorCategory = new JSONObject();
								jsonObjVendorCategory.put("vcatguid", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("VendorCategoryGUID")));
								jsonObjVendorCategory.put("vcname", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("VendorCategoryName")));
								jsonObjVendorCategory.put("desc", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("Description")));
								jsonObjVendorCategory.put("ddate", curlVendorCategory.getString(curlVendorCategory.getColumnIndex("DownloadOn")));
								jsonObjTransLog.put("vcat", jsonObjVendorCategory);
								curlVendorCategory.moveToNext();
							}
						}
						if(curlVendorCategory!=null && !curlVendorCategory.isClosed())
						{
							curlVendorCategory.close();
						}
					}

					Cursor curVendorContactMap = DBAdapter.getAllRows("VendorContactMap","VendorGUID = "+sqlLiteral(vendorGUID));
					if(curVendorContactMap!=null && curVendorContactMap.getCount()>0)
					{
						for(int contactMapIndex=0;contactMapIndex<curVendorContactMap.getCount();contactMapIndex++)
						{
							JSONObject VendorContactMap=new JSONObject();
							VendorContactMap.put("vcmguid", curVendorContactMap.getString(curVendorContactMap.getColumnIndex("VendorContactMapGUID")));
							VendorContactMap.put("ddate", curVendorContactMap.getString(curVendorContactMap.getColumnIndex("DownloadOn")));
							if(curVendorContactMap.getString(curVendorContactMap.getColumnIndex("ContactGUID"))!=null && !curVendorContactMap.getString(curVendorContactMap.getColumnIndex("ContactGUID")).equalsIgnoreCase(""))
							{
								Cursor curContact = DBAdapter.getAllRows("Contact", "ContactGUID = "+sqlLiteral(curVendorContactMap.getString(curVendorContactMap.getColumnIndex("ContactGUID"))) );
								if(curContact!=null && curContact.getCount()>0)
								{
									for(int contactIndex=0;contactIndex<curContact.getCount();contactIndex++)
									{
										JSONObject jsonObjContact = new JSONObject();
										jsonObjContact.put("cguid", curContact.getString(curContact.getColumnIndex("ContactGUID")));
										jsonObjContact.put("cfname", curContact.getString(curContact.getColumnIndex("FirstName")));
										jsonObjContact.put("cmname", curContact.getString(curContact.getColumnIndex("MiddleName")));
										jsonObjContact.put("clname", curContact.getString(curContact.getColumnIndex("LastName")));
										jsonObjContact.put("cdesc", curContact.getString(curContact.getColumnIndex("Description")));
										jsonObjContact.put("cjobtitle", curContact.getString(curContact.getColumnIndex("JobTitle")));
										jsonObjContact.put("cphone1", curContact.getString(curContact.getColumnIndex("Phone1")));
										jsonObjContact.put("cphone1ext", curContact.getString(curContact.getColumnIndex("Phone1Ext")));
										jsonObjContact.put("cphone2", curContact.getString(curContact.getColumnIndex("Phone2")));
										jsonObjContact.put("cphone2ext", curContact.getString(curContact.getColumnIndex("Phone2Ext")));
										jsonObjContact.put("cmobile1", curContact.getString(curContact.getColumnIndex("Mobile1")));
										jsonObjContact.put("cmobile2", curContact.getString(curContact.getColumnIndex("Mobile2")));
										jsonObjContact.put("cfax", curContact.getString(curContact.getColumnIndex("Fax")));
										jsonObjContact.put("cemail1", curContact.getString(curContact.getColumnIndex("Email1")));
										jsonObjContact.put("cemail2", curContact.getString(curContact.getColumnIndex("Email2")));
										jsonObjContact.put("ctguid", curContact.getString(curContact.getColumnIndex("ContactTypeGUID")));
										jsonObjContact.put("ddate", curContact.getString(curContact.getColumnIndex("DownloadedOn")));

										if(curContact.getString(curContact.getColumnIndex("ContactTypeGUID"))!=null && !curContact.getString(curContact.getColumnIndex("ContactTypeGUID")).equalsIgnoreCase(""))
										{
											Cursor curContactType = DBAdapter.getAllRows("ContactType", "ContactTypeGUID = "+sqlLiteral(curContact.getString(curContact.getColumnIndex("ContactTypeGUID"))));
											if(curContactType!=null && curContactType.getCount()>0)
											{
												for(int contactTypeIndex=0;contactTypeIndex<curContactType.getCount();contactTypeIndex++)
												{
													JSONObject jsonObjContactType = new JSONObject();
													jsonObjContactType.put("ctguid", curContactType.getString(curContactType.getColumnIndex("ContactTypeGUID")));
													jsonObjContactType.put("ctname", curContactType.getString(curContactType.getColumnIndex("ContactTypeName")));
													jsonObjContactType.put("desc", curContactType.getString(curContactType.getColumnIndex("Description")));
													jsonObjContactType.put("ddate", curContactType.getString(curContactType.getColumnIndex("DownloadedOn")));

													jsonObjContact.put("ctype", jsonObjContactType);
													curContactType.moveToNext();
												}
											}
											else
											{
												jsonObjContact.put("ctype", "");
											}
											if(curContactType!=null && !curContactType.isClosed())
											{
												curContactType.close();
											}
										}
										VendorContactMap.put("cont", jsonObjContact);
										curContact.moveToNext();
									}
								}
								if(curContact!=null && !curContact.isClosed())
								{
									curContact.close();
								}
							}
							jsonArrayVendorContactMap.put(VendorContactMap);
							curVendorContactMap.moveToNext();
						}
					}
					if(curVendorContactMap!=null && !curVendorContactMap.isClosed())
					{
						curVendorContactMap.close();
					}

					jsonObjVendorContactMap.put("vcmap", jsonArrayVendorContactMap);
					jsonObjTransLog.put("vcmaps", jsonObjVendorContactMap);

					if(curVendor.getString(curVendor.getColumnIndex("VendorAddressGUID"))!=null && !curVendor.getString(curVendor.getColumnIndex("VendorAddressGUID")).equalsIgnoreCase(""))
					{
						Cursor curAddress= DBAdapter.getAllRows("Address", "AddressGUID = "+sqlLiteral(curVendor.getString(curVendor.getColumnIndex("VendorAddressGUID"))) );
						if(curAddress!=null && curAddress.getCount()>0)
						{
							for(int addressIndex=0;addressIndex<curAddress.getCount();addressIndex++)
							{
								JSONObject jsonObjAddress = new JSONObject();
								jsonObjAddress.put("aguid",		curAddress.getString(curAddress.getColumnIndex("AddressGUID")));	// aguid
								jsonObjAddress.put("atypeid",	curAddress.getString(curAddress.getColumnIndex("AddressTypeID"))); // atypeid
								jsonObjAddress.put("objid",		curAddress.getString(curAddress.getColumnIndex("ObjectID")));	 // objid
								jsonObjAddress.put("objguid",	curAddress.getString(curAddress.getColumnIndex("ObjectGUID")));	  // objguid
								jsonObjAddress.put("objtypeid",	curAddress.getString(curAddress.getColumnIndex("ObjectTypeID")));	  // objtypeid 
								jsonObjAddress.put("fname",		curAddress.getString(curAddress.getColumnIndex("FirstName")));	  // fname   
								jsonObjAddress.put("mname",		curAddress.getString(curAddress.getColumnIndex("MiddleName")));	 // mname
								jsonObjAddress.put("lname",		curAddress.getString(curAddress.getColumnIndex("LastName")));	 // lname 
								jsonObjAddress.put("addr1",		curAddress.getString(curAddress.getColumnIndex("Address1")));		// addr1
								jsonObjAddress.put("addr2",		curAddress.getString(curAddress.getColumnIndex("Address2")));		// addr2
								jsonObjAddress.put("city",		curAddress.getString(curAddress.getColumnIndex("City")));		// city
								jsonObjAddress.put("otrstate",	"");		// otrstate
								jsonObjAddress.put("stateid",	curAddress.getString(curAddress.getColumnIndex("StateID")));		// stateid
								jsonObjAddress.put("countryid",	curAddress.getString(curAddress.getColumnIndex("CountryID")));		// countryid
								jsonObjAddress.put("zip",		curAddress.getString(curAddress.getColumnIndex("Zip")));	// zip   
								jsonObjAddress.put("phone1",	curAddress.getString(curAddress.getColumnIndex("Phone1")));		// phone1
								jsonObjAddress.put("phone2",	curAddress.getString(curAddress.getColumnIndex("Phone2")));		// phone2 
								jsonObjAddress.put("phone2ext",	"");		// phone2ext
								jsonObjAddress.put("mobile1",	curAddress.getString(curAddress.getColumnIndex("Mobile1")));		// mobile1
								jsonObjAddress.put("mobile2",	curAddress.getString(curAddress.getColumnIndex("Mobile2")));		// mobile2 
								jsonObjAddress.put("fax",		curAddress.getString(curAddress.getColumnIndex("Fax"))); // fax
								jsonObjAddress.put("email1",	curAddress.getString(curAddress.getColumnIndex("Email1")));	 // email1
								jsonObjAddress.put("latitude",	"");		// latitude 
								jsonObjAddress.put("longitude",	"");		// longitude
								jsonObjAddress.put("ddate",		curAddress.getString(curAddress.getColumnIndex("DownloadedOn"))!=null?curAddress.getString(curAddress.getColumnIndex("DownloadedOn")):"");			// ddate
								jsonObjTransLog.put("vaddr", jsonObjAddress);	
								curAddress.moveToNext();
							}
						}
						if(curAddress!=null && !curAddress.isClosed())
						{
							curAddress.close();
						}
					}
					jsonObjCommand.put("Target", "Vendor");
					jsonObjCommand.put("Method", "Save_V2");
					jsonObjCommand.put("Args", jsonObjTransLog);
					jsonArrayVendor.put(jsonObjCommand);
					curVendor.moveToNext();
				}
			}
			if(curVendor != null && !curVendor.isClosed())
			{
				curVendor.close();
			}
			jsonObjCommandCollection.put("Command", jsonArrayVendor);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
				Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			// this request is sent unencrypted
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +  URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try 
		{
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			// convert json to class
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
			}
			else
			{
				jsonResponse = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}


	public JsonResponse deleteEntitiesFromServer(String target,String methodName,String systemUserID,String entityGUID)
	{
		CommonMethods cm = new CommonMethods(context);
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjAddress = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		try {

			if(target.equals("SalesOrder") && methodName.equals("Delete"))
			{
				jsonObjAddress.put("soguid", entityGUID);
			}
			if(target.equals("SalesOrderLineItems") && methodName.equals("Delete_V2"))
			{
				jsonObjAddress.put("solineitemguids", entityGUID);
			}
			if(target.equals("BusinessOrder") && methodName.equals("Delete"))
			{
				jsonObjAddress.put("boguid", entityGUID);
			}
			if(target.equals("BusinessOrderLineItems") && methodName.equals("Delete"))
			{
				jsonObjAddress.put("bolineitemguids", entityGUID);
			}
			if(target.equals("Address") && methodName.equals("Delete"))
			{
				jsonObjAddress.put("aguid", entityGUID);
			}
			if(target.equals("Product") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("Product");
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
			}

			if(target.equals("Product") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("Product");
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
			}
			if(target.equals("BusinessOrder") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("BusinessOrder");
				String buGUID = DBAdapter.getBUGUID();
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
				jsonObjAddress.put("buguid", buGUID);
			}
			if(target.equals("SalesOrder") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("SalesOrder");
				String buGUID = DBAdapter.getBUGUID();
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
				jsonObjAddress.put("buguid", buGUID);
			}
			if(target.equals("InventoryItems") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("InventoryItems");
				String buGUID = DBAdapter.getBUGUID();
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
				jsonObjAddress.put("buguid", buGUID);
			}
			if(target.equals("Customer") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("Customer");
				String buGUID = DBAdapter.getBUGUID();
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
				jsonObjAddress.put("buguid", buGUID);
			}
			if(target.equals("Category") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("Category");
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
			}

			if(target.equals("Vendor") && methodName.equals("GetDeletedList"))
			{
				String mindownlddate = cm.getminDownloadDate("Vendor");
				String buGUID = DBAdapter.getBUGUID();
				jsonObjAddress.put("ddate", mindownlddate);
				jsonObjAddress.put("orgguid", entityGUID);
				jsonObjAddress.put("buguid", buGUID);
			}

			jsonObjCommand.put("Target", target);
			jsonObjCommand.put("Method", methodName);
			jsonObjCommand.put("Args", jsonObjAddress);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		String data = null;
		try {
			String key="YOUR_AES_KEY_16B";
			data = this.requestDescription +  URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), key)), "UTF-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try 
		{
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			// convert json to class
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString,JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}
			}
			else
			{
				jsonResponse = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}





/**
 * Builds CommandCollection requests for the sync server, posts them through
 * ConnectionManger.sendDataHTTP and maps the reply onto JsonResponse with Jackson. Each call
 * returns null when the server gives no body or a body that cannot be parsed, and returns an empty
 * JsonResponse when sending throws.
 */
	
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
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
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


/**
 * Builds the server commands for delete operations and URL validation, and reads a file's bytes.
 * Each command has the same envelope: {"CommandCollection": {"Command": {"Target", "Method",
 * "Args"}, "Header": ...}}. Callers can get three results: a parsed JsonResponse, null, or a
 * default-constructed JsonResponse.
 */

	/**
	 * Returns null if mFilePath does not exist, if CommonMethods gives no path, if that path does
	 * not exist, or if reading throws. The returned string is used as a file path, and that file
	 * is what is read.
	 */
	public byte[] getFileToByte(String mFilePath) {
		byte[] b = null;

		File file_img = new File(mFilePath);
		if (file_img.exists()) {
			String bytes64Str = "";
			bytes64Str = new CommonMethods(context).getByteImage(mFilePath);

			if (bytes64Str != null) {
				try {

					File file = new File(bytes64Str);

					if (file.exists()) {
						InputStream inputStream = new FileInputStream(file);
						long fileSize = file.length();
						// The buffer size is the file length at this moment, so a single read is
						// expected to fill it.
						b = new byte[(int) fileSize];

						inputStream.read(b, 0, (int) fileSize);

						inputStream.close();

					}

					System.gc();
				} catch (IOException e) {
				}

			}
			// This runs whenever the original file exists, whether or not the read succeeded. It
			// must stay after the read, because the read takes its data from a file CommonMethods
			// produced.
			new CommonMethods(context).deleteImageFile();
		}

		return b;
	}

	/**
	 * Reads mFilePath as given, with no conversion and no delete afterwards. A null path returns
	 * null without touching the file system.
	 */
	private byte[] getFileToByteDatabase(String mFilePath) {
		byte[] b = null;

		if (mFilePath != null) {
			try {
				File file = new File(mFilePath);

				if (file.exists()) {
					InputStream inputStream = new FileInputStream(file);
					long fileSize = file.length();
					b = new byte[(int) fileSize];

					inputStream.read(b, 0, (int) fileSize);

					inputStream.close();
				}

				System.gc();
			} catch (IOException e) {
			}

		}

		return b;
	}

	/**
	 * Sends an Address/Delete command keyed by "aguid". The header gets null as its first argument
	 * and the user id as its second.
	 */
	public JsonResponse deleteAddress(String aGuid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjAddress = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjAddress.put("aguid", aGuid);

			jsonObjCommand.put("Target", "Address");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjAddress);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			// toString(2) pretty-prints with an indent of 2 and can throw JSONException, so it
			// stays inside this try.
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}

		String data = null;
		try {
			// URLEncoder leaves "req" unchanged. The JSON body is percent-encoded, e.g. {"a":1}
			// becomes %7B%22a%22%3A1%7D. If encoding throws, data stays null and is still passed
			// to sendDataHTTP.
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			// The one-argument overload is used here. validateServerUrl uses the overload that
			// also takes the target URL.
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					// Fields in the reply that JsonResponse does not declare are ignored, so the
					// parse does not fail on them.
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					// A reply that cannot be mapped gives null, the same as no reply at all.
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			// An exception from sendDataHTTP lands here, and the default JsonResponse created at
			// the top is returned, not null.
			e.printStackTrace();
		}

		return jsonResponse;
	}

	/**
	 * Sends a Category/Delete command keyed by "cguid". Request format and result handling are the
	 * same as deleteAddress.
	 */
	public JsonResponse deleteCategory(String cGuid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCategory = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjCategory.put("cguid", cGuid);

			jsonObjCommand.put("Target", "Category");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjCategory);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;

	}

	/**
	 * Sends an InventoryItems/Delete command keyed by "invitemguid". Request format and result
	 * handling are the same as deleteAddress.
	 */
	public JsonResponse deleteInventoryItems(String invitemguid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjInventoryItems = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjInventoryItems.put("invitemguid", invitemguid);

			jsonObjCommand.put("Target", "InventoryItems");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjInventoryItems);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;

	}

	/**
	 * Sends a Customer/Delete command. It uses the key "cguid", like deleteCategory, so only the
	 * Target value tells the two commands apart.
	 */
	public JsonResponse deleteCustomer(String customerGuid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCustomer = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjCustomer.put("cguid", customerGuid);

			jsonObjCommand.put("Target", "Customer");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjCustomer);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;

	}

	/**
	 * Sends a VendorCategory/Delete command keyed by "vcguid". Request format and result handling
	 * are the same as deleteAddress.
	 */
	public JsonResponse deleteVendorCategory(String vendorCatGuid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjVendorCategory = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjVendorCategory.put("vcguid", vendorCatGuid);

			jsonObjCommand.put("Target", "VendorCategory");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjVendorCategory);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;

	}

	/**
	 * Sends a Product/Delete command keyed by "pguid". deleteProductImage uses the same key and
	 * Target with a different Method.
	 */
	public JsonResponse deleteProduct(String productGuid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjProduct = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjProduct.put("pguid", productGuid);

			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjProduct);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;

	}

	/**
	 * Checks serverUrl by sending the command to that URL itself rather than the default endpoint.
	 * This is the only request here that is encrypted and marked reqenc=true. As in the delete
	 * methods, the result is a parsed response, null, or the default instance.
	 */
	public JsonResponse validateServerUrl(String serverUrl, String userid) {

		JsonResponse jsonResponse = new JsonResponse();

		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		JSONObject jsonObjPhones = new JSONObject();
		JSONObject jsonObjOtherPhones = new JSONObject();
		JSONArray arObjPhones = new JSONArray();
		JSONArray arOtherObjPhones = new JSONArray();

		JSONObject jsonObjStatus = new JSONObject();
		JSONObject jsonObjResult = new JSONObject();

		try {
			jsonObjCommandArgs.put("url", serverUrl);
			// "key" and "value" are sent as empty strings, so both fields are present in the Args
			// object.
			jsonObjCommandArgs.put("key", "");
			jsonObjCommandArgs.put("value", "");

			jsonObjCommand.put("Target", "Url");
			jsonObjCommand.put("Method", "IsValid");
			jsonObjCommand.put("Args", jsonObjCommandArgs);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, userid));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("ValidateURL", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			String key;
			// The AES call below takes this value as its key.
			key = "PLACEHOLDER_KEY!";
			// The request is AES-encrypted and sent hex-encoded
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(EncryptorHelper
							.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), key)), "UTF-8");
		} catch (UnsupportedEncodingException xyz) {
			xyz.printStackTrace();
		} catch (IOException abc) {
			abc.printStackTrace();
		}

		try {
			// Passing serverUrl sends the request to the address being checked. A reply that is
			// null or cannot be parsed gives null.
			String respString = ConnectionManger.sendDataHTTP(data, serverUrl);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;
	}

	/**
	 * Sends Target "Product" with Method "DeleteImage", keyed by "pguid". The request has the same
	 * shape as deleteProduct, and only the Method differs.
	 */
	public JsonResponse deleteProductImage(String productGuid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjProductImage = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjProductImage.put("pguid", productGuid);

			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "DeleteImage");
			jsonObjCommand.put("Args", jsonObjProductImage);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));

			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;

	}

	/**
	 * The only delete here with two keys: "payguid" names the payment and "soguid" names its sales
	 * order. Both go in the same Args object.
	 */
	public JsonResponse deletePayment(String paymentGUID, String newSalesOrderGuid, String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjProduct = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			jsonObjProduct.put("payguid", paymentGUID);
			jsonObjProduct.put("soguid", newSalesOrderGuid);

			jsonObjCommand.put("Target", "Payment");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjProduct);

			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		try {
			String respString = ConnectionManger.sendDataHTTP(data);

			if (respString != null) {
				try {

					// Convert the JSON response string to an object
					ObjectMapper mapperObj = new ObjectMapper();
					mapperObj.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapperObj.readValue(respString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse = null;
					e.printStackTrace();
				}

			} else
				jsonResponse = null;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return jsonResponse;

	}


/**
 * Each method wraps one or more Target/Method/Args commands plus a Header in a CommandCollection
 * object and posts it as the req form field through ConnectionManger.sendDataHTTP. The reply is
 * read into JsonResponse. JSON and encoding errors are only printed, so a request is still sent
 * with whatever envelope was built up to that point.
 */

	/** sync contact by contact guid */
	public JsonResponse syncContact(String cguid,String systemUserID) {

		JsonResponse jsonResponse= new JsonResponse();
		
		JSONObject jsonObjTransLog = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		// String.valueOf turns a null cguid into the text null, so the lookup searches for that
		// literal instead of failing.
		try {
			// single quotes are doubled so the guid stays inside the SQL string literal
			Cursor curCont = DBAdapter.getAllRows("Contact", "ContactGUID='"+String.valueOf(cguid).replace("'", "''")+"'");
			// When no row matches, the envelope stays empty and the request still goes out with
			// req={} (encoded as req=%7B%7D).
			if (curCont != null && curCont.getCount() > 0) {

				jsonObjTransLog.put("cguid",cguid);
				// The org and business unit guids come from DBAdapter here, not from the contact
				// row, unlike syncContactAll.
				jsonObjTransLog.put("orgguid", DBAdapter.getORGGUID());
				jsonObjTransLog.put("buguid", DBAdapter.getBUGUID());
				jsonObjTransLog.put("cfname",curCont.getString(curCont.getColumnIndex("FirstName")));
				jsonObjTransLog.put("cmname",curCont.getString(curCont.getColumnIndex("MiddleName")));
				jsonObjTransLog.put("clname",curCont.getString(curCont.getColumnIndex("LastName")));
				jsonObjTransLog.put("cdesc",curCont.getString(curCont.getColumnIndex("Description")));
				jsonObjTransLog.put("cjobtitle",curCont.getString(curCont.getColumnIndex("JobTitle")));
				jsonObjTransLog.put("cphone1",curCont.getString(curCont.getColumnIndex("Phone1")));
				jsonObjTransLog.put("cphone1ext",curCont.getString(curCont.getColumnIndex("Phone1Ext")));
				jsonObjTransLog.put("cphone2",curCont.getString(curCont.getColumnIndex("Phone2")));
				jsonObjTransLog.put("cphone2ext",curCont.getString(curCont.getColumnIndex("Phone2Ext")));
				jsonObjTransLog.put("cmobile1",curCont.getString(curCont.getColumnIndex("Mobile1")));
				jsonObjTransLog.put("cmobile2",curCont.getString(curCont.getColumnIndex("Mobile2")));
				jsonObjTransLog.put("cfax",curCont.getString(curCont.getColumnIndex("Fax")));
				jsonObjTransLog.put("cemail1",curCont.getString(curCont.getColumnIndex("Email1")));
				jsonObjTransLog.put("cemail2",curCont.getString(curCont.getColumnIndex("Email2")));
				jsonObjTransLog.put("ctguid",curCont.getString(curCont.getColumnIndex("ContactTypeGUID")));
				// A key put with a null value is dropped by org.json, so the other fields vanish
				// from Args when their column is null. ddate is swapped for an empty string so it
				// is always present.
				jsonObjTransLog.put("ddate",curCont.getString(curCont.getColumnIndex("DownloadedOn"))!= null ? curCont.getString(curCont.getColumnIndex("DownloadedOn")) :"");
				
				// SyncStatus must be non-null here. A null value throws NullPointerException,
				// which the JSONException handler does not catch. Status 2 adds skipconflict=1 to
				// the Args.
				if(curCont.getString(curCont.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")){
					jsonObjTransLog.put("skipconflict","1");
				}

				jsonObjCommand.put("Target", "Contact");
				jsonObjCommand.put("Method", "Save");
				jsonObjCommand.put("Args", jsonObjTransLog);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
				jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

				// The log uses an indent of 2 only for readability. The request body below uses
				// the compact toString().
				Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			// The fixed parameters are sent literally and only the req value is URL-encoded. If
			// encoding throws, data stays null and null is passed to sendDataHTTP.
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
					URLEncoder.encode("req", "UTF-8") 
					+ "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					// Unknown reply fields are ignored, so extra properties from the server do not
					// turn a good reply into a null result.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else
				jsonResponse=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is null when sendDataHTTP returns null or the reply cannot be parsed. If
		// sendDataHTTP itself throws, the outer catch keeps the empty JsonResponse created at the
		// start, so callers see a non-null object with nothing filled in.
		return jsonResponse;
	}

	/** sync contact by all pending contacts */
	public JsonResponse syncContactAll(String systemUserID) {

		// Same reply handling as syncContact: null for no reply or an unparsable reply, and an
		// empty JsonResponse if sending throws.
		JsonResponse jsonResponse= new JsonResponse();
		
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		JSONArray jsonArrayContact = new JSONArray();

		try {
			// Only rows with SyncStatus '0' are sent. Each becomes its own Contact/Save command.
			Cursor curContact = DBAdapter.getAllRows("Contact", "SyncStatus = '0'");
			if (curContact != null && curContact.getCount() > 0) {

				// Rows are read from the cursor's current position, and moveToNext advances once
				// per command. getCount bounds the loop, so three pending rows give three
				// commands.
				for(int i=0;i<curContact.getCount();i++){

					JSONObject jsonObjTransLog = new JSONObject();
					JSONObject jsonObjCommand = new JSONObject();

					jsonObjTransLog.put("cguid",curContact.getString(curContact.getColumnIndex("ContactGUID")));
					// Unlike syncContact, the org and business unit guids come from each row's own
					// columns. No ddate or skipconflict is added.
					jsonObjTransLog.put("orgguid",curContact.getString(curContact.getColumnIndex("OrganizationGUID")));
					jsonObjTransLog.put("buguid", curContact.getString(curContact.getColumnIndex("BusinessUnitGUID")));
					jsonObjTransLog.put("cfname",curContact.getString(curContact.getColumnIndex("FirstName")));
					jsonObjTransLog.put("cmname",curContact.getString(curContact.getColumnIndex("MiddleName")));
					jsonObjTransLog.put("clname",curContact.getString(curContact.getColumnIndex("LastName")));
					jsonObjTransLog.put("cdesc",curContact.getString(curContact.getColumnIndex("Description")));
					jsonObjTransLog.put("cjobtitle",curContact.getString(curContact.getColumnIndex("JobTitle")));
					jsonObjTransLog.put("cphone1",curContact.getString(curContact.getColumnIndex("Phone1")));
					jsonObjTransLog.put("cphone1ext",curContact.getString(curContact.getColumnIndex("Phone1Ext")));
					jsonObjTransLog.put("cphone2",curContact.getString(curContact.getColumnIndex("Phone2")));
					jsonObjTransLog.put("cphone2ext",curContact.getString(curContact.getColumnIndex("Phone2Ext")));
					jsonObjTransLog.put("cmobile1",curContact.getString(curContact.getColumnIndex("Mobile1")));
					jsonObjTransLog.put("cmobile2",curContact.getString(curContact.getColumnIndex("Mobile2")));
					jsonObjTransLog.put("cfax",curContact.getString(curContact.getColumnIndex("Fax")));
					jsonObjTransLog.put("cemail1",curContact.getString(curContact.getColumnIndex("Email1")));
					jsonObjTransLog.put("cemail2",curContact.getString(curContact.getColumnIndex("Email2")));
					jsonObjTransLog.put("ctguid",curContact.getString(curContact.getColumnIndex("ContactTypeGUID")));

					jsonObjCommand.put("Target", "Contact");
					jsonObjCommand.put("Method", "Save");
					jsonObjCommand.put("Args", jsonObjTransLog);

					jsonArrayContact.put(jsonObjCommand);
					curContact.moveToNext();
				}				
			}
			// The cursor is closed once all rows are copied into JSON, before the envelope is
			// assembled.
			if(curContact!=null && !curContact.isClosed()){
				curContact.close();
			}
			// Command is an array here but a single object in syncContact. With no pending rows,
			// an empty array is still sent together with the Header.
			jsonObjCommandCollection.put("Command", jsonArrayContact);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
					URLEncoder.encode("req", "UTF-8") 
					+ "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else
				jsonResponse=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/** sync VendorContactMap by VendorContactMap guid */
	public JsonResponse VendorContactMap(String vcmguid,String vguid,String cguid,String systemUserID) {

		JsonResponse jsonResponse= new JsonResponse();
		
		JSONObject jsonObjTransLog = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		try {

			jsonObjTransLog.put("vcmguid",vcmguid);
			jsonObjTransLog.put("vguid",vguid);
			jsonObjTransLog.put("cguid",cguid);

			jsonObjCommand.put("Target", "VendorContactMap");
			jsonObjCommand.put("Method", "Save");
			jsonObjCommand.put("Args", jsonObjTransLog);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
					URLEncoder.encode("req", "UTF-8") 
					+ "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else
				jsonResponse=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/** sync all VendorContactMap by all pending VendorContactMap */
	public JsonResponse syncAllVendorContactMap(String systemUserID) {

		JsonResponse jsonResponse= new JsonResponse();
		
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		JSONArray jsonArrayVendorContactMap = new JSONArray();

		try {
			// Pending maps are rows with SyncStatus '0'. Each becomes one VendorContactMap/Save
			// command in the Command array.
			Cursor curVendorContactMap = DBAdapter.getAllRows("VendorContactMap", "SyncStatus = '0'");
			if (curVendorContactMap != null && curVendorContactMap.getCount() > 0) {
				for(int i=0;i<curVendorContactMap.getCount();i++){

					JSONObject jsonObjTransLog = new JSONObject();
					JSONObject jsonObjCommand = new JSONObject();

					jsonObjTransLog.put("vcmguid",curVendorContactMap.getString(curVendorContactMap.getColumnIndex("VendorContactMapGUID")));
					jsonObjTransLog.put("vguid",curVendorContactMap.getString(curVendorContactMap.getColumnIndex("VendorGUID")));
					jsonObjTransLog.put("cguid", curVendorContactMap.getString(curVendorContactMap.getColumnIndex("ContactGUID")));

					jsonObjCommand.put("Target", "VendorContactMap");
					jsonObjCommand.put("Method", "Save");
					jsonObjCommand.put("Args", jsonObjTransLog);

					jsonArrayVendorContactMap.put(jsonObjCommand);
					curVendorContactMap.moveToNext();
				}				
			}
			// The cursor is closed after the loop. With no pending rows, an empty Command array is
			// still posted.
			if(curVendorContactMap!=null && !curVendorContactMap.isClosed()){
				curVendorContactMap.close();
			}

			jsonObjCommandCollection.put("Command", jsonArrayVendorContactMap);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
					URLEncoder.encode("req", "UTF-8") 
					+ "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else
				jsonResponse=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/** sync delete contact by contact guid */
	public JsonResponse deleteContact(String systemUserID, String cguid) {

		JsonResponse jsonResponse= new JsonResponse();
		JSONObject jsonObjProduct = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		try {
			// Only the guid is sent for Delete. A null cguid leaves Args empty.
			jsonObjProduct.put("cguid", cguid);

			jsonObjCommand.put("Target", "Contact");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjProduct);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
					URLEncoder.encode("req", "UTF-8") 
					+ "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else
				jsonResponse=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/** sync delete VendorContactMap by VendorContactMap guid */
	public JsonResponse deleteVendorContactMap(String _selcontactMapGuid,String systemUserID) {

		JsonResponse jsonResponse= new JsonResponse();
		JSONObject jsonObjProduct = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		try {
			// The server receives only vcmguid for a delete, not the vendor or contact guid.
			jsonObjProduct.put("vcmguid", _selcontactMapGuid);

			jsonObjCommand.put("Target", "VendorContactMap");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjProduct);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
					URLEncoder.encode("req", "UTF-8") 
					+ "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else
				jsonResponse=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/** sync ContactType by contact type guid */
	public JsonResponse syncContactType(String ctguid,String orgguid,String buguid,String ctname,String desc,String systemUserID) {

		JsonResponse jsonResponse= new JsonResponse();
		
		JSONObject jsonObjContactType = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		try {
			// single quotes are doubled so the guid stays inside the SQL string literal
			Cursor curContType = DBAdapter.getAllRows("ContactType", "ContactTypeGUID='"+String.valueOf(ctguid).replace("'", "''")+"'");
			if (curContType != null && curContType.getCount() > 0) {

				jsonObjContactType.put("ctguid",ctguid);
				// orgguid and buguid come from DBAdapter, and ctname and desc come from the row.
				// The same-named arguments are not what is sent.
				jsonObjContactType.put("orgguid", DBAdapter.getORGGUID());
				jsonObjContactType.put("buguid", DBAdapter.getBUGUID());
				jsonObjContactType.put("ctname",curContType.getString(curContType.getColumnIndex("ContactTypeName")));
				jsonObjContactType.put("desc",curContType.getString(curContType.getColumnIndex("Description")));
				// DownloadedOn null is sent as an empty string, so ddate is always present. Null
				// ctname or desc columns drop those keys.
				jsonObjContactType.put("ddate",curContType.getString(curContType.getColumnIndex("DownloadedOn")) != null ? curContType.getString(curContType.getColumnIndex("DownloadedOn")) : "");
				
				// Status 2 marks the record to skip conflict checks on the server. A null
				// SyncStatus throws NullPointerException, which is not caught here.
				if(curContType.getString(curContType.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")){
					jsonObjContactType.put("skipconflict","1");
				}

				jsonObjCommand.put("Target", "ContactType");
				jsonObjCommand.put("Method", "Save");
				jsonObjCommand.put("Args", jsonObjContactType);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
				jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

				Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" +
					URLEncoder.encode("req", "UTF-8") 
					+ "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString, JsonResponse.class);
				} catch (Exception e) {
					jsonResponse=null;
					e.printStackTrace();
				}
			}else
				jsonResponse=null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}


// Builds sync and maintenance request payloads, sends them over HTTP and parses the JSON response.

	/**
	 * Sends one ContactType Save command for each row still marked SyncStatus '0'. Returns the
	 * parsed response, or null when there is no reply or it fails to parse. If the send itself
	 * throws, it returns the empty JsonResponse created at the start.
	 */
	public JsonResponse syncAllContactType(String systemUserID) {
		JsonResponse jsonResponse = new JsonResponse();
		JSONArray jsonArrayContactType = new JSONArray();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		// -----------------------------------------------------------
		try {
			// Getting all records For Sync Status = 0
			Cursor curContactType = DBAdapter.getAllRows( "ContactType", "SyncStatus = '0'" );
			// With no pending rows the loop is skipped, and a request with an empty Command array
			// is still sent.
			if( curContactType != null && curContactType.getCount() > 0 ) {
				for( int i = 0; i < curContactType.getCount(); i++ ) {
					// Json Object For Contact Type
					JSONObject jsonObjContactType = new JSONObject();
					JSONObject jsonObjCommand = new JSONObject();
					
					// A null value leaves its key out of the Args, because JSONObject.put with
					// null removes the mapping.
					jsonObjContactType.put( "ctguid", curContactType.getString( curContactType.getColumnIndex( "ContactTypeGUID" )));
					jsonObjContactType.put( "orgguid", curContactType.getString( curContactType.getColumnIndex( "OrganizationGUID" )));
					jsonObjContactType.put( "buguid", curContactType.getString( curContactType.getColumnIndex( "BusinessUnitGUID" )));
					jsonObjContactType.put( "ctname", curContactType.getString( curContactType.getColumnIndex( "ContactTypeName" )));
					jsonObjContactType.put( "desc", curContactType.getString( curContactType.getColumnIndex( "Description" )));
					
					jsonObjCommand.put("Target", "ContactType");
					jsonObjCommand.put("Method", "Save");
					jsonObjCommand.put("Args", jsonObjContactType);
					
					jsonArrayContactType.put(jsonObjCommand);
					curContactType.moveToNext();
				}
				
				if( curContactType != null && !curContactType.isClosed() ) {
					curContactType.close();
				}
			}

			jsonObjCommandCollection.put( "Header", getHeaderJsonData( null , systemUserID ));
			// Here Command is an array of commands, while the other methods send a single command
			// object.
			jsonObjCommandCollection.put("Command", jsonArrayContactType);
			jsonObjCommandCollectionSet.put("CommandCollection",jsonObjCommandCollection);
			// The indented form is only for the log; the request body uses the compact toString().
			Log.i( "Sync", jsonObjCommandCollectionSet.toString( 2 )); 
		}catch ( JSONException e ) {
			e.printStackTrace();
		}
		// -----------------------------------------------------------
		// Sending Data On Server........
		String data = null;
		// If building the JSON failed above, whatever was added before the exception is still
		// encoded and sent.
		try {
			// The form body is the fixed mode and format fields, then req set to the URL-encoded
			// JSON. For example, {"a":1} is sent as req=%7B%22a%22%3A1%7D.
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" 
					+ URLEncoder.encode( "req", "UTF-8" ) + "=" + URLEncoder.encode( jsonObjCommandCollectionSet.toString(), "UTF-8" );
		} catch( UnsupportedEncodingException e1 ) {
			// UnsupportedEncodingException extends IOException, so it has to be caught first or
			// the code does not compile.
			e1.printStackTrace();
		} catch( IOException e1 ) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data );
			if( jsonResponseString != null ) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					// Unknown response fields are ignored instead of failing the parse, so extra
					// fields from the server do not turn the result into null.
					mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
					jsonResponse = mapper.readValue( jsonResponseString, JsonResponse.class );
				}catch( Exception e ) {
					// A reply that is not valid JSON for JsonResponse gives null, the same as no
					// reply at all.
					jsonResponse = null;
					e.printStackTrace();
				}
			}else {
				jsonResponse = null;
			}
		}catch( Exception e ) {
			// A throw from sendDataHTTP lands here, so the caller gets the empty JsonResponse from
			// the start rather than null.
			e.printStackTrace();
		}
		return jsonResponse;
	}
	
	
	/**
	 * Sends a single ContactType Delete command for the given ctguid. The null and empty-object
	 * results follow the same rules as syncAllContactType.
	 */
	public JsonResponse deleteContactType( String systemUserID, String _selcontacttypeGuid){
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjContactType = new JSONObject();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet	   = new JSONObject();
		try {
			jsonObjContactType.put("ctguid", _selcontacttypeGuid);
			jsonObjCommand.put("Target", "ContactType");
			jsonObjCommand.put("Method", "Delete");
			jsonObjCommand.put("Args", jsonObjContactType);
			
			// Command is a single object here, not an array.
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData( null , systemUserID ));
			jsonObjCommandCollectionSet.put("CommandCollection" , jsonObjCommandCollection);
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//Sending Data On Server........
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();

		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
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
		
	
	/**.........................Sync Product Unit Map..............................**/ 
	public JsonResponse syncProductUnitMap(String uguid, String isenabled, String isdefaultpurunit, String pguid, String systemUserID, String isdefaultsaleunit) {
		// Saves one unit mapping for product pguid. Args holds pguid beside unitmaps.unitmap, an
		// array with exactly one entry. The flag values are sent as the strings given.
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommandImageAttr = new JSONObject();
		JSONObject jsonObjCommandUnitMaps = new JSONObject();
		JSONArray jsonObjCommandUnitMap = new JSONArray();
		JSONObject jsonObjCommand = new JSONObject();
		JSONObject jsonObjCommandArgs = new JSONObject();
		JSONObject jsonObjCommandCollection = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		// -----------------------------------------------------------
		try {
			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "SaveUnitMap");

			jsonObjCommandImageAttr.put("uguid", uguid);
			jsonObjCommandImageAttr.put("isenabled", isenabled);
			jsonObjCommandImageAttr.put("isdefaultpurunit", isdefaultpurunit);
			jsonObjCommandImageAttr.put("isdefaultsaleunit", isdefaultsaleunit);
			jsonObjCommandArgs.put("pguid", pguid);
	
			
			// The single mapping still goes inside an array because unitmap is sent as a list.
			jsonObjCommandUnitMap.put(jsonObjCommandImageAttr);
			jsonObjCommandUnitMaps.put("unitmap", jsonObjCommandUnitMap);
			
			jsonObjCommandArgs.put("unitmaps", jsonObjCommandUnitMaps);
			jsonObjCommand.put("Args", jsonObjCommandArgs);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData( null , systemUserID ));
			jsonObjCommandCollectionSet.put( "CommandCollection", jsonObjCommandCollection );
			Log.i("UnitMap", jsonObjCommandCollectionSet.toString( 2 ));

		} catch ( JSONException e ){
			e.printStackTrace();
		}
		// -----------------------------------------------------------

		// Sending Data On Server........
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
							+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();

		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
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
	
	/**.........................Sync Product Category Map..............................**/
	public JsonResponse syncProductCategoryMap(String pcmGUID, String cGUID, String pGUID, String systemUserID, String isdefault, String ddate, String syncStastus) {
		// Saves one product-category mapping. syncStastus must not be null: equalsIgnoreCase on
		// null throws NullPointerException, which the JSONException catch does not handle, so it
		// leaves the method.
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjProductCatMapType  = new JSONObject();
		JSONObject jsonObjCommand  = new JSONObject();
		JSONObject jsonObjCommandCollection  = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		// -----------------------------------------------------------
		try {
				jsonObjProductCatMapType.put("pcmguid", pcmGUID);
				jsonObjProductCatMapType.put("pguid", pGUID);
				jsonObjProductCatMapType.put("cguid", cGUID);
				jsonObjProductCatMapType.put("isdefault", isdefault);
				jsonObjProductCatMapType.put("ddate", ddate);
				
				// A status of "2", compared without case, adds skipconflict "1" to the Args. Any
				// other status sends no skipconflict key.
				if(syncStastus.equalsIgnoreCase( "2" )) {
					jsonObjProductCatMapType.put("skipconflict", "1");
				}
				
				jsonObjCommand.put("Target", "ProductCategoryMap");
				jsonObjCommand.put("Method", "Save");
				jsonObjCommand.put("Args", jsonObjProductCatMapType);
				jsonObjCommandCollection.put("Command", jsonObjCommand);
				jsonObjCommandCollection.put("Header", getHeaderJsonData( null , systemUserID ));
				jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
				Log.i( "Sync", jsonObjCommandCollectionSet.toString( 2 ));
						
		} catch( JSONException e ) {
			e.printStackTrace();
		}
		// -----------------------------------------------------------
		// Sending Data On Server........
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch( UnsupportedEncodingException e1 ) {
			e1.printStackTrace();
		} catch( IOException e1 ) {
			e1.printStackTrace();
		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if( jsonResponseString != null ) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
					jsonResponse = mapper.readValue( jsonResponseString, JsonResponse.class );
				}catch( Exception e ) {
					jsonResponse = null;
					e.printStackTrace();
				}
			}else {
				jsonResponse = null;
			}
		}catch( Exception e ) {
			e.printStackTrace();
		}
		return jsonResponse;
	}
	
	
	public JsonResponse getFtpDetails(String orgguid, String buguid, String name, String description, String dbname, String dbdata, String dbext, String dburl, String systemUserID ) {
		// Asks for FTP details with a command that has no Args. Of the parameters, only
		// systemUserID reaches the request, through the header.
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjCommand   = new JSONObject();
		JSONObject jsonObjCommandCollection  = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		// -----------------------------------------------------------
		try {
			getFileToByteDatabase( "data/data/com.cyreto.goodsorder/databases/GoodsOrder.db" );
			jsonObjCommand.put("Target", "DeviceDatabaseBackup");
			jsonObjCommand.put("Method", "GetFTPDetails");
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData( null , systemUserID ));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i( "Sync", jsonObjCommandCollectionSet.toString( 2 ));
					
		} catch( JSONException e ) {
			e.printStackTrace();
		}

		// -----------------------------------------------------------
		// Sending Data On Server........
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch( UnsupportedEncodingException e1 ) {
			e1.printStackTrace();
		} catch( IOException e1 ) {
			e1.printStackTrace();

		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if( jsonResponseString != null ) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
					jsonResponse = mapper.readValue( jsonResponseString, JsonResponse.class );
				}catch( Exception e ) {
					jsonResponse = null;
					e.printStackTrace();
				}
			}else {
				jsonResponse = null;
			}
		}catch( Exception e ) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	public JsonResponse saveDatabaseItems(String orgguid, String buguid, String name, String description, String dbname, String systemUserID, String methodName ) {
		// Requests an ExportDatabase backup. The name parameter is sent under the key filename.
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjDatabase = new JSONObject();
		JSONObject jsonObjCommand  = new JSONObject();
		JSONObject jsonObjCommandCollection  = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		// -----------------------------------------------------------
		try {
			jsonObjDatabase.put("orgguid", orgguid);
			jsonObjDatabase.put("buguid", buguid);
			jsonObjDatabase.put("filename", name);
			jsonObjDatabase.put("description", description);
			jsonObjDatabase.put("dbname", dbname);
		
			jsonObjCommand.put("Target", "DeviceDatabaseBackup");
			jsonObjCommand.put("Method", "ExportDatabase");
			jsonObjCommand.put("Args", jsonObjDatabase);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData( null , systemUserID ));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i( "Sync", jsonObjCommandCollectionSet.toString( 2 ));
					
		} catch( JSONException e ) {
			e.printStackTrace();
		}

		// -----------------------------------------------------------
		// Sending Data On Server........
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch( UnsupportedEncodingException e1 ) {
			e1.printStackTrace();
		} catch( IOException e1 ) {
			e1.printStackTrace();

		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if( jsonResponseString != null ) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
					jsonResponse = mapper.readValue( jsonResponseString, JsonResponse.class );
				}catch( Exception e ) {
					jsonResponse = null;
					e.printStackTrace();
				}
			}else {
				jsonResponse = null;
			}
		}catch( Exception e ) {
			e.printStackTrace();
		}
		return jsonResponse;
	}
	
	public JsonResponse mailDatabase(String orgguid, String buguid, String name, String mailto, String mailcc, String mailbcc, String sub, String systemUserID ) {
		// Asks the server to email a backup file. The name parameter is sent as filename, along
		// with the recipients and subject; null recipients are left out of the Args.
		JsonResponse jsonResponse = new JsonResponse();
		JSONObject jsonObjDatabase = new JSONObject();
		JSONObject jsonObjCommand  = new JSONObject();
		JSONObject jsonObjCommandCollection  = new JSONObject();
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		// -----------------------------------------------------------
		try {
			jsonObjDatabase.put("orgguid", orgguid);
			jsonObjDatabase.put("buguid", buguid);
			jsonObjDatabase.put("mailto", mailto);
			jsonObjDatabase.put("mailcc", mailcc);
			jsonObjDatabase.put("mailbcc", mailbcc);
			jsonObjDatabase.put("sub", sub);
			jsonObjDatabase.put("filename", name);
			
			jsonObjCommand.put("Target", "DeviceDatabaseBackup");
			jsonObjCommand.put("Method", "Email");
			jsonObjCommand.put("Args", jsonObjDatabase);
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			jsonObjCommandCollection.put("Header", getHeaderJsonData( null , systemUserID ));
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
			Log.i( "Sync", jsonObjCommandCollectionSet.toString( 2 ));
					
		} catch( JSONException e ) {
			e.printStackTrace();
		}

		// -----------------------------------------------------------
		// Sending Data On Server........
		String data = null;
		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "="
					+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch( UnsupportedEncodingException e1 ) {
			e1.printStackTrace();
		} catch( IOException e1 ) {
			e1.printStackTrace();

		}

		try {
			String jsonResponseString = ConnectionManger.sendDataHTTP(data);
			if( jsonResponseString != null ) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure( DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false );
					jsonResponse = mapper.readValue( jsonResponseString, JsonResponse.class );
				}catch( Exception e ) {
					jsonResponse = null;
					e.printStackTrace();
				}
			}else {
				jsonResponse = null;
			}
		}catch( Exception e ) {
			e.printStackTrace();
		}
		return jsonResponse;
	}


/**
 * Builds "CommandCollection" requests (a Command with Target, Method and Args, plus a Header),
 * posts them through ConnectionManger.sendDataHTTP and maps the reply onto JsonResponse. Each
 * method returns null when there is no reply or it cannot be parsed, and an empty JsonResponse
 * when sending throws.
 */

	/**
	 * Sends one product with its categories, unit maps and category maps as Product.Save_V2,
	 * AES-encrypted and hex-encoded.
	 */
	public JsonResponse syncProductByGUID(String productGuid,String systemUserID) {
		JsonResponse jsonResponse = new JsonResponse();
		/* Method attribute */
		JSONObject jsonObjCommand = new JSONObject();

		/* Args attribute of Method */
		JSONObject jsonObjCommandArgs = new JSONObject();

		/* Command object */
		JSONObject jsonObjCommandCollection = new JSONObject();

		/* Main Json Object */
		JSONObject jsonObjCommandCollectionSet = new JSONObject();

		/* Unit maps, category maps and categories of the product */
		JSONObject jsonObjCommandunitmaps = new JSONObject();
		JSONArray jsonObjCommandunitmap = new JSONArray();

		JSONObject jsonObjCommandCatmaps = new JSONObject();
		JSONArray jsonObjCommandCatmap = new JSONArray();

		JSONArray jsonObjCommandCategoryArray = new JSONArray();
		JSONObject jsonObjCommandCategories = new JSONObject();

		/* Category attributes */
		JSONObject jsonObjCommandCategory = new JSONObject();
		String stringItemGuid;
		// Quotes are doubled so the GUID stays a single SQL string literal
		stringItemGuid = productGuid == null ? null : productGuid.replace("'", "''");
		String query;
		try {
			// The JOIN has no ON clause; the WHERE clause holds the join condition. Only
			// categories whose SyncStatus is '0' are sent, and only when both the map row and the
			// category are active.
			query = new StringBuilder()
			.append("SELECT c.CategoryGUID AS CategoryGUID, c.Name AS Name, c.Description AS Description, c.ImageUrl AS ImageUrl, c.ImageExt AS ImageExt, m.IsDefault AS IsDefault, c.DownloadOn As DownloadOn")
			.append(" FROM Category c JOIN ProductCategoryMap m")
			.append(" WHERE m.ProductGUID = '").append(stringItemGuid)
			.append("' AND m.CategoryGUID = c.CategoryGUID AND c.SyncStatus = '0' AND m.ActiveStatus='1' AND c.ActiveStatus='1'")
			.toString();
			Cursor curCat = DBAdapter.query(query, null);

			// With no rows, "categories" is still put, but as an empty object with no "category"
			// array. The unit map and category map sections behave the same way.
			if (curCat != null && curCat.getCount() > 0) {
				for (int k = 0; k < curCat.getCount(); k++) {
					jsonObjCommandCategory = new JSONObject();
					jsonObjCommandCategory.put("cguid", curCat.getString(
							curCat.getColumnIndex("CategoryGUID")));
					jsonObjCommandCategory.put("cname", curCat.getString(
							curCat.getColumnIndex("Name")));
					jsonObjCommandCategory.put(
							"cdesc",
							curCat.getString(
									curCat.getColumnIndex("Description")));
					// Category images are not sent here, so these keys always carry empty strings.
					jsonObjCommandCategory.put("imgdata","");
					jsonObjCommandCategory.put("imgextn","");
					jsonObjCommandCategory.put("isdefault", curCat.getString(
							curCat.getColumnIndex("IsDefault")));
					// JSONObject.put with a null value removes the key. Mapping a null DownloadOn
					// to "" keeps "ddate" present.
					jsonObjCommandCategory.put("ddate",curCat.getString(curCat
							.getColumnIndex("DownloadOn")) != null ? curCat.getString(curCat.getColumnIndex("DownloadOn")) : "");
							jsonObjCommandCategoryArray.put(jsonObjCommandCategory);
							curCat.moveToNext();
				}
				jsonObjCommandCategories.put("category",
						jsonObjCommandCategoryArray);
				curCat.close();
			}
			jsonObjCommandArgs.put("categories", jsonObjCommandCategories);
			/* Get ProductUnitMap Data from local Database */

			Cursor curProductUnitMap = DBAdapter
			.getAllRows(
					"ProductUnitMap",
					"ProductGUID='"
					+ stringItemGuid
					+ "' AND ActiveStatus='1'");

			if (curProductUnitMap != null
					&& curProductUnitMap.getCount() > 0) {
				for (int j = 0; j < curProductUnitMap.getCount(); j++) {
					JSONObject jsonObjCommandunit = new JSONObject();
					jsonObjCommandunit
					.put("pumguid",
							curProductUnitMap
							.getString(curProductUnitMap
									.getColumnIndex("ProductUnitMapGUID")));
					jsonObjCommandunit.put(
							"uguid",
							curProductUnitMap.getString(curProductUnitMap
									.getColumnIndex("UnitGUID")));
					jsonObjCommandunit
					.put("isenabled",
							curProductUnitMap
							.getString(curProductUnitMap
									.getColumnIndex("IsEnabled")));
					jsonObjCommandunit
					.put("isdefaultpurunit",
							curProductUnitMap
							.getString(curProductUnitMap
									.getColumnIndex("IsDefaultPurchaseUnit")));
					jsonObjCommandunit
					.put("isdefaultsaleunit",
							curProductUnitMap
							.getString(curProductUnitMap
									.getColumnIndex("IsDefaultSaleUnit")));
					jsonObjCommandunitmap.put(jsonObjCommandunit);

					curProductUnitMap.moveToNext();
				}
				if (curProductUnitMap != null) {
					curProductUnitMap.close();
				}
				jsonObjCommandunitmaps
				.put("unitmap", jsonObjCommandunitmap);
			}
			jsonObjCommandArgs.put("unitmaps", jsonObjCommandunitmaps);

			/* Get ProductCategoryMap Data from local Database */

			Cursor curProductCatMap = DBAdapter
			.getAllRows(
					"ProductCategoryMap",
					"ProductGUID='"
					+ stringItemGuid
					+ "' AND ActiveStatus='1'");
			if (curProductCatMap != null && curProductCatMap.getCount() > 0) {
				for (int j = 0; j < curProductCatMap.getCount(); j++) {
					JSONObject jsonObjCommandCat = new JSONObject();
					jsonObjCommandCat
					.put("pcmguid",
							curProductCatMap
							.getString(curProductCatMap
									.getColumnIndex("ProductCategoryMapGUID")));
					jsonObjCommandCat
					.put("pguid",
							curProductCatMap
							.getString(curProductCatMap
									.getColumnIndex("ProductGUID")));
					jsonObjCommandCat
					.put("categoryguid",
							curProductCatMap
							.getString(curProductCatMap
									.getColumnIndex("CategoryGUID")));
					jsonObjCommandCat
					.put("isdefault",
							curProductCatMap
							.getString(curProductCatMap
									.getColumnIndex("IsDefault")));
					jsonObjCommandCat
					.put("ddate",
							curProductCatMap.getString(curProductCatMap
									.getColumnIndex("DownloadOn")) != null ? curProductCatMap
													.getString(curProductCatMap
															.getColumnIndex("DownloadOn"))
																	: "");
					jsonObjCommandCatmap.put(jsonObjCommandCat);

					curProductCatMap.moveToNext();
				}
				if (curProductCatMap != null) {
					curProductCatMap.close();
				}
				jsonObjCommandCatmaps
				.put("productcategorymap", jsonObjCommandCatmap);
			}
			jsonObjCommandArgs.put("productcategorymaps", jsonObjCommandCatmaps);

			query = new StringBuilder()
			.append("SELECT * From Product where ProductGUID= '")
			.append(stringItemGuid)
			.append("' AND ActiveStatus='1'").toString();
			Cursor curProduct = DBAdapter.query(query, null);
			if (curProduct != null && curProduct.getCount() > 0) {
				// Product fields go straight into Args. If several rows match, each row overwrites
				// the same keys, so the last row wins.
				for (int i = 0; i < curProduct.getCount(); i++) {
					curProduct.getString(curProduct
							.getColumnIndex("Name"));
					jsonObjCommandArgs.put("pname", curProduct.getString(curProduct.getColumnIndex("Name")));
					// This is the caller's GUID as given, not the quote-doubled copy used in the
					// SQL.
					jsonObjCommandArgs.put("pguid", productGuid);
					jsonObjCommandArgs.put("pno", curProduct.getString(curProduct.getColumnIndex("ProductNumber")));
					jsonObjCommandArgs.put("pnolabel", curProduct.getString(curProduct.getColumnIndex("ProductNumberLabel")));
					jsonObjCommandArgs.put("pdesc", curProduct.getString(curProduct.getColumnIndex("Description")));
					jsonObjCommandArgs.put("purprice", curProduct.getString(curProduct.getColumnIndex("PurchasePrice")));
					jsonObjCommandArgs.put("saleprice", curProduct.getString(curProduct.getColumnIndex("SalePrice")));
					jsonObjCommandArgs.put("orgguid", curProduct.getString(curProduct.getColumnIndex("OrganizationGUID")));
					jsonObjCommandArgs.put("buguid", "");
					jsonObjCommandArgs.put("uguid", curProduct.getString(curProduct.getColumnIndex("UnitGUID")));
					jsonObjCommandArgs.put("isfree", curProduct.getString(curProduct.getColumnIndex("IsFreeProduct")));
					jsonObjCommandArgs.put("shippingtype", curProduct.getString(curProduct.getColumnIndex("ShippingMethodType")));
					jsonObjCommandArgs.put("minqtyforlowstock", curProduct.getString(curProduct.getColumnIndex("MinQtyForLowStock")));
					jsonObjCommandArgs.put("ispublished", curProduct.getString(curProduct.getColumnIndex("IsPublished")));
					jsonObjCommandArgs.put("publisheddate", curProduct.getString(curProduct.getColumnIndex("PublishedDate")));
					jsonObjCommandArgs.put("cansale", curProduct.getString(curProduct.getColumnIndex("CanSale")));
					jsonObjCommandArgs.put("isdisabled", curProduct.getString(curProduct.getColumnIndex("IsDisabled")));
					jsonObjCommandArgs.put("disabledreason", curProduct.getString(curProduct.getColumnIndex("DisabledReason")));
					jsonObjCommandArgs.put("ddate", curProduct.getString(curProduct.getColumnIndex("DownloadOn")) != null ? curProduct.getString(curProduct.getColumnIndex("DownloadOn")) : "");
					// Only SyncStatus "2" adds skipconflict="1". For any other status the key is
					// left out.
					if(curProduct.getString(curProduct.getColumnIndex("SyncStatus")).equalsIgnoreCase("2")){
						jsonObjCommandArgs.put("skipconflict", "1");
					}
					jsonObjCommandArgs.put("producttype", curProduct.getString(curProduct.getColumnIndex("ProductType")));
					curProduct.moveToNext();
				}
				curProduct.close();
			}
			/* Method in Json object */
			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "Save_V2");
			/* Args in Json object */
			jsonObjCommand.put("Args", jsonObjCommandArgs);
			/* Method in Command Collection on Json object */
			jsonObjCommandCollection.put("Command", jsonObjCommand);
			/* Header object */
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null,systemUserID));
			/* Command Collection Object */
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			// toString(2) can throw JSONException. That is caught below, and sending still goes
			// ahead with whatever was built so far.
			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;

		try {
			String roundtripKey = "YOUR_ENCRYPT_KEY";
			// Order matters here: the JSON text is AES-encrypted with roundtripKey, the cipher
			// bytes are turned into hex, and the hex is URL-encoded as the value of req. The
			// receiver has to undo these steps in reverse, which matches reqenc=true in the
			// prefix.
			data = requestDescription + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(jsonObjCommandCollectionSet.toString(), roundtripKey)), "UTF-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {

			String jsonResponseString = ConnectionManger.sendDataHTTP(data);

			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					// Reply fields that JsonResponse does not declare are ignored instead of
					// failing the whole parse.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					jsonResponse = mapper.readValue(jsonResponseString,JsonResponse.class);
				} catch (Exception e) {
					// A reply that is present but cannot be parsed is reported as null, the same
					// as no reply at all.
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
	 * Sends every active StoredFile row whose FileObjectGUID is the product GUID as
	 * Product.SaveImage. The file bytes are embedded in the request, which is sent unencrypted
	 * (reqenc=false).
	 */
	public JsonResponse syncProductImagesByProductGUID(String productGuId,String systemUserID) {
		JsonResponse jsonResponse = new JsonResponse();
		/* Images object to store all images of the product */
		JSONObject jsonObjCommandImages = new JSONObject();
		JSONArray jsonObjCommandImage = new JSONArray();

		JSONObject jsonObjCommand;

		/* Args object for json */
		JSONObject jsonObjCommandArgs;

		/* Command object */
		JSONObject jsonObjCommandCollection;

		/* Main Json Object */
		JSONObject jsonObjCommandCollectionSet= new JSONObject();
		try {
			/* Sync product images details */
			jsonObjCommand = new JSONObject();
			jsonObjCommand.put("Target", "Product");
			jsonObjCommand.put("Method", "SaveImage");

			/* Initialize Args and Command json objects */
			jsonObjCommandArgs = new JSONObject();
			jsonObjCommandCollection = new JSONObject();

			// Quotes are doubled so the GUID stays a single SQL string literal
			String escapedGuid = productGuId == null ? null : productGuId.replace("'", "''");
			// Quote-doubled for the same reason as in syncProductByGUID.
			Cursor cur = DBAdapter.getAllRows("StoredFile", "FileObjectGUID = '" + escapedGuid + "'" + " AND ActiveStatus='1'");

			if (cur != null && cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					JSONObject jsonObjCommandImageAttr = new JSONObject();
					byte[] s=getFileToByte(cur.getString(cur.getColumnIndex("FileUrl")));

					jsonObjCommandImageAttr.put("sfguid", cur.getString(cur.getColumnIndex("StoredFileGUID")));
					// Every image is sent with store file type "1", whatever its MIME type.
					jsonObjCommandImageAttr.put("storefiletypeid", "1");
					jsonObjCommandImageAttr.put("mimetype", cur.getString(cur.getColumnIndex("MimeType")));
					jsonObjCommandImageAttr.put("imgextn", cur.getString(cur.getColumnIndex("FileExt")));
					jsonObjCommandImageAttr.put("imgdesc", cur.getString(cur.getColumnIndex("FileDescription")));
					jsonObjCommandImageAttr.put("isprimary", cur.getString(cur.getColumnIndex("IsDefault")));
					// Hex encoding doubles the size: a 3-byte file becomes 6 characters, and a
					// 500,000-byte image becomes 1,000,000 characters before URL encoding.
					jsonObjCommandImageAttr.put("imgdata", Utils.byteArrayToHexString(s));
					jsonObjCommandImage.put(jsonObjCommandImageAttr);

					cur.moveToNext();
				}
				cur.close();
			}
			// Unlike the category sections above, the "image" array is always present, and it is
			// empty when the product has no active files.
			jsonObjCommandImages.put("image", jsonObjCommandImage);

			jsonObjCommandArgs.put("pguid", productGuId);
			jsonObjCommandArgs.put("images", jsonObjCommandImages);

			/* Args in Json object */
			jsonObjCommand.put("Args", jsonObjCommandArgs);

			/* Method in Command Collection on Json object */
			jsonObjCommandCollection.put("Command", jsonObjCommand);

			/* Header object */
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null,systemUserID));

			/* Command Collection Object */
			jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);

			Log.i("Image", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;

		try {
			// The plain JSON is only URL-encoded, so the receiver reads it as is, matching
			// reqenc=false.
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&" + URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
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

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonResponse;
	}

	/**
	 * Sends a Message.Save with the organization and business unit GUIDs read from DBAdapter.
	 * crstid, captcha, usrloc and note are always sent as empty strings.
	 */
	public JsonResponse MessageSending(String subj,String msgtxt,String msgtyp,String email,String phone,String systemUserID) {

		JsonResponse jsonResponse = new JsonResponse();
		/* Args attribute of Method */
		JSONObject jsonObj = new JSONObject();
		/* Method attribute */
		JSONObject jsonObjCommand = new JSONObject();
		/* Command object */
		JSONObject jsonObjCommandCollection = new JSONObject();
		/* Main Json Object */
		JSONObject jsonObjCommandCollectionSet = new JSONObject();
		try {

			// These GUIDs come from local storage, not from the caller, so every message is tied
			// to the organization stored on the device.
			jsonObj.put("orgguid", DBAdapter.getORGGUID());
			jsonObj.put("buguid", DBAdapter.getBUGUID());
			jsonObj.put("subj", subj);
			jsonObj.put("msgtxt", msgtxt);
			jsonObj.put("msgtyp", msgtyp);
			jsonObj.put("crstid", "");
			jsonObj.put("email", email);
			jsonObj.put("phone", phone);
			jsonObj.put("captcha", "");
			jsonObj.put("usrloc", "");
			jsonObj.put("ipadd", new CommonMethods(context).getLocalIpAddress());
			jsonObj.put("note", "");

			/* Method in Json object */
			jsonObjCommand.put("Target", "Message");
			jsonObjCommand.put("Method", "Save");

			/* Args in Json object */
			jsonObjCommand.put("Args", jsonObj);

			/* Method in Command Collection on Json object */
			jsonObjCommandCollection.put("Command", jsonObjCommand);

			/* Header object */
			jsonObjCommandCollection.put("Header", getHeaderJsonData(null,systemUserID));

			/* Command Collection Object */
			jsonObjCommandCollectionSet.put("CommandCollection",
					jsonObjCommandCollection);

			Log.i("Sync", jsonObjCommandCollectionSet.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;

		try {
			data = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"
				+ URLEncoder.encode("req", "UTF-8") + "="
				+ URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {

			String jsonResponseString = ConnectionManger.sendDataHTTP(data);

			if (jsonResponseString != null) {
				try {
					ObjectMapper mapper = new ObjectMapper();
					// Same parsing rules as the product calls: unknown reply fields are skipped,
					// and a parse failure yields null.
					mapper.configure(
							DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
							false);
					jsonResponse = mapper.readValue(jsonResponseString,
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
 * Builds request payloads from the local database and sends them through ConnectionManger.
 */

    /**
     * Builds an EmailReport command for the Reports target from local database rows and posts it.
     * reportType picks the query: transaction, inventory, ProfitLoss, lowstock, closepo or
     * closeso, compared ignoring case.
     */
    public JsonResponse sendMail(String toEmail, String mailid, String ccEmail, String bccEmail, String subj,
                                 String reportType, String systemUserID, String startDate, String endDate, String andQuery)
    {
        JsonResponse jsonResponse = new JsonResponse();
        JSONObject jsonObjEmail = new JSONObject();
        JSONObject jsonObjFilterOption = new JSONObject();
        JSONObject jsonObjReport_Info = new JSONObject();
        JSONObject jsonObjArgs = new JSONObject();
        JSONObject jsonObjCommand = new JSONObject();
        JSONObject jsonObjCommandCollection = new JSONObject();
        JSONObject jsonObjCommandCollectionSet = new JSONObject();
        JSONObject jsonObjReport = new JSONObject();
        // These builders are shared by all branches. Only one branch runs per call, so rows from
        // different reports never mix.
        JSONArray jsonArrayObject = new JSONArray();
        JSONObject jsonObjRows = new JSONObject();
        JSONObject jsonObjRow = new JSONObject();
        String request = null;

        try {

            jsonObjEmail.put("from", "support@reports.example");
            jsonObjEmail.put("to", toEmail);
            jsonObjEmail.put("cc", ccEmail);
            jsonObjEmail.put("bcc", bccEmail);
            jsonObjEmail.put("subj", subj);
            jsonObjArgs.put("email", jsonObjEmail);


            // The filter always carries the GUIDs from DBAdapter, whether or not dates are given.
            jsonObjFilterOption.put("orgguid", DBAdapter.getORGGUID());
            jsonObjFilterOption.put("buguid", DBAdapter.getBUGUID());
            // Both dates must be present to filter. If either is null, both go out as empty
            // strings rather than one real date and one blank.
            if (startDate != null && endDate != null) {
                jsonObjFilterOption.put("startdate", startDate);
                jsonObjFilterOption.put("enddate", endDate);
            } else {
                jsonObjFilterOption.put("startdate", "");
                jsonObjFilterOption.put("enddate", "");
            }

            jsonObjArgs.put("filterOption", jsonObjFilterOption);

            // reportType must not be null, because equalsIgnoreCase would throw a
            // NullPointerException that the JSONException handler does not catch. A type matching
            // none of the branches is sent without a report, just like an empty result.
            if(reportType.equalsIgnoreCase("transaction"))
            {
                Cursor cursorTransReport = DBAdapter.query("Select P.Name As ProductName ,P.ProductNumber As ProductNumber,Tl.IsTrackSaleByInventory AS IsTrackSaleByInventory,Tl.InventoryGUID AS InventoryGUID, Tl.TransCategoryID AS TransActionType,Tl.TransType AS TransType,inv.Name As Location, Tl.UnitGUID AS UnitGUID, Tl.UnitPurchasePrice AS UnitPurchasePrice , Tl.UnitSalePrice As UnitSalePrice, P.ProductNumber AS Number,Tl.AvailableQuantityBeforeTrans AS AvailableQuantityBeforeTrans, Tl.TotalQuantityAfterTrans As TotalQuantityAfterTrans,Tl.TransQuantity AS TransQuantity, Tl.TransDate AS TransDate From TransactionLog Tl  Join Product P ON P.ProductGUID  = Tl.ProductGUID left JOIN Inventory inv  ON inv.InventoryGUID = Tl.InventoryGUID WHERE Tl.ActiveStatus = '1' AND P.ActiveStatus = '1' AND inv.ActiveStatus = '1' ", null);

                // The report object is attached only when the query returns rows. An empty result
                // sends the email arguments with no "report" key at all.
                if (cursorTransReport != null && cursorTransReport.getCount() > 0) {
                    // Each pass reads the row under the cursor and only then advances, so the
                    // cursor must already sit on its first row when the query returns it. The same
                    // holds for every report loop below.
                    for (int i = 0; i < cursorTransReport.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        // Column names here must match the AS aliases in the query, since
                        // getColumnIndex returns -1 for a name that is not in the result.
                        jsonObj.put("pname", cursorTransReport.getString(cursorTransReport.getColumnIndex("ProductName")));
                        jsonObj.put("pnum", cursorTransReport.getString(cursorTransReport.getColumnIndex("ProductNumber")));
                        jsonObj.put("issalebyinv", cursorTransReport.getString(cursorTransReport.getColumnIndex("IsTrackSaleByInventory")));
                        jsonObj.put("upp", cursorTransReport.getString(cursorTransReport.getColumnIndex("UnitPurchasePrice")));
                        jsonObj.put("usp", cursorTransReport.getString(cursorTransReport.getColumnIndex("UnitSalePrice")));
                        jsonObj.put("qtybeforetrans", cursorTransReport.getString(cursorTransReport.getColumnIndex("AvailableQuantityBeforeTrans")));
                        jsonObj.put("transqty", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransQuantity")));
                        jsonObj.put("transactiontype", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransActionType")));
                        jsonObj.put("qtyaftertrans", cursorTransReport.getString(cursorTransReport.getColumnIndex("TotalQuantityAfterTrans")));
                        jsonObj.put("transtype", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransType")));
                        jsonObj.put("transdate", cursorTransReport.getString(cursorTransReport.getColumnIndex("TransDate")));

                        jsonArrayObject.put(jsonObj);
                        cursorTransReport.moveToNext();
                    }
                    // Rows end up under report.rdata.rows.row as an array with one object per
                    // result row. Every report type uses this same shape.
                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);
                }
                // The close sits outside the row check so that a cursor with no rows is closed
                // too.
                if(cursorTransReport != null)
                    cursorTransReport.close();
            }
            else if(reportType.equalsIgnoreCase("inventory"))
            {
                // Grouping by InventoryItemGUID gives one row per inventory item, newest products
                // first.
                Cursor cursorInventory = DBAdapter.query("Select P.Name AS ProductName,P.ProductNumber AS ProductNumber,P.MinQtyForLowStock AS MinQtyForLowStock,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv  where P.ProductGUID=Iv.ProductGUID  AND Iv.ActiveStatus='1' AND P.ActiveStatus = '1' Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC", null);

                if (cursorInventory != null && cursorInventory.getCount() > 0)
                {
                    for (int i = 0; i < cursorInventory.getCount(); i++)
                    {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("pname", cursorInventory.getString(cursorInventory.getColumnIndex("ProductName")));
                        jsonObj.put("pnum", cursorInventory.getString(cursorInventory.getColumnIndex("ProductNumber")));
                        jsonObj.put("qtyful", cursorInventory.getString(cursorInventory.getColumnIndex("QtyFulfilled")));
                        jsonObj.put("qtysold", cursorInventory.getString(cursorInventory.getColumnIndex("QtySold")));
                        jsonObj.put("avlqty", cursorInventory.getString(cursorInventory.getColumnIndex("QtyOnHand")));

                        // The totals are computed per row from the unit price and QtyOnHand, both
                        // read as strings, through multiplyDecimal. They are then sent as totalpp
                        // and totalsp.
                        String totpur = new CommonMethods(context).multiplyDecimal(cursorInventory.getString(cursorInventory.getColumnIndex("UnitPurchasePrice")), cursorInventory.getString(cursorInventory.getColumnIndex("QtyOnHand")));
                        String totsale = new CommonMethods(context).multiplyDecimal(cursorInventory.getString(cursorInventory.getColumnIndex("UnitSalePrice")), cursorInventory.getString(cursorInventory.getColumnIndex("QtyOnHand")));
                        jsonObj.put("totalpp", totpur);
                        jsonObj.put("totalsp", totsale);

                        jsonArrayObject.put(jsonObj);
                        cursorInventory.moveToNext();
                    }

                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype",reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report",jsonObjReport);

                }
                if(cursorInventory != null)
                    cursorInventory.close();
            }
            else if(reportType.equalsIgnoreCase("ProfitLoss"))
            {
                // Percentages divide the margin by the summed purchase price of the line items and
                // round to two places. For example, payable 120 and purchase total 100 give
                // NetProfitAmt 20 and 20.00 percent. ProfitExclTax first takes TotalTax and
                // TotalDeliveryFee off the payable amount, so with tax 10 and delivery 5 it is 5,
                // or 5.00 percent. An order with no matching line items sums to NULL, so its
                // amounts and percentages come back NULL. GUIDs are compared through upper() so
                // that case differences still match.
                Cursor cursorPandL = DBAdapter.query("SELECT so.[OrderNumber] AS OrderNumber , so.[SalesOrderID],so.[SaleOn] AS SaleOn,so.[UserSalesOrderID],so.[SalesOrderGUID] ,so.[CurrencyID],so.[TotalAmountPayable],so.[TotalDiscountAmount] AS TotalDiscountAmount ,so.[SaleOrderAmount],so.[DiscountPercentage],so.[TotalDeliveryFee],so.[TotalServiceTax],so.[TotalSalesTax],so.[OtherTax],so.[TotalTax] AS TotalTax,so.[IsPickup],so.[IsClosed],so.[ClosedOn] As ClosedOn,(select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalSalesPriceAllItems,(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID) = upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1) AS TotalPurchasePriceAllItems,((select sum(sol.[TotalSalesPrice]) from SalesOrderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1  -(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))) AS GrossProfitAmt ,(so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)= upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)) AS NetProfitAmt,ROUND((((so.TotalAmountPayable - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1)))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]) AND sol.[ActiveStatus]=1))*100, 2) AS NetProfitLossPercent,((so.[TotalAmountPayable] - (so.[TotalTax] + so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))) AS ProfitExclTax,ROUND(((((so.[TotalAmountPayable] - (so.[TotalTax]+so.[TotalDeliveryFee])) - (select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID]))))/(select sum(sol.[TotalPurchasePrice]) from SalesorderLineItems sol where upper(sol.SalesOrderGUID)=upper(so.[SalesOrderGUID])))*100, 2) AS ProfitExclTaxPercent,so.[ExpectedDeliveryOn],so.[ActualDeliveryOn] ,so.[SaleUsingInventory],so.[CreatedBy] ,so.[CreatedOn],so.[ModifiedBy],so.[ModifiedOn] ,so.[ActiveStatus],org.[Name] AS Organization,bu.[Name] AS BusinessUnit ,(SELECT FullName FROM SystemUser WHERE SystemUserID=so.[CreatedBy]) AS CreatedByName,c.FullName AS CustomerName FROM  [SalesOrder] so  LEFT JOIN Organization org ON upper(so.OrganizationGUID) = upper(org.OrganizationGUID) AND org.[ActiveStatus]=1  LEFT JOIN BusinessUnit bu ON upper(so.BusinessUnitGUID) = upper(bu.BusinessUnitGUID) AND bu.[ActiveStatus]=1  LEFT JOIN Customer c ON upper(so.[CustomerGUID]) = upper(c.[CustomerGUID]) AND c.[ActiveStatus] = 1  WHERE  so.[ActiveStatus] = 1 AND so.IsClosed=1 AND so.CurrentOrderStatusID <>4 ",null);

                if (cursorPandL != null && cursorPandL.getCount() > 0) {
                    for (int i = 0; i < cursorPandL.getCount(); i++)
                    {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("orderno", cursorPandL.getString(cursorPandL.getColumnIndex("OrderNumber")));
                        jsonObj.put("plceon", cursorPandL.getString(cursorPandL.getColumnIndex("SaleOn")));
                        jsonObj.put("closeon", cursorPandL.getString(cursorPandL.getColumnIndex("ClosedOn")));
                        jsonObj.put("tpp", cursorPandL.getString(cursorPandL.getColumnIndex("TotalPurchasePriceAllItems")));
                        jsonObj.put("tsp", cursorPandL.getString(cursorPandL.getColumnIndex("TotalSalesPriceAllItems")));
                        jsonObj.put("tax", cursorPandL.getString(cursorPandL.getColumnIndex("TotalTax")));
                        jsonObj.put("disc", cursorPandL.getString(cursorPandL.getColumnIndex("TotalDiscountAmount")));
                        jsonObj.put("prolossincamt", cursorPandL.getString(cursorPandL.getColumnIndex("NetProfitAmt")));
                        jsonObj.put("prolossexcamt", cursorPandL.getString(cursorPandL.getColumnIndex("ProfitExclTax")));
                        jsonObj.put("perprolossinc", cursorPandL.getString(cursorPandL.getColumnIndex("NetProfitLossPercent")));
                        jsonObj.put("perprolossexc", cursorPandL.getString(cursorPandL.getColumnIndex("ProfitExclTaxPercent")));

                        jsonArrayObject.put(jsonObj);
                        cursorPandL.moveToNext();
                    }

                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report",jsonObjReport);
                }
                if(cursorPandL != null)
                    cursorPandL.close();
            }
            else if(reportType.equalsIgnoreCase("lowstock"))
            {
                // Only items strictly below their minimum are listed. With a minimum of 10, an
                // item with 10 on hand is left out and one with 9 on hand is included. Grouping by
                // InventoryItemGUID gives one row per inventory item.
                Cursor cursorlowstock = DBAdapter.query("Select P.Name AS ProductName,P.ProductNumber AS ProductNumber,P.PrimaryImageGUID AS PrimaryImageGUID,P.DefaultCategoryGUID AS CategoryGUID,P.MinQtyForLowStock AS MinQtyForLowStock,C.Name AS Category,Iv.UnitGUID AS UnitGUID,Iv.InventoryItemGUID AS InventoryItemGUID,(Iv.QuantityOnHand) AS QtyOnHand,(Iv.QuantityFulfilled) AS QtyFulfilled,(Iv.QuantitySold) AS QtySold,(Iv.QuantitySoldShipped) AS QtySoldShipped ,Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice From Product P Join InventoryItems Iv ON P.ProductGUID=Iv.ProductGUID LEFT JOIN Category C  ON P.DefaultCategoryGUID = C.CategoryGUID WHERE P.ActiveStatus = '1' AND Iv.ActiveStatus = '1' AND (p.MinQtyForLowStock -Iv.QuantityOnHand) > 0  Group By Iv.InventoryItemGUID ORDER BY P.CreatedOn DESC", null);

                if (cursorlowstock != null && cursorlowstock.getCount() > 0) {
                    for (int i = 0; i < cursorlowstock.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("pname", cursorlowstock.getString(cursorlowstock.getColumnIndex("ProductName")));
                        jsonObj.put("pnum", cursorlowstock.getString(cursorlowstock.getColumnIndex("ProductNumber")));
                        jsonObj.put("cat", cursorlowstock.getString(cursorlowstock.getColumnIndex("Category")));
                        jsonObj.put("minqtyforlow", cursorlowstock.getString(cursorlowstock.getColumnIndex("MinQtyForLowStock")));
                        jsonObj.put("qtyonhand", cursorlowstock.getString(cursorlowstock.getColumnIndex("QtyOnHand")));
                        jsonObj.put("pp", cursorlowstock.getString(cursorlowstock.getColumnIndex("UnitPurchasePrice")));
                        jsonObj.put("sp", cursorlowstock.getString(cursorlowstock.getColumnIndex("UnitSalePrice")));

                        jsonArrayObject.put(jsonObj);
                        cursorlowstock.moveToNext();
                    }
                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);

                }
                if(cursorlowstock != null)
                    cursorlowstock.close();
            }
            else if(reportType.equalsIgnoreCase("closepo"))
            {
                // The query returns one row per active line item of a closed order, so an order
                // with several lines appears several times, ordered by OrderNumber.
                Cursor cursorClosePO = DBAdapter.query("Select P.Name AS Name ,B.OrderNumber As OrderNumber,B.PriorityCode AS PriorityCode,B.BusinessOrderGUID AS BusinessOrderGUID,B.OrderOn AS OrderOn,B.OrderNote AS OrderNote,V.VendorName AS VendorName,Bl.QuantityFulfilled AS QtyFulfilled,Bl.TotalPurchasePriceOnOrder As TotalPurchasePriceOnOrder,Bl.UnitPurchasePriceOnFulfill AS UnitPurchasePriceOnFulfill,B.CurrentOrderStatusID AS CurrentOrderStatusID, Bl.TransUnitGUID AS TransUnitGUID,B.OrderClosedOn AS OrderClosedOn From BusinessOrder B JOIN BusinessOrderLineItems Bl JOIN Product P  LEFT  JOIN Vendor V on V.VendorGUID = B.VendorGUID where Bl.BusinessOrderGUID = B.BusinessOrderGUID AND B.IsOrderClosed='1' AND P.ProductGUID=Bl.ProductGUID AND B.ActiveStatus ='1' AND Bl.ActiveStatus = '1' AND P.ActiveStatus='1' Order By B.OrderNumber", null);

                if (cursorClosePO != null && cursorClosePO.getCount() > 0) {
                    for (int i = 0; i < cursorClosePO.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("ordrno", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderNumber")));
                        // This is a constant, because each row stands for a single line item.
                        jsonObj.put("Items", "1");
                        jsonObj.put("vendor", cursorClosePO.getString(cursorClosePO.getColumnIndex("VendorName")));
                        jsonObj.put("ordron", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderOn")));
                        jsonObj.put("dateful", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderClosedOn")));
                        jsonObj.put("status", cursorClosePO.getString(cursorClosePO.getColumnIndex("CurrentOrderStatusID")));
                        jsonObj.put("tpp", cursorClosePO.getString(cursorClosePO.getColumnIndex("TotalPurchasePriceOnOrder")));
                        jsonObj.put("note", cursorClosePO.getString(cursorClosePO.getColumnIndex("OrderNote")));

                        jsonArrayObject.put(jsonObj);
                        cursorClosePO.moveToNext();
                    }
                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);

                }
                if(cursorClosePO != null)
                    cursorClosePO.close();
            }
            else if(reportType.equalsIgnoreCase("closeso"))
            {
                // As in the purchase report, there is one row per line item, so an order with
                // several lines repeats.
                Cursor cursorCloseSO = DBAdapter.query("Select P.Name AS Name ,S.OrderNumber As OrderNumber,S.PriorityCode AS PriorityCode,S.SalesOrderGUID AS SalesOrderGUID ,S.SaleOn AS SaleOn,S.IsPickup AS Ispickup,S.SalesOrderNote AS SalesOrderNote,C.FullName AS CustomerName,Sl.QuantitySold AS QuantitySold,Sl.TotalSalesPrice As TotalSalesPrice,Sl.UnitSalePrice AS UnitSalePrice,S.CurrentOrderStatusID AS CurrentOrderStatusID, Sl.TransUnitGUID AS TransUnitGUID,S.ClosedOn AS OrderClosedOn From SalesOrder S JOIN SalesOrderLineItems Sl JOIN Product P  LEFT  JOIN Customer C on C.CustomerGUID = S.CustomerGUID where Sl.SalesOrderGUID = S.SalesOrderGUID AND S.IsClosed='1' AND P.ProductGUID=Sl.ProductGUID AND S.ActiveStatus='1' AND Sl.ActiveStatus='1' AND P.ActiveStatus='1'  Order By S.OrderNumber", null);

                if (cursorCloseSO != null && cursorCloseSO.getCount() > 0) {
                    for (int i = 0; i < cursorCloseSO.getCount(); i++) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("ordrno", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("OrderNumber")));
                        // The count is looked up by the order's SalesOrderGUID on every row,
                        // including repeated rows of the same order.
                        jsonObj.put("Items", getNoOfItemsForSales(cursorCloseSO.getString(cursorCloseSO.getColumnIndex("SalesOrderGUID"))));
                        jsonObj.put("cust", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("CustomerName")));
                        jsonObj.put("ordron", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("SaleOn")));
                        jsonObj.put("closeon", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("OrderClosedOn")));
                        jsonObj.put("ispickup", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("Ispickup")));

                        jsonObj.put("status", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("CurrentOrderStatusID")));
                        jsonObj.put("tsp", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("TotalSalesPrice")));
                        jsonObj.put("note", cursorCloseSO.getString(cursorCloseSO.getColumnIndex("SalesOrderNote")));

                        jsonArrayObject.put(jsonObj);
                        cursorCloseSO.moveToNext();
                    }

                    jsonObjRow.put("row", jsonArrayObject);
                    jsonObjRows.put("rows", jsonObjRow);

                    jsonObjReport.put("rtype", reportType);
                    jsonObjReport.put("rdata", jsonObjRows);

                    jsonObjArgs.put("report", jsonObjReport);

                }
                if(cursorCloseSO != null)
                    cursorCloseSO.close();
            }

            // The envelope nests as CommandCollection, holding Command (Target, Method, Args) and
            // Header. Args holds email, filterOption and, when rows exist, report.
            jsonObjCommand.put("Target", "Reports");
            jsonObjCommand.put("Method", "EmailReport");
            jsonObjCommand.put("Args", jsonObjArgs);

            jsonObjCommandCollection.put("Command", jsonObjCommand);
            jsonObjCommandCollection.put("Header", getHeaderJsonData(null, systemUserID));
            jsonObjCommandCollectionSet.put("CommandCollection", jsonObjCommandCollection);
            // toString(2) indents by two spaces and can itself throw JSONException, which the
            // handler below catches.
            Log.i("Sync",jsonObjCommandCollectionSet.toString(2));

        } catch (JSONException e)
        {
            // A JSONException anywhere above ends the build early, but execution still continues
            // to encode and send whatever envelope was built up to that point.
            e.printStackTrace();
        }
        try
        {
            // Only the req value is URL-encoded; the leading parameters are fixed ASCII text and
            // go out as written. If encoding fails, request stays null.
            request = "workingmode=live&reqfmt=json&resfmt=json&reqenc=false&"+
                    URLEncoder.encode("req", "UTF-8") + "=" + URLEncoder.encode(jsonObjCommandCollectionSet.toString(), "UTF-8");

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {e.printStackTrace();}

        try
        {
            String jsondata = null;
            jsondata = ConnectionManger.sendDataHTTP(request);

            if(jsondata!=null)
            {
                try {
                    ObjectMapper Mapper = new ObjectMapper();
                    // Fields in the reply that JsonResponse does not declare are ignored rather
                    // than failing the parse.
                    Mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    jsonResponse = Mapper.readValue(jsondata,JsonResponse.class);

                }catch (Exception e) {
                    // Any parse failure turns into a null result, the same as an empty reply.
                    jsonResponse=null;
                    e.printStackTrace();
                }
            }
            else {
                jsonResponse=null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Three outcomes reach the caller: the parsed response; null when the server returns
        // nothing or data that cannot be parsed; or the empty JsonResponse created at the start,
        // when sending itself throws.
        return jsonResponse;
    }



/*
 * Builds JSON command payloads for logout, device push tokens, display settings,
 * sync prompt status, sales order dispatch and error log upload, then sends them over HTTP.
 */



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





/**
 * Client for the User, BulkTransferOrder and QuoteSale commands. Each public method wraps its
 * payload as {CommandCollection: {Command, Header}}, encrypts and encodes it as the "req"
 * parameter, posts it, and maps the reply onto JsonResponse. context and appVersion are static, so
 * every instance shares them, and each call reads them when it runs.
 */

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


/**
 * <p>Communication to the server for business transactions.</p>
 */

	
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


/**
 * Sends one encrypted command to the server and maps the JSON reply onto JsonResponse. Each
 * request is a CommandCollection holding one Command (Target, Method, Args) and a Header.
 */
	
	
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
