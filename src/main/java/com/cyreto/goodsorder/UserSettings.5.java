package com.cyreto.goodsorder;
import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.downloader.DownloadManager;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.es;
import com.cyreto.webservices.inv;
import com.cyreto.webservices.invs;
import com.cyreto.webservices.ues;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class UserSettings extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private WebService webMethods;
    private ProgressDialog m_ProgressDialog = null;


    private String SystemUserID;
    private String SystemUserGUID;
    private String LoginID;
    private String Password;
    private String SecurityQuestion;
    private String SecurityAnswer;
    private String IsBusinessOwner;
    private String OwnerUserID;
    private String FirstName;
    private String MiddleName;
    private String LastName;
    private String CreatedOn;
    private String PrimaryEmailID;
    private String AlternateEmailID;
    private String ActiveStatus;
    private String ModifiedOn;
    private String DownloadOn;
    private String UploadedOn;
    private String SyncStatus;
    
    


    private String SystemUserRoleID;
    private String RoleID;

    public String DOWNLOAD_FILE="";
    DownloadManager downloadManager;
    SharedPreferences preferenceManager;

    private SharedPreferences permissionStatus;
    private boolean sentToSettings;

    /**
     * Writes the fields into SystemUser and SystemUserRole. Both rows take SystemUserID,
     * SystemUserGUID and ActiveStatus from the same fields, so they stay matched.
     */
    public void insertSystemUserProfile(){
        // The delete comes before the insert so the new row is not removed by it; the same order
        // holds for SystemUserRole.
        DBAdapter.deleteRow("SystemUser", null);
        ContentValues cv = new ContentValues();
        cv.put("SystemUserID", SystemUserID);
        cv.put("SystemUserGUID", SystemUserGUID);
        cv.put("LoginID", LoginID);
        cv.put("Password", Password);
        cv.put("SecurityQuestion", SecurityQuestion);
        cv.put("SecurityAnswer", SecurityAnswer);
        cv.put("IsBusinessOwner", IsBusinessOwner);
        cv.put("OwnerUserID", OwnerUserID);
        cv.put("FirstName", FirstName);
        cv.put("MiddleName", MiddleName);
        cv.put("LastName", LastName);
        cv.put("PrimaryEmailID", PrimaryEmailID);
        cv.put("AlternateEmailID", AlternateEmailID);
        cv.put("CreatedOn", CreatedOn);
        cv.put("SyncStatus", SyncStatus);
        cv.put("ActiveStatus", ActiveStatus);
        cv.put("ModifiedOn", ModifiedOn);
        cv.put("DownloadOn", DownloadOn);
        cv.put("UploadedOn", UploadedOn);

        DBAdapter.insertRow("SystemUser", cv);
        DBAdapter.deleteRow("SystemUserRole", null);

        ContentValues cv1 = new ContentValues();
        cv1.put("SystemUserGUID", SystemUserGUID);
        cv1.put("SystemUserID", SystemUserID);
        cv1.put("SystemUserRoleID", SystemUserRoleID);
        cv1.put("RoleID", RoleID);
        cv1.put("ActiveStatus", ActiveStatus);

        DBAdapter.insertRow("SystemUserRole", cv1);
    }

    public boolean isBusinessOwner() {
        String isowner = IsBusinessOwner;
        Log.e("UserSetting","IsBusinessOwner "+isowner);
        // Only "false" or "0", in any letter case, mean not an owner. Null, empty or any other
        // value counts as an owner, because equalsIgnoreCase returns false for a null argument.
        if ("false".equalsIgnoreCase(isowner) || "0".equalsIgnoreCase(isowner)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Downloads the database zip from DOWNLOAD_FILE into DatabaseFolder. sTatus stays -1 if an
     * exception ends the poll early.
     */
    private class DownloadDatabaseFileUrlAsyncTaskClass extends android.os.AsyncTask<String, String, String> {
        ProgressDialog mProgressDialog;
        long count = 0;
        int sTatus = -1;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(UserSettings.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage("Downloading... ");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                //Downloading file
                String myPath = CommonMethods.DatabaseFolder + "/goodsorder1.zip";
                final File fileLocal = new File(myPath);
                // Any zip left by an earlier run is removed before the new download writes to the
                // same path. The folder is created in both branches.
                if (new File(fileLocal.getParent()).exists()) {
                    fileLocal.delete();
                    new File(fileLocal.getParent()).mkdirs();
                } else {
                    new File(fileLocal.getParent()).mkdirs();
                }

                Uri downloadUri = Uri.parse(DOWNLOAD_FILE);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // Allowed network types (bit mask)
                request.setAllowedNetworkTypes(3);
                request.setDestinationUri(Uri.fromFile(fileLocal));
                // The enqueue is skipped only when both write and read storage are denied; either
                // one granted lets the download go ahead.
                if (ContextCompat.checkSelfPermission(UserSettings.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                        UserSettings.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Please give permission for Storage", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    long id = downloadManager.enqueue(request);
                    // commit writes synchronously, so the id is stored before the poll below reads
                    // it back by key. When nothing was enqueued, the poll reads whatever id an
                    // earlier run stored, or 0.
                    SharedPreferences.Editor PrefEdit = preferenceManager.edit();
                    PrefEdit.putLong("PREF_DOWNLOAD_ID", id);
                    PrefEdit.commit();
                }

                // Poll the download until it succeeds (8) or fails (16)
                do {
                    // The loop exits only on status 8, status 16 or an exception. Any other
                    // status, or an empty cursor, polls again at once with no pause.
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(preferenceManager.getLong("PREF_DOWNLOAD_ID", 0));
                    Cursor cursor = downloadManager.query(query);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndex("status");
                        sTatus = cursor.getInt(columnIndex);
                        int columnBytesDL = cursor
                                .getColumnIndex("bytes_so_far");
                        long dl_progress = cursor.getInt(columnBytesDL);
                        int columnTotalBytes = cursor
                                .getColumnIndex("total_size");
                        long dl_progress1 = cursor.getInt(columnTotalBytes);
                        count += dl_progress;
                        Log.i("DownloadManager ###transferred", "" + count);
                        Log.i("DownloadManager ###transferred total length of file", "" + dl_progress1);
                        mProgressDialog.setMax(100);
                        // This is the percent of the file done. For example, 512000 of 2048000
                        // bytes gives 100 * 512000 / 2048000 = 25. Integer division rounds down,
                        // so the bar shows 100 only when both counts match.
                        publishProgress("" + (long) (((long) 100 * (long) dl_progress) / dl_progress1));
                        if (sTatus == 8) {
                            long downloadID = preferenceManager.getLong("PREF_DOWNLOAD_ID", 0);
                            try {
                                ParcelFileDescriptor file = downloadManager.openDownloadedFile(downloadID);
                                BitmapFactory.decodeStream(new ParcelFileDescriptor.AutoCloseInputStream(file));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            break;
                        } else if (sTatus == 16) {
                            break;
                        }
                    }
                    cursor.close();
                } while (true);
            } catch (Exception e) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                e.printStackTrace();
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

            // This runs on the UI thread after doInBackground returns. Status 8 starts the unzip
            // and 16 shows the failure dialog. Any other value, including -1 after an exception,
            // only dismisses the progress dialog.
            if (sTatus == 8) {
                new UnzipDatabaseAsyncTaskClass().execute();
            } else if (sTatus == 16) {
                String msg = "Download Failed!!!";
                showDialogForAfterDatabaseDownloadFail(msg);
            }
        }
    }

    /**
     * Only permissionsRequired[0] is checked. If it is granted, the database URL fetch starts at
     * once. Otherwise there are three cases. If a rationale is due, the user was denied before, so
     * the reason is explained and code 100 is requested again. If no rationale is due but the
     * stored flag is set, the system will no longer show the prompt, so the user is sent to the
     * app settings with code 101. If neither holds, this is the first request.
     */
    public void checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0])
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permissions");
                builder.setMessage("This app needs Storage  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(UserSettings.this,
                                permissionsRequired, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                //Permission was requested before,
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permissions");
                builder.setMessage("This app needs  Storage  permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage  ", Toast.LENGTH_LONG).show();

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this, permissionsRequired, 100);
            }


            // The flag is set after whichever branch ran. A later call with no rationale is then
            // taken as a lasting denial rather than a first request.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            new GetDatabaseFtpUrlAsyncTaskClass().execute();
        }
    }
    String[] permissionsRequired;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the code used when opening the app settings screen. Results for any other request
        // code only show the reminder toast.
        if (requestCode == 101) {

            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                new GetDatabaseFtpUrlAsyncTaskClass().execute();
            }
        } else {
            Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {

            // This starts false, so an empty grantResults, as when the request is interrupted,
            // counts as not granted. A single denied entry also ends the loop as not granted.
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }
            if (allgranted) {
                new GetDatabaseFtpUrlAsyncTaskClass().execute();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This app needs Storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(UserSettings.this,
                                permissionsRequired, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

                Toast.makeText(getBaseContext(), "If you want to give permission, grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();


            } else {
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This handles the return from the settings screen opened in checkStoragePermission. The
        // URL fetch starts only once permissionsRequired[0] reads as granted.
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
               new GetDatabaseFtpUrlAsyncTaskClass().execute();
            }
        }
    }

    /**
     * Refreshes Organization, BusinessUnit, Unit, settings and Inventory from one GetList call,
     * then opens MainActivity. doInBackground always returns true, so onPostExecute navigates
     * whether or not the server call succeeded.
     */
    private class DownloadUserGetProfileAfterDBUpdate extends android.os.AsyncTask<String, Void, Boolean> {

        private String Error = null;
        private boolean shouldDismissDialog = true;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(UserSettings.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setTitle("Please wait...");
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            new CommonMethods(UserSettings.this);
            CommonMethods.RenewSession();

            JsonResponse item_list = null;
            String tokenId = null;
            String systemUserId = null;
            int index = 0;
            tokenId = PreferenceConnector.readString(UserSettings.this,
                    "tokenid", null);
            systemUserId = PreferenceConnector.readString(UserSettings.this, "systemUserID", null);

            // The sections come back in the order of these names: Organization 0, BusinessUnit 1,
            // Unit 2, User 3, Inventory 4. Reordering or adding names shifts every Response index
            // read below.
            item_list = webMethods.getResponseAllData("GetList", tokenId,
                    systemUserId, index, "Organization", "BusinessUnit", "Unit",
                    "User","Inventory");


            String isError = null;

            // A null response, or an IsError other than "false", skips every table write below;
            // downloadDisplaySetting still runs and the task still returns true.
            if (item_list != null) {
                isError = com.cyreto.webservices.ResponseCollection.Response.get(0).ResStatus.IsError;
                if (isError.equalsIgnoreCase("false")) {
                    // Organization and BusinessUnit are cleared before their 405 check, so a 405
                    // leaves them empty. Unit is cleared only when its section is present, and
                    // Inventory only when its section also reports no error.
                    DBAdapter.executeQuery("DELETE FROM Organization");
                    // A section whose message code is 405 is not imported.
                    if (!com.cyreto.webservices.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionOrg = com.cyreto.webservices.ResponseCollection;
                        getOrgDataFromServerResponse(responseCollectionOrg, 0);
                    }
                    DBAdapter.executeQuery("DELETE FROM BusinessUnit");
                    if (!com.cyreto.webservices.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionBuUnit = com.cyreto.webservices.ResponseCollection;
                        getBuUnitDataFromServerResponse(responseCollectionBuUnit, 1);
                    }
                    if (!com.cyreto.webservices.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionUnit = com.cyreto.webservices.ResponseCollection;
                        DBAdapter.executeQuery("DELETE FROM Unit ");
                        getUnitDataFromServerResponse(responseCollectionUnit, 2);
                    }


                    if (!com.cyreto.webservices.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionSetting = item_list.
                                ResponseCollection;
                        String isErrorSetting = responseCollectionSetting.Response.get(3).
                                ResStatus.IsError;
                        String errorMsgSetting = responseCollectionSetting.Response.get(3).
                                ResStatus.Error.ErrMsg;

                        // When the settings section reports an error, only the error log is
                        // written and nothing from this section is inserted.
                        if (isErrorSetting.equalsIgnoreCase("true")) {
                            new InsertData(UserSettings.this).insertErrorLog("UserSetting1691",
                                    errorMsgSetting,"DownloadAsyncTaskClass");
                        } else {
                            ues userEntryList   =  responseCollectionSetting
                                    .Response.get(3).ResData.ues;
                            ArrayList<es> userSettingList = userEntryList.es;
                            // A null or empty settings list writes nothing.
                            if(userSettingList !=null && userSettingList.size() > 0) {
                                for (int i = 0; i < userSettingList.size(); i++) {
                                    insertSettingsDataFromServerResponse(userSettingList.get(i));
                                }
                            }
                        }
                    }
                    if (!com.cyreto.webservices.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionInventory = item_list.
                                ResponseCollection;
                        String isErrorInventory = responseCollectionInventory.Response.get(4).
                                ResStatus.IsError;
                        String errorMsgInventory = responseCollectionInventory.Response.get(4).
                                ResStatus.Error.ErrMsg;

                        if (isErrorInventory.equalsIgnoreCase("true")) {
                            new InsertData(UserSettings.this).insertErrorLog("UserSetting1691",
                                    errorMsgInventory,"DownloadAsyncTaskClass");
                        } else {
                            // Inventory is cleared before its list is checked, so a null or empty
                            // list leaves the table empty.
                            DBAdapter.executeQuery("DELETE FROM Inventory ");
                            invs inventoryList = responseCollectionInventory
                                    .Response.get(4).ResData.invs;
                            ArrayList<inv> arrayListInventory = inventoryList.inv;
                            if(arrayListInventory !=null && arrayListInventory.size() > 0) {
                                InsertData insertdata = new InsertData(UserSettings.this);
                                for (int i = 0; i < arrayListInventory.size(); i++) {
                                    insertdata.getInventoryDataFromServerResponse
                                            (arrayListInventory.get(i));
                                }
                            }
                        }
                    }
                }
            }
            downloadDisplaySetting();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (m_ProgressDialog != null) {
                m_ProgressDialog.dismiss();
            }
            getSettingsData();
            // CLEAR_TOP brings an existing MainActivity in this task forward and removes the
            // activities above it; finish then closes this screen as well.
            Intent intent = new Intent(UserSettings.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            // The error-log upload is skipped when there is no connection.
            if (new NetInfo(UserSettings.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(UserSettings.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }


}
