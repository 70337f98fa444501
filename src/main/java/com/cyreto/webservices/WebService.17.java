package com.cyreto.webservices;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds "CommandCollection" requests (a Command with Target, Method and Args, plus a Header),
 * posts them through ConnectionManger.sendDataHTTP and maps the reply onto JsonResponse. Each
 * method returns null when there is no reply or it cannot be parsed, and an empty JsonResponse
 * when sending throws.
 */
public class WebService {
	private static Context context;

	/**
	 * Prefix for the encrypted request only; the trailing "&" lets "req=" be appended directly.
	 * The other methods inline the same prefix with reqenc=false because they send plain JSON.
	 */
	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";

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

}
