package com.cyreto.webservices;
import android.database.Cursor;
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

public class WebService {

	private String requestDescription = "workingmode=live&reqfmt=json&resfmt=json&reqenc=true&";
	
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

}
