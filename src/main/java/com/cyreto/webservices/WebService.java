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

/*
 * Builds encrypted web service requests and maps the JSON responses to JsonResponse.
 */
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
	}
