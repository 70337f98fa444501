package com.cyreto.webservices;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

@SuppressWarnings("deprecation")
public class WebService {


    private static Context context;
    // web service request starting  with this string
    private String requestDescription =
            "workingmode=live" + "&" + "reqfmt=json" + "&" + "resfmt=json" + "&" + "reqenc=true" + "&";

    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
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




}
