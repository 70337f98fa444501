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

/**
 * Each method wraps one or more Target/Method/Args commands plus a Header in a CommandCollection
 * object and posts it as the req form field through ConnectionManger.sendDataHTTP. The reply is
 * read into JsonResponse. JSON and encoding errors are only printed, so a request is still sent
 * with whatever envelope was built up to that point.
 */
public class WebService {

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

}
