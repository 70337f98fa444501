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

// Builds sync and maintenance request payloads, sends them over HTTP and parses the JSON response.
public class WebService {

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

}
