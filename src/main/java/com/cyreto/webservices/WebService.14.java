package com.cyreto.webservices;

import android.content.Context;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.generalclasses.CommonMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the server commands for delete operations and URL validation, and reads a file's bytes.
 * Each command has the same envelope: {"CommandCollection": {"Command": {"Target", "Method",
 * "Args"}, "Header": ...}}. Callers can get three results: a parsed JsonResponse, null, or a
 * default-constructed JsonResponse.
 */
public class WebService {

	private static Context context;
	/**
	 * Used only by validateServerUrl. reqenc=true matches its AES-encrypted req value; the other
	 * methods write their own prefix with reqenc=false because they send plain JSON. The trailing
	 * '&' lets "req=..." be appended directly.
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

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

}
