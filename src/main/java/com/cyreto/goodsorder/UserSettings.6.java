package com.cyreto.goodsorder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.Dbftpdetails;
import com.cyreto.webservices.EncryptorHelper;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.es;
import com.cyreto.webservices.ues;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UserSettings extends AppCompatActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	private WebService webMethods;
	public DBAdapter db;

	private final FTPClient mClient = new FTPClient();
	private int mPort = 21;
	public String path = "ftp.stockserver.example", user = "ftp_user", pwd = "FTP_PASSWORD", fileName;
	public String ftpFileUrl;
	public static String transDate = null;
	public String DOWNLOAD_FILE = "";

	private float unzipCount;
	private String storagestatus;

	private class GetDatabaseFtpUrlAsyncTaskClass extends
			android.os.AsyncTask<String, Void, Boolean> {

		ProgressDialog mProgressDialog;
		JsonResponse jsonResponse = null;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(UserSettings.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {

			jsonResponse = webMethods
					.getResponseData(
							"User",
							"GetDatabaseFtpUrl_V2",
							PreferenceConnector.readString(
									UserSettings.this, "tokenid", null),
							PreferenceConnector.readString(
									UserSettings.this, "systemUserID", null),
							0);

			if (jsonResponse != null) {
				ResStatus resStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;

				String isError = resStatus.IsError;
				if (isError.equalsIgnoreCase("true")) {
					// Renew the session and retry the request once
					CommonMethods ObjCommonMethods = new CommonMethods(
							UserSettings.this);
					boolean ReponseTokenIDResult = ObjCommonMethods
							.RenewSession();
					if (ReponseTokenIDResult == true) {
						jsonResponse = webMethods
								.getResponseData(
										"User",
										"GetDatabaseFtpUrl_V2",
										PreferenceConnector.readString(
												UserSettings.this, "tokenid",
												null),
										PreferenceConnector.readString(
												UserSettings.this,
												"systemUserID", null), 0);
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mProgressDialog.dismiss();

			if (jsonResponse != null) {
				ResStatus resStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;

				String isError = resStatus.IsError;
				if (isError.equalsIgnoreCase("false")) {

					Dbftpdetails dbftpdetails = jsonResponse.ResponseCollection.Response
							.get(0).ResData.dbftpdetails;

					if (dbftpdetails != null) {
						transDate = dbftpdetails.createdon;
					}
					if (dbftpdetails != null) {

						String isftpurl = dbftpdetails.isftpurl;

						if ("true".equalsIgnoreCase(isftpurl)) {

							ftpFileUrl = dbftpdetails.dbftpurl;
							fileName = dbftpdetails.dbftpurl.replace(
									"ftp://ftp.stockserver.example/", "");

							user = dbftpdetails.ftpusername;
							pwd = EncryptorHelper.decrypt(dbftpdetails.ftppwd,
									"DECRYPTION_KEY");
							path = dbftpdetails.ftpserverurl.replace("ftp://",
									"");

							new DownloadDatabaseFtpUrlAsyncTaskClass()
									.execute();
						} else {

							DOWNLOAD_FILE = dbftpdetails.dbftpurl;

							new DownloadDatabaseFileUrlAsyncTaskClass()
									.execute();
						}

					}

				} else {
					String error = resStatus.Error.ErrMsg;
					Log.i("UserSetting", "Error   " + error);
					if (storagestatus != null) {
						if (storagestatus.equalsIgnoreCase("2")) {

							showDialogForstoragestatus2Error(error
									+ "Would you like to download with Normal process ?");

						} else if (storagestatus.equalsIgnoreCase("3")) {
							showDialogForstoragestatus3Error(error);

						} else {
							PreferenceConnector.writeString(
									UserSettings.this, "firstTimeSettings",
									"false");

						}
					} else {
						PreferenceConnector.writeString(UserSettings.this,
								"firstTimeSettings", "false");
					}

				}

			}
		}

	}
	
	private class UnzipDatabaseAsyncTaskClass extends android.os.AsyncTask<String, String, String> {

		ProgressDialog mProgressDialog;
		long count=0l;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(UserSettings.this);
			mProgressDialog.setTitle("Please wait unzipping ...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {

			db = new DBAdapter(getApplicationContext());
			DBAdapter.close();
			String Url = CommonMethods.DatabaseFolder
					+ "/goodsorder1.zip";
			boolean isDownloaded=false;
			
			float totalLength = 0;
			try {
				totalLength = new ZipFile(Url). size();
			} catch (Exception e1) {
	
				e1.printStackTrace();
			}	
			if(totalLength>0){
				mProgressDialog.setMax((int)totalLength);
			}
				
			
			Log.i("Download Start", "Download Start");
			
			String journalUrl=DBAdapter.DB_PATH +"GoodsOrder.db-journal";
			String localFile = DBAdapter.DB_PATH + "/"
					+ DBAdapter.DATABASE_NAME;
			try {
				File file = new File(localFile);
				File journalFile= new File(journalUrl);
							
				if (new File(file.getParent()).exists()) {
					file.delete();
					journalFile.delete();
					new File(file.getParent()).mkdirs();
				}

				if (!file.exists() && file.length() <= 0) {
					file.createNewFile();
					int Read;

					ZipInputStream zin;
					zin = new ZipInputStream(new FileInputStream(Url));
					ZipEntry ze = null;
					// Every entry is written to the database file
					while ((ze = zin.getNextEntry()) != null) {
						Log.i("Extracting: ", "Extracting file: "+ze.getName());
						String name = DBAdapter.DB_PATH + "/"
								+ DBAdapter.DATABASE_NAME;
						unzipCount++;
						Log.i("UserSetting", "unzipCount********* "+unzipCount);
						publishProgress("" + unzipCount);
						
						File f = new File(name);
						if (f.exists()) {
							f.delete();
						}
						if (ze.isDirectory()) {
							
							f.mkdirs();
						}
						FileOutputStream fout = new FileOutputStream(name);
						BufferedOutputStream bufout = new BufferedOutputStream(
								fout, 1024);
						byte[] buffer = new byte[32 * 1024];
						while ((Read = zin.read(buffer, 0, 1024)) != -1) {
							bufout.write(buffer, 0, Read);
						}
						
						float pro=  (unzipCount/totalLength)*100;
						publishProgress("" + pro);
						
						bufout.flush();
						bufout.close();
						zin.closeEntry();
					}
					zin.close();
					if(file.exists() && file.length()>0){
						isDownloaded=true;
					}
				}

				if (new File(localFile).exists()
						&& new File(localFile).length() > 0) {
					Log.i("Download Complete", "Download Complete" + " "
							+ localFile);
				} else if (new File(localFile).exists()
						&& new File(localFile).length() <= 0) {
					new File(localFile).delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("File Download Failure", "File Download Failure");
			}

			if(isDownloaded){
				File file = new File(Url);
				if (new File(file.getParent()).exists()) {
					file.delete();
				}
			}

			
			try {
				db.open();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress((int)unzipCount);
		}
		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();
			new DownloadSettingAfterDBUpdate().execute();
		}
	}
	
	private class DownloadDatabaseFtpUrlAsyncTaskClass extends android.os.AsyncTask<String, String, String> {

		ProgressDialog mProgressDialog;
		long count=0l;
		public boolean isdownloaded=true;
		
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(UserSettings.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... url) {

			String myPath=  CommonMethods.DatabaseFolder + "/goodsorder1.zip";
			try {
				mClient.connect(path, mPort);

				mClient.login(user, pwd);
				mClient.setType(FTPClient.TYPE_BINARY);
				
				File fileLocal = new File(myPath);
				try {
					mClient.download(fileName, fileLocal,new FTPDataTransferListener() {
						long lenghtOfFile=mClient.fileSize(fileName);
						@Override
						public void transferred(int length) {
							count += length;
						
							Log.i("UserSetting ###transferred", ""+count);
							Log.i("UserSetting ###transferred total length of file", ""+lenghtOfFile);
							
							publishProgress(""+((count*100)/lenghtOfFile));
						}

						@Override
						public void started() {

						}

						@Override
						public void completed() {
							count = 0;
						}

						@Override
						public void aborted() {

						}

						@Override
						public void failed() {

						}
					});
				} catch (FTPDataTransferException e) {
					isdownloaded=false;
					e.printStackTrace();
				} catch (FTPAbortedException e) {
					isdownloaded=false;
					e.printStackTrace();
				}

			} catch (IllegalStateException e1) {
				e1.printStackTrace();
				isdownloaded=false;
			} catch (IOException e1) {
				e1.printStackTrace();
				isdownloaded=false;
			} catch (FTPIllegalReplyException e1) {
				e1.printStackTrace();
				isdownloaded=false;
			} catch (FTPException e1) {
				e1.printStackTrace();
				isdownloaded=false;
			}

			return null;
		}
		
	
		@Override
		protected void onProgressUpdate(String... progress) {
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		 
		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.dismiss();

		 
			if(isdownloaded){
				
				new UnzipDatabaseAsyncTaskClass().execute();
				getSystemUserData();
			
			}else{
				String msg="Download Failed !!!";
				showDialogForAfterDatabaseDownloadFail(msg);
			}

		}
	}

	
	private class DownloadSettingAfterDBUpdate extends android.os.AsyncTask<String, Void, String> {

		ProgressDialog mProgressDialog;
		String Error = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(UserSettings.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			saveSettings();
			JsonResponse jsonResponseSetting = webMethods.getResponseAllData("GetList", PreferenceConnector.readString(
					UserSettings.this, "tokenid", null), PreferenceConnector.readString(
					UserSettings.this, "systemUserID", null), 0, "User");

			if (jsonResponseSetting != null) {
				ResponseCollection responseCollectionSetting = com.cyreto.webservices.ResponseCollection;
				String isErrorSetting = com.cyreto.webservices.ResponseCollection.Response.get(0).ResStatus.IsError;
				String errorMsgSetting = com.cyreto.webservices.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
				
				if (jsonResponseSetting != null) {

	                   if (isErrorSetting.equalsIgnoreCase("true")) {

	                         Error = errorMsgSetting;

	                   } else {

	                         String RenewToken = com.cyreto.webservices.ResponseCollection.Response
	                                       .get(0).ResStatus.Message.Code;
	                         if (!RenewToken.equals("405")) {

	                               ues userEntryList = responseCollectionSetting.Response
	                                             .get(0).ResData.ues;
	                               ArrayList<es> settingList = userEntryList.es;

	                               if (settingList != null && settingList.size() > 0) {
	                                     for (int i = 0; i < settingList.size(); i++) {
	                                            
	                                     	new CommonMethods(UserSettings.this).insertSettingsDataFromServerResponse(settingList.get(i));
	                                            
	                                     }

	                               }

	                         }

	                   }

	             }

			}
			
			saveSettings();
			insertLastSyncDateTime();
			PreferenceConnector.writeString(UserSettings.this, "downloadType", "DownloadByLastdate");
			
			new CommonMethods(UserSettings.this).insertDeviceSymbolUrlIntoCurrency();
			new CommonMethods(UserSettings.this).insertDeviceSymbolUrlIntoStoredFileTable();
			
			try{
			boolean isBusinessOwner=isBusinessOwner();
			if(!isBusinessOwner){
				insertSystemUserProfile();
				
			}else{
				insertSystemUserProfile();
				// To get display settings
				downloadDisplaySetting();
			}
			
			}catch(Error e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return null;
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mProgressDialog.dismiss();
			boolean isBusinessOwner=isBusinessOwner();
			if(!isBusinessOwner){
				new DownloadUserGetProfileAfterDBUpdate().execute();
			}else{
				Intent intent = new Intent(UserSettings.this, MainActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
				UserSettings.this.finish();
			}
	
		}
	}

}
