package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.downloader.DownloadManager;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.Displaysettings;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;

public class UserSettings extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    private String  SystemUserID,SystemUserGUID,LoginID,Password,SecurityQuestion,SecurityAnswer,
            FirstName,MiddleName,LastName,PrimaryEmailID,AlternateEmailID,
            CreatedOn,ModifiedOn,DownloadOn,UploadedOn,SyncStatus,ActiveStatus,SystemUserRoleID,
            RoleID,IsBusinessOwner,OwnerUserID;

	/**
	 * This is static, so the value is shared by every instance and stays null until set elsewhere.
	 */
	public static String transDate = null;

    /**
     * A null selection means "use the stored setting"; the dialogs fill these in from DBAdapter
     * before the data download.
     */
    private String selectedOrgGUID = null;
    private String selectedBusinessGUID = null;
    private String selectedLocationGUID = null;
    private String selcetedSaleOption = null;

    /**
     * Writes the static transDate into the setting row keyed LastSyncDateTime. A null transDate is
     * written as it is, so it must be set before this runs if a real time is wanted.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", transDate );
        Log.d("UserSetting2", "Transdate2: " + transDate);
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
    }

	/* alert for organization and business change*/
    private void showDialogForChnagedOrgBu() {
        // Both buttons are required because the dialog cannot be cancelled. When offline, Yes
        // leaves this dialog open and shows the connectivity dialog on top of it.
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
        builder.setMessage(getString(R.string.user_setting_BU_org))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        boolean b = new NetInfo(UserSettings.this).isConnected();
                        if (!b) {
                            connectivityProblemDialog();
                        } else {
                            dialog.cancel();
                            // The old display-setting file is removed before the new selection is
                            // saved and the storage lookup starts, so nothing from the previous
                            // business carries over.
                            new CommonMethods(UserSettings.this).deleteDisplaySettingFileFromEverywhere();
                            saveSettings();
                            new GetStoragebyOwnershipAsyncTaskClass().execute();

                            // execute() returns at once, so these tables are deleted while the
                            // storage task may still be running.
                            DBAdapter.deleteSalesPersonTables();
                        }
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create();
        builder.show();
    }

    /* Yes starts the database download; No keeps the stored settings and continues with the data download */
    private void showDialogForstoragestatus2(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        boolean b = new NetInfo(UserSettings.this).isConnected();
                        if (!b) {
                            connectivityProblemDialog();
                        } else {
                            dialog.cancel();

                            // From Android 6.0, storage access is granted at run time, so the
                            // permission check comes first. Older versions start the database
                            // download directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkStoragePermission();
                            } else {
                                new GetDatabaseFtpUrlAsyncTaskClass().execute();
                            }
                        }
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Any selection still null falls back to the stored setting, so
                        // dataDownloadCall always gets all four values.
                        if (selectedOrgGUID == null) {
                            selectedOrgGUID = DBAdapter.getORGGUID();
                        }
                        if (selectedBusinessGUID == null) {
                            selectedBusinessGUID = DBAdapter.getBUGUID();
                        }
                        if (selcetedSaleOption == null) {
                            selcetedSaleOption = DBAdapter.getSaleOPtion();
                        }

                        if (selectedLocationGUID == null) {
                            CommonMethods com = new CommonMethods(UserSettings.this);
                            // get(0) needs the default-location list to hold at least one entry;
                            // an empty list throws here.
                            selectedLocationGUID = (String) com.getDefaultLocationFromUsersettingTable().get(0);
                        }

                        // Setup is marked as done before the data download starts. The paths that
                        // return to the login screen write "true" instead, so setup runs again
                        // next time.
                        PreferenceConnector.writeString(UserSettings.this,
                                "firstTimeSettings", "false");
                        dataDownloadCall();
                    }
                }).create();
        builder.show();
    }

    /* Yes continues with the stored settings and the data download; No returns to the login screen */
    private void showDialogForstoragestatus2Error(String Msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
        builder.setMessage(Msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        boolean b = new NetInfo(UserSettings.this).isConnected();
                        if (!b) {
                            connectivityProblemDialog();
                        }
                        else {

                            dialog.cancel();

                            // This is the same fallback as the No button of
                            // showDialogForstoragestatus2.
                            if (selectedOrgGUID == null) {
                                selectedOrgGUID = DBAdapter.getORGGUID();
                            }
                            if (selectedBusinessGUID == null) {
                                selectedBusinessGUID = DBAdapter.getBUGUID();
                            }
                            if (selcetedSaleOption == null) {
                                selcetedSaleOption = DBAdapter.getSaleOPtion();
                            }

                            if (selectedLocationGUID == null) {
                                CommonMethods com = new CommonMethods(UserSettings.this);
                                selectedLocationGUID = (String) com.getDefaultLocationFromUsersettingTable().get(0);
                            }

                            PreferenceConnector.writeString(UserSettings.this,
                                    "firstTimeSettings", "false");
                            dataDownloadCall();


                        }
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        PreferenceConnector.writeString(UserSettings.this,
                                "firstTimeSettings", "true");
                        Intent i = new Intent(UserSettings.this, UserLogin.class);
                        // CLEAR_TOP removes the activities above an existing UserLogin in the
                        // task, and finish() drops this screen, so Back does not return to the
                        // settings.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();


                    }
                }).create();
        builder.show();
    }

    /* OK starts the database download */
    private void showDialogForstoragestatus3(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        boolean b = new NetInfo(UserSettings.this).isConnected();
                        if (!b) {
                            connectivityProblemDialog();
                        } else {
                            dialog.cancel();
                            // This follows the same permission rule as
                            // showDialogForstoragestatus2: check at run time from Android 6.0,
                            // otherwise download directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkStoragePermission();
                            } else {
                                new GetDatabaseFtpUrlAsyncTaskClass().execute();
                            }
                        }
                    }
                });

        builder.show();
    }

    /* OK returns to the login screen */
    private void showDialogForstoragestatus3Error(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Unlike the other dialogs, this one gives no choice: OK always resets
                        // setup and returns to login.
                        PreferenceConnector.writeString(UserSettings.this,
                                "firstTimeSettings", "true");
                        Intent i = new Intent(UserSettings.this, UserLogin.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();


                    }
                });

        builder.show();

    }

    /* Shown when the database download fails; offers a retry or a return to the login screen */
    private void showDialogForAfterDatabaseDownloadFail(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
        builder.setTitle("Info!!!!")
                .setMessage(msg + " If problem persist please contact our customer support at email support@vendor.example. ")
                .setCancelable(false)
                .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        boolean b = new NetInfo(UserSettings.this).isConnected();
                        if (!b) {
                            connectivityProblemDialog();
                        } else {
                            dialog.cancel();
                            new GetDatabaseFtpUrlAsyncTaskClass().execute();
                        }
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                PreferenceConnector.writeString(UserSettings.this,
                                        "firstTimeSettings", "true");
                                Intent i = new Intent(UserSettings.this, UserLogin.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }
                        }).create();
        builder.show();
    }


	/* Method to save display setting*/
    private void insertIntoStoredFIleTable(Displaysettings displaysettings) {
        // The previous display-setting file is removed first, so the row inserted below is the one
        // stored with IsDefault 1.
        new CommonMethods(UserSettings.this).deleteDisplaySettingFileFromEverywhere();

        ContentValues cv = new ContentValues();
        cv.put("StoredFileID", displaysettings.storedfileid);
        cv.put("StoredFileGUID", displaysettings.storedfileguid);
        cv.put("FileObjectID", displaysettings.fileobjectid);
        cv.put("FileObjectGUID", displaysettings.fileobjectid);
        cv.put("FileObjectTypeID", displaysettings.fileobjecttypeid);
        cv.put("StroredFileTypeID", displaysettings.storedfiletypeid);
        cv.put("FileName", displaysettings.filename);
        cv.put("FileDescription", "");
        cv.put("FileExt", displaysettings.fileextn);
        cv.put("MimeType", displaysettings.mimetype);
        cv.put("ContentLength", displaysettings.contentlength);
        cv.put("IsDefault", "1");
        cv.put("AddedOn", displaysettings.addedon);
        cv.put("AddedBy", displaysettings.addedby);
        cv.put("ModifiedOn", displaysettings.modifiedon);
        cv.put("ModifiedBy", displaysettings.modifiedby);
        cv.put("SyncStatus", "1");
        cv.put("ActiveStatus", "1");
        // When the fetch yields null, the row keeps a null FileBinary and no FileUrl, and the
        // local copy and update below are skipped.
        byte[] b = new CommonMethods(UserSettings.this).getByteFromUrl(displaysettings.fileurl);
        cv.put("FileBinary", b);
        DBAdapter.insertRow("StoredFile", cv);
        if (b != null) {
            new CommonMethods(UserSettings.this).SaveDisplaySettingInGallery(displaysettings.filename, displaysettings.fileextn, b);

            ContentValues cv1 = new ContentValues();
            // Once the file is saved locally, FileUrl points to that path and FileBinary is
            // replaced by the bytes read back from it. The GUID is escaped with sqlEscapeString
            // because it is placed inside the where clause text.
            cv1.put("FileUrl", CommonMethods.displaySettingXmlPath + displaysettings.filename);
            cv1.put("FileBinary", new CommonMethods(UserSettings.this).getByteFromPathFile(CommonMethods.displaySettingXmlPath + displaysettings.filename));
            DBAdapter.updateAllRow("StoredFile", cv1, "StoredFileGUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(displaysettings.storedfileguid)));
        }


        // The media scan runs even when no file was saved. Any Error or Exception from it is
        // printed and ignored, so the insert above stands.
        try {
            MediaScannerConnection.scanFile(UserSettings.this, new String[]{CommonMethods.displaySettingXmlPath + displaysettings.filename},
                    new String[]{"text/xml"},
                    null);
        } catch (java.lang.Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void downloadDisplaySetting() {
        JsonResponse jsonResponsedisplaysettings = null;
        // GetDisplaySettings is requested only when a business GUID is stored. Otherwise nothing
        // below runs and the stored file is left as it is.
        if (DBAdapter.getBUGUID() != null && !DBAdapter.getBUGUID().equals("")) {
            jsonResponsedisplaysettings = webMethods.getResponseData("User", "GetDisplaySettings",
                    PreferenceConnector.readString(UserSettings.this, "tokenid", null),
                    PreferenceConnector.readString(UserSettings.this, "systemUserID", null), 0);
        }
        else{System.out.println("not calling Display setting");}

        if (jsonResponsedisplaysettings != null) {
            // A response with code "405" is ignored. Only the first entry of Response is read, so
            // the list must not be empty.
            if (!jsonResponsedisplaysettings.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
                ResponseCollection responseCollectionDisplaysettings = jsonResponsedisplaysettings.ResponseCollection;
                if (responseCollectionDisplaysettings.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                    Displaysettings displaysettings = responseCollectionDisplaysettings.Response.get(0).ResData.displaysettings;
                    if (displaysettings != null) {
                        // The static paging fields of the list screens are reset to increment 1
                        // and offset 0, so each one starts from the beginning on its next load.
                        // This happens only when display settings came back.
                        Products.increment = 1; Products.offset = 0;
                        Orders.increment = 1; Orders.offset = 0;
                        Sales.increment = 1; Sales.offset = 0;
                        InventoryOnHandList.increment = 1; InventoryOnHandList.offset = 0;
                        ClosedOrders.increment = 1; ClosedOrders.offset = 0;
                        ClosedSales.increment = 1; ClosedSales.offset = 0;
                        Category.increment = 1; Category.offset = 0;
                        Customer.increment = 1; Customer.offset = 0;
                        Vendors.increment = 1; Vendors.offset = 0;

                        // Any failure while storing the file is printed and swallowed, so the
                        // caller carries on after the paging reset.
                        try {
                            insertIntoStoredFIleTable(displaysettings);
                        } catch (java.lang.Error e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


	private Spinner spinner_select_shipment_type;
	private String selectedShipmentType;
	SharedPreferences preferenceManager;

	private WebService webMethods;
	DownloadManager downloadManager;

	private BroadcastReceiver downloadReceiver;

	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position,
			long id) {

		// Only the shipment-type spinner is handled; its selection is kept as the item's
		// toString().
		if (adv == spinner_select_shipment_type) {
			selectedShipmentType = adv.getItemAtPosition(position).toString();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onResume() {

		super.onResume();

        // The receiver is registered here and unregistered in onPause, and the two calls must stay
        // paired. Unregistering a receiver that is not registered throws IllegalArgumentException.
        // downloadReceiver must be assigned before the first onResume.
        IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.DOWNLOAD_COMPLETE");
		registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(downloadReceiver);
	}

	private void CheckDwnloadStatus() {

		DownloadManager.Query query = new DownloadManager.Query();
		// The download ID comes from preferences and defaults to 0 when it was never stored.
		// preferenceManager and downloadManager must both be set before this runs.
		long i = this.preferenceManager.getLong("PREF_DOWNLOAD_ID", 0L);
		query.setFilterById(i);
		Cursor cursor = this.downloadManager.query(query);

		// When no download matches the ID, nothing is shown.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor
					.getColumnIndex("status");
			int status = cursor.getInt(columnIndex);
			int columnReason = cursor
					.getColumnIndex("reason");
			int reason = cursor.getInt(columnReason);

			// status and reason codes as reported by the download manager
			switch (status) {
			case 16:
				String failedReason = "";
				// A reason code not listed leaves the text empty, and the toast reads "FAILED: ".
				switch (reason) {
				case 1008:
					failedReason = "ERROR_CANNOT_RESUME";
					break;
				case 1007:
					failedReason = "ERROR_DEVICE_NOT_FOUND";
					break;
				case 1009:
					failedReason = "ERROR_FILE_ALREADY_EXISTS";
					break;
				case 1001:
					failedReason = "ERROR_FILE_ERROR";
					break;
				case 1004:
					failedReason = "ERROR_HTTP_DATA_ERROR";
					break;
				case 1006:
					failedReason = "ERROR_INSUFFICIENT_SPACE";
					break;
				case 1005:
					failedReason = "ERROR_TOO_MANY_REDIRECTS";
					break;
				case 1002:
					failedReason = "ERROR_UNHANDLED_HTTP_CODE";
					break;
				case 1000:
					failedReason = "ERROR_UNKNOWN";
					break;
				}

				Toast.makeText(this, "FAILED: " + failedReason,
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				String pausedReason = "";

				// An unlisted reason code likewise shows "PAUSED: " with no suffix.
				switch (reason) {
				case 3:
					pausedReason = "PAUSED_QUEUED_FOR_WIFI";
					break;
				case 4:
					pausedReason = "PAUSED_UNKNOWN";
					break;
				case 2:
					pausedReason = "PAUSED_WAITING_FOR_NETWORK";
					break;
				case 1:
					pausedReason = "PAUSED_WAITING_TO_RETRY";
					break;
				}

				Toast.makeText(this, "PAUSED: " + pausedReason,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "PENDING", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, "RUNNING", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}


    /**
     * The SystemUser and SystemUserRole rows are copied into the fields of this activity. Each row
     * overwrites the fields, so with several rows the values of the last one read remain.
     */
    public void getSystemUserData() {
        Cursor sysUserCur = DBAdapter.getAllRows("SystemUser",null);
        if(sysUserCur!=null){
            if(sysUserCur.getCount()>0){
                for (int i = 0; i < sysUserCur.getCount(); i++) {
                    SystemUserID	= sysUserCur.getString(sysUserCur.getColumnIndex("SystemUserID"));
                    SystemUserGUID = sysUserCur.getString(sysUserCur.getColumnIndex("SystemUserGUID"));
                    LoginID	= sysUserCur.getString(sysUserCur.getColumnIndex("LoginID"));
                    Password= sysUserCur.getString(sysUserCur.getColumnIndex("Password"));
                    SecurityQuestion = sysUserCur.getString(sysUserCur.getColumnIndex("SecurityQuestion"));
                    SecurityAnswer = sysUserCur.getString(sysUserCur.getColumnIndex("SecurityAnswer"));
                    IsBusinessOwner	= sysUserCur.getString(sysUserCur.getColumnIndex("IsBusinessOwner"));
                    OwnerUserID= sysUserCur.getString(sysUserCur.getColumnIndex("OwnerUserID"));
                    try{
                        sysUserCur.getInt(sysUserCur.getColumnIndex("OwnerUserID"));
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    FirstName = sysUserCur.getString(sysUserCur.getColumnIndex("FirstName"));
                    MiddleName = sysUserCur.getString(sysUserCur.getColumnIndex("MiddleName"));
                    LastName	= sysUserCur.getString(sysUserCur.getColumnIndex("LastName"));
                    PrimaryEmailID = sysUserCur.getString(sysUserCur.getColumnIndex("PrimaryEmailID"));
                    AlternateEmailID = sysUserCur.getString(sysUserCur.getColumnIndex("AlternateEmailID"));
                    CreatedOn	= sysUserCur.getString(sysUserCur.getColumnIndex("CreatedOn"));
                    ModifiedOn = sysUserCur.getString(sysUserCur.getColumnIndex("ModifiedOn"));
                    DownloadOn	= sysUserCur.getString(sysUserCur.getColumnIndex("DownloadOn"));
                    UploadedOn = sysUserCur.getString(sysUserCur.getColumnIndex("UploadedOn"));
                    SyncStatus	= sysUserCur.getString(sysUserCur.getColumnIndex("SyncStatus"));
                    ActiveStatus = sysUserCur.getString(sysUserCur.getColumnIndex("ActiveStatus"));
                    sysUserCur.moveToNext();
                }
            }
        }
        // The cursor is closed whether or not it held rows.
        if(sysUserCur!=null && !sysUserCur.isClosed()){
            sysUserCur.close();
        }
        // As with SystemUser, only the last role row read is kept in SystemUserRoleID and RoleID.
        Cursor sysUserRoleCur = DBAdapter.getAllRows("SystemUserRole",null);
        if(sysUserRoleCur!=null){
            if(sysUserRoleCur.getCount()>0){
                for (int i = 0; i < sysUserRoleCur.getCount(); i++) {
                    SystemUserRoleID = sysUserRoleCur.getString(sysUserRoleCur.getColumnIndex("SystemUserRoleID"));
                    RoleID = sysUserRoleCur.getString(sysUserRoleCur.getColumnIndex("RoleID"));
                    sysUserRoleCur.moveToNext();
                }
            }
        }
        if(sysUserRoleCur!=null && !sysUserRoleCur.isClosed()){
            sysUserRoleCur.close();
        }
    }

}
