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
 * Every method builds one CommandCollection with a Command and a Header, sends it as the form
 * field req, and parses the reply into JsonResponse. It returns null when there is no reply or the
 * reply cannot be parsed. It returns the empty JsonResponse made at the start when sending throws.
 */
public class WebService {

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
	
}
