/*
 * Posts a request body over HTTP and returns the reply text, alongside helpers that read settings
 * rows from the local database and write debug rows into its ErrorLog table. Both sendDataHTTP
 * overloads open a POST connection, write the body bytes and, only on a 200 status, read the whole
 * reply through convertStreamToString; any other status or any caught failure gives null. The
 * one-argument form takes its address from DBAdapter, allows twenty minutes per timeout against
 * two, and records trace rows through logDebugMsgInErrorLog whenever getDebugTraceSettings returns
 * "1". Each debug row takes its ID from getErrorLogID and its timestamp from dateTimeToSave.
 */
package com.cyreto.webservices;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.cyreto.database.DBAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * This class is used to make http/https connections
 */

public class ConnectionManger 
{
	/**
	 *
	 * Posts the command to the server stored in the database
	 *
	 * @param cmd the request body
	 * @return the response body, or null on failure
	 */
	public static String sendDataHTTP(String cmd)
	{
		// Runs before the try, so a null cmd throws to the caller rather than giving null.
		byte[] postDataBytes = cmd.getBytes();
		// Fallback address, used when no server URL can be read from the database
		String serverUrl = "https://web1.service.example/mobilesvc/handler.ashx";
		String strResp = null;
		HttpURLConnection httpCon = null;
		try
		{		    
	        URL url = null;
	        
	        try{
	        	// A throw here is only printed, leaving the fallback address in serverUrl for the
	        	// request below.
	        	serverUrl = DBAdapter.getServerUrl();
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        
	        url = new URL(serverUrl);
	        
	        httpCon = (HttpURLConnection) url.openConnection();
	        
	        httpCon.setAllowUserInteraction(false);
	        httpCon.setInstanceFollowRedirects(true);
	        // 20*60*1000 is 1,200,000 ms, twenty minutes for connecting and for each read.
	        httpCon.setConnectTimeout(20*60*1000);
	        httpCon.setReadTimeout(20*60*1000);
	        httpCon.setRequestMethod("POST");
	        
	        httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        // The length is the byte count of the body, not its character count, so a multi-byte
	        // character adds more than one; it must match the bytes written below.
	        httpCon.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
	        
	        httpCon.setDoOutput(true);
	        
	        httpCon.connect();
	        
	        // Each check runs the UserSettings query twice, and logDebugMsgInErrorLog repeats the
	        // same check before it writes anything.
	        if(getDebugTraceSettings() != null && getDebugTraceSettings().equals("1")){ 
	        	 logDebugMsgInErrorLog("before getOutputStream start point ",  "line 61 ConnectionManager.java");
			}
	        
	        OutputStream os= httpCon.getOutputStream();

	        if(getDebugTraceSettings() != null && getDebugTraceSettings().equals("1")){ 
	        	 logDebugMsgInErrorLog("after getOutputStream end point ",  "line 65 ConnectionManager.java");
			}
	         
	        if(os != null) 
	        {
	            os.write(postDataBytes);
	            os.flush();

	        }
	        
	        // Only 200 counts as success; a 201, a 204 or any error status falls through, and the
	        // method returns null.
	        if(httpCon.getResponseCode() == HttpURLConnection.HTTP_OK)
	        {
	        	if(getDebugTraceSettings() != null && getDebugTraceSettings().equals("1")){ 
	       	        logDebugMsgInErrorLog("before getInputStream start point ",  "line 73 ConnectionManager.java");
	            }
	        	
	        	InputStream is = httpCon.getInputStream();
	   	        
	   	        if(getDebugTraceSettings() != null && getDebugTraceSettings().equals("1")){ 
	   	        	 logDebugMsgInErrorLog("after getOutputStream end point ",  "line 75 ConnectionManager.java");
	   			}
	           
	        	if( is != null)
	            {
	        		if(getDebugTraceSettings() != null && getDebugTraceSettings().equals("1")){ 
	             	       logDebugMsgInErrorLog("before convertStreamToString start point ",  "line 78 ConnectionManager.java");
	                }
	         
	            	strResp = ConnectionManger.convertStreamToString(is);
	            	if(getDebugTraceSettings() != null && getDebugTraceSettings().equals("1")){ 
		                 logDebugMsgInErrorLog("after convertStreamToString end point ",  "line 82 ConnectionManager.java");
		            }
	            	
	            	Log.i("response", strResp);
	                       
	                // These closes run only on the 200 path; on other paths the disconnect in
	                // finally releases the connection. convertStreamToString has already closed
	                // the input stream.
	                is.close();
	                os.close();
	            }	            
	        }
	       
	    }
	    catch(IOException ioe) 
	    {
	    	// Any failure to build the address, connect, send or read ends here with a null
	    	// result, including a malformed URL, since that is an IOException; the message is
	    	// logged only when present.
	    	strResp = null;
	    	if(ioe.getMessage()!=null){
	    		Log.w("ConnectionHelper", ioe.getMessage());	    		
	    	}
	    }
	    catch(Exception e) 
	    {
	    	strResp = null;
	    	if(e.getMessage()!=null){
	    		Log.w("ConnectionHelper", e.getMessage());
	    	}	    	
	    }
		catch(OutOfMemoryError e) 
		{
			// OutOfMemoryError is not an Exception, so it needs its own catch; a reply too large
			// to hold in memory also gives null.
			strResp = null;
			if(e.getMessage()!=null){
				Log.w("ConnectionHelper", e.getMessage());
			}
		}
	    finally
	    {
	    	// Runs on every path once a connection was opened, so it is released even after a
	    	// failure; a throw from disconnect is only logged.
	    	try
	    	{
	    		if(httpCon!=null) {
	    			httpCon.disconnect();
	    		}
	    	}
	    	catch (Exception ioe) 			    	
	    	{
	    		if(ioe.getMessage()!=null){
	    			Log.w("ConnectionHelper", ioe.getMessage());	    			
	    		}
	    	}
	    }
		return strResp;
	}
	
	/**
	 *
	 * Posts the command to the given server
	 *
	 * @param cmd the request body
	 * @param serverUrl the server address
	 * @return the response body, or null on failure
	 */
	public static String sendDataHTTP(String cmd,String serverUrl)
	{
		// Same flow as the one-argument form, but with the caller's address, no trace rows and
		// two-minute timeouts; a null cmd still throws before the try.
		byte[] postDataBytes = cmd.getBytes();
		String strResp = null;
		HttpURLConnection httpCon = null;
		try
		{		    
	        URL url = null;
	         	      
	        // A null or malformed serverUrl throws here, and the method returns null.
	        url = new URL(serverUrl);
	        
	        httpCon = (HttpURLConnection) url.openConnection();
	        
	        httpCon.setAllowUserInteraction(false);
	        httpCon.setInstanceFollowRedirects(true);
	        // 2*60*1000 is 120,000 ms.
	        httpCon.setConnectTimeout(2*60*1000);
	        httpCon.setReadTimeout(2*60*1000);
	        httpCon.setRequestMethod("POST");
	        
	        httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        httpCon.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
	        
	        httpCon.setDoOutput(true);
	        
	        httpCon.connect();
	         
	        OutputStream os= httpCon.getOutputStream();
	         
	        if(os != null) 
	        {
	            os.write(postDataBytes);
	            os.flush();

	        }
	        
	        
	        if(httpCon.getResponseCode() == HttpURLConnection.HTTP_OK)
	        {
	        	
	        	InputStream is = httpCon.getInputStream();
	           
	        	if( is != null)
	            {            	             
	            	strResp = ConnectionManger.convertStreamToString(is);
	            	            	
	            	Log.i("response", strResp);
	                       
	                is.close();
	                os.close();
	            }
	        }
	       
	    }
	    catch(IOException ioe) 
	    {
	    	strResp = null;
	    	if(ioe.getMessage()!=null){
	    		Log.w("ConnectionHelper", ioe.getMessage());	    		
	    	}
	    }
	    catch(Exception e) 
	    {
	    	// This form has no OutOfMemoryError catch, so that error reaches the caller.
	    	strResp = null;
	    	if(e.getMessage()!=null){
	    		Log.w("ConnectionHelper", e.getMessage());
	    	}   	    	
	    }
	    finally
	    {
	    	try
	    	{
	    		if(httpCon!=null) {
	    			httpCon.disconnect();
	    		}
	    	}
	    	catch (Exception ioe) 			    	
	    	{
	    		if(ioe.getMessage()!=null){
	    			Log.w("ConnectionHelper", ioe.getMessage());	    			
	    		}
	    	}
	    }
		return strResp;
	}
	
	
	
	
	/**
	 *
	 * Converting Stream to String
	 *
	 * @param is
	 * @return
	 */
	private static  String convertStreamToString(InputStream is) {
		
	    // Each line gets "\n" appended, so "a\r\nb" becomes "a\nb\n". On a read failure null
	    // is returned. The stream is closed here in every case.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
			// Decoding uses the platform default charset, not any charset the server declares.
			while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		catch (OutOfMemoryError e) 
		{
			// A reply too large to buffer returns null here instead of throwing; the finally block
			// still closes the stream.
			e.printStackTrace();			
			return null;
		}
	    finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    return sb.toString();
	}
	
	/**
	 *
	 * for logging debug messages
	 *
	 * @param output
	 * @param comment
	 * @return
	 */
	public static Boolean logDebugMsgInErrorLog(String output, String comment)  
	{
		 // A new random GUID is made on every call, even when tracing is off and nothing is
		 // written.
		 UUID errorLogGuid = UUID.randomUUID();
	     
		 try
		 {			
			// The setting is checked again here, so callers need not check first; with tracing off
			// the method only returns true.
			if(getDebugTraceSettings() != null && getDebugTraceSettings().equals("1")){
				 ContentValues iv = new ContentValues();     	
			     
			     iv.put("Message",output);
			     // getErrorLogID gives the maximum plus one, "0", or null if the lookup failed; a
			     // null is put into the row as is.
			     iv.put("ErrorLogID", getErrorLogID());
			     iv.put("ErrorLogGUID", errorLogGuid.toString());
			     iv.put("SmallMessage",comment);	
			     iv.put("ModuleInfo","debug");
			     iv.put("AddedOn", dateTimeToSave());
			     iv.put("SyncStatus","0");
			     iv.put("ActiveStatus","1");
			     // Any exception from building or inserting the row is printed and swallowed.
			     DBAdapter.insertRow("ErrorLog", iv);	
			 }           
	     }	     
	     catch (Exception ex) {
	         ex.printStackTrace();	      
	     }
	     // Always true, whether a row was written or not, so the result cannot signal failure.
	     return true;
	}
	/**
	 *
	 * get Debug Trace Settings 
	 *
	 * @return
	 */
	public static String getDebugTraceSettings()
	{		
		// Stays null when the cursor is null or has no DebugTrace row, and every caller here
		// treats null as tracing off.
		String debugTrace = null;
		Cursor cur = DBAdapter.getAllRows("UserSettings", "SettingKey='DebugTrace'");
		if(cur!=null && cur.getCount()>0){
			debugTrace = cur.getString(cur.getColumnIndex("SettingValue"));				
		}
		if(cur!=null){
			cur.close();
		}
		return debugTrace;
	}
	
	/**
	 *
	 * get auto sync settings 
	 *
	 * @return
	 */
	public static String getAutoSyncSettings()
	{		
		// Defaults to an empty string rather than null when no active row exists.
		String autoSyncStatus = "";
		Cursor cur = DBAdapter.getAllRows("AutoSyncSettings", "ActiveStatus = '1'");
		if(cur!=null && cur.getCount()>0){
			autoSyncStatus = cur.getString(cur.getColumnIndex("IsEnabled"));				
		}
		if(cur!=null){
			cur.close();
		}
		return autoSyncStatus;
	}
	
	/**
	 *
	 * Returns the next free Error Log ID
	 *
	 * @return
	 */
	
	public static String getErrorLogID(){		
    	String errorLogId = null;
    	String sql = "SELECT Max(ErrorLogID) AS MaxErrorLogID FROM ErrorLog ";
    	
    	Cursor cur = DBAdapter.query( sql, null);    	
    	// A null or empty cursor leaves the result null.
    	if(cur!=null && cur.getCount()>0){ 
    		try{
    	    	if(cur.getString(cur.getColumnIndex("MaxErrorLogID")) !=null){
    	    		// Adds one to the current maximum: a stored maximum of 41 gives "42".
    	    		errorLogId = ""+(Integer.parseInt(cur.getString(cur.getColumnIndex("MaxErrorLogID"))) + 1);
    	    	}
    	    	else{
    	    		// MAX over an empty table yields SQL NULL, so the first ID is "0".
    	    		errorLogId = "0";				
    	    	}
    		}
    		catch(Exception e){
    			// A maximum that is not an integer string makes parseInt throw; the exception is
    			// printed, and null is returned.
    			e.printStackTrace();
    		}
    	}
    	
		if(cur!=null){
			cur.close();
		}
    	return errorLogId;
    }
	/**
	 *
	 * for date time
	 *
	 * @return
	 */
	public static String dateTimeToSave(){
		String formatedDate = "";
		// Only the current instant is taken from the calendar, so its locale does not change the
		// output.
		Calendar calendar = Calendar.getInstance(Locale.US);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try{
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		}		
		catch (IllegalArgumentException e) {				
			e.printStackTrace();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// Formatting in UTC keeps the stored text independent of the device's time zone; the
		// pattern gives 19 characters, with zero-padded fields and a 24-hour clock.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));		
		formatedDate = formatter.format(calendar.getTime());		
		
        return formatedDate;		
	}

}
