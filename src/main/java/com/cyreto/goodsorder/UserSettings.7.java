package com.cyreto.goodsorder;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.Storagedetails;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.inv;
import com.cyreto.webservices.invs;
import com.cyreto.webservices.sysfiles;
import com.cyreto.webservices.ues;
import java.util.ArrayList;

/**
 * Settings screen that checks the user's server storage state, fills any unset organization,
 * business unit, location and sale option from local data, and refreshes the local entity tables.
 */
public class UserSettings  extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private WebService webMethods = null;
    private String storagestatus;

    private String selectedOrgGUID=null;
    private String selectedBusinessGUID=null;
    private String selectedLocationGUID=null;
    private String selcetedSaleOption=null;

    private ProgressDialog m_ProgressDialog = null;

    /**
     * Asks the server for the user's storage status and branches on it. The dialog cannot be
     * cancelled while the request runs.
     */
    private class GetStoragebyOwnershipAsyncTaskClass extends android.os.AsyncTask<String, Void, Boolean> {

        ProgressDialog mProgressDialog;
        JsonResponse jsonResponse=null;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(UserSettings.this);
            mProgressDialog.setTitle("Please wait...");
            mProgressDialog.setMessage( "Loading... ");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            /* Call Service Here */

            jsonResponse  =   webMethods.getResponseData("User","GetStorageByOwnership",PreferenceConnector.readString(UserSettings.this, "tokenid", null),PreferenceConnector.readString(UserSettings.this, "systemUserID", null),0);

            if(jsonResponse!=null){
                ResponseCollection responseCollection = jsonResponse.ResponseCollection;

                // Error code 550 triggers one session renewal and a single retry with the same
                // arguments. Any other error still marks first-time settings as done.
                if (com.cyreto.webservices.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                    String Errcode = com.cyreto.webservices.Response.get(0).ResStatus.Error.ErrCode;
                    if (Errcode.equals("550")) {
                        //-> Renew-Session..........
                        CommonMethods commonMethods = new CommonMethods(UserSettings.this);
                        if (commonMethods.RenewSession() == true) {
                            // The token is read again, so the retry uses whatever the renewal
                            // stored. If this retry fails, it is not retried again.
                            jsonResponse  =   webMethods.getResponseData("User","GetStorageByOwnership",PreferenceConnector.readString(UserSettings.this, "tokenid", null),PreferenceConnector.readString(UserSettings.this, "systemUserID", null),0);

                        }
                        //-> ....................................................
                    } else {
                        PreferenceConnector.writeString(UserSettings.this, "firstTimeSettings", "false");
                    }
                }
            }
            // Always true. Everything after this depends only on jsonResponse.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismissed first, so a null response or an error closes the dialog with nothing else
            // shown.
            mProgressDialog.dismiss();

            if(jsonResponse!=null){

                //GET RESPONSE STATUS#########
                ResStatus responseStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;

                String errflg = responseStatus.IsError;

                //if there are no errors STARTS#########
                if (errflg.equalsIgnoreCase("false")) {

                    Storagedetails storageDetails=jsonResponse.ResponseCollection.Response.get(0).ResData.storagedetails;

                    if(storageDetails!=null) {
                        storagestatus = storageDetails.storagestatus;
                        String message = storageDetails.message;
                        String megabytesused = storageDetails.megabytesused;

                        // Statuses 1, 2 and 3 all fill the unset selections and clear the
                        // first-time flag. Only 1 goes on to the download. Any other status does
                        // nothing.
                        if (storagestatus.equalsIgnoreCase("1")) {

                            // Fills only selections that are still null, so anything already
                            // chosen on this screen is kept.
                            if(selectedOrgGUID==null){selectedOrgGUID = DBAdapter.getORGGUID();}

                            if(selectedBusinessGUID==null){selectedBusinessGUID = DBAdapter.getBUGUID();}

                            if(selcetedSaleOption==null){selcetedSaleOption = DBAdapter.getSaleOPtion();}

                            if(selectedLocationGUID==null){
                                CommonMethods commonMethods = new CommonMethods(UserSettings.this);
                                ArrayList<String> data=commonMethods.getDefaultLocationFromUsersettingTable();
                                // The first element is taken as the location GUID. An empty list
                                // throws IndexOutOfBoundsException.
                                selectedLocationGUID=data.get(0);
                            }

                            PreferenceConnector.writeString(UserSettings.this, "firstTimeSettings", "false");

                            try {
                                // From API 23, storage permission has to be granted at runtime.
                                // Earlier versions grant it at install, so the FTP URL can be
                                // fetched straight away.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    checkStoragePermission();
                                } else {
                                    new GetDatabaseFtpUrlAsyncTaskClass().execute();
                                }
                            }catch ( Exception e){
                                // If starting the permission check or the FTP task throws, the
                                // data download runs directly instead.
                                dataDownloadCall();

                                e.printStackTrace();
                            }

                        } else if (storagestatus.equalsIgnoreCase("2")) {

                            if(selectedOrgGUID==null){selectedOrgGUID = DBAdapter.getORGGUID();}

                            if(selectedBusinessGUID==null){selectedBusinessGUID = DBAdapter.getBUGUID();}

                            if(selcetedSaleOption==null){selcetedSaleOption = DBAdapter.getSaleOPtion();}

                            if(selectedLocationGUID==null){
                                CommonMethods commonMethods = new CommonMethods(UserSettings.this);
                                ArrayList<String> data=commonMethods.getDefaultLocationFromUsersettingTable();
                                selectedLocationGUID=data.get(0);
                            }
                            PreferenceConnector.writeString(UserSettings.this, "firstTimeSettings", "false");

                            // The dialog is shown only when the server sent a message. Without
                            // one, status 2 is silent.
                            if (message != null) {
                                showDialogForstoragestatus2(message);
                            }
                        } else if (storagestatus.equalsIgnoreCase("3")) {
                            if(selectedOrgGUID==null){selectedOrgGUID = DBAdapter.getORGGUID();}

                            if(selectedBusinessGUID==null){selectedBusinessGUID = DBAdapter.getBUGUID();}

                            if(selcetedSaleOption==null){selcetedSaleOption = DBAdapter.getSaleOPtion();}

                            if(selectedLocationGUID==null){
                                CommonMethods commonMethods = new CommonMethods(UserSettings.this);
                                ArrayList<String> data=commonMethods.getDefaultLocationFromUsersettingTable();
                                selectedLocationGUID=data.get(0);
                            }
                            PreferenceConnector.writeString(UserSettings.this, "firstTimeSettings", "false");

                            if (message != null) {
                                // As with status 2, nothing is shown for status 3 without a
                                // message.
                                showDialogForstoragestatus3(message);
                            }
                        }
                    }
                    //if there are no errors ENDS#########
                }else {
                    String error = responseStatus.Error.ErrMsg;
                    Log.i("UserSetting", "Error   "+error);
                }
            }
        }
    }

    /**
     * Renews the session, fetches all entity lists in one GetList call and rewrites the matching
     * local tables, then loads display settings.
     */
    private class DownloadAsyncTaskClass extends AsyncTask<String, Void, Boolean> {

        private String Error = null;

        private boolean flag = true;

        @Override
        protected void onPreExecute() {

            m_ProgressDialog = new ProgressDialog(UserSettings.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            /* Call Service Here */

            CommonMethods commonMethods = new CommonMethods(UserSettings.this);

            // The token and user ID are read after this call, so a token it stores in preferences
            // is the one sent with GetList.
            commonMethods.RenewSession();

            int index = 0;
            // Response indices follow the order of these list names: Organization 0, BusinessUnit
            // 1, Unit 2, User 3, Inventory 4, SystemFile 5, SignatureSettings 6. Reordering the
            // names means shifting every get(n) below.
            JsonResponse jsonResponse  =   webMethods.getResponseAllData("GetList",PreferenceConnector.readString(UserSettings.this, "tokenid", null),PreferenceConnector.readString(UserSettings.this, "systemUserID", null),index,"Organization","BusinessUnit","Unit","User","Inventory","SystemFile","SignatureSettings");

            if(jsonResponse!=null) {
                //GET RESPONSE STATUS#########
                ResStatus responseStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;

                String errflg = responseStatus.IsError;

                //if there are no errors STARTS#########
                if (errflg.equalsIgnoreCase("false")) {

                    // Organization is emptied before the 405 check, so a 405 leaves the table
                    // empty rather than keeping the old rows.
                    DBAdapter.executeQuery("DELETE FROM Organization");

                    if (!jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
                        ResponseCollection responseCollection=jsonResponse.ResponseCollection;
                        getOrgDataFromServerResponse(responseCollection,0);
                    }

                    // BusinessUnit is emptied the same way, whatever its code.
                    DBAdapter.executeQuery("DELETE FROM BusinessUnit");

                    if (!jsonResponse.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405")) {
                        ResponseCollection responseCollection=jsonResponse.ResponseCollection;
                        getBuUnitDataFromServerResponse(responseCollection, 1);
                    }

                    ResponseCollection responseCollection=jsonResponse.ResponseCollection;
                    if (!jsonResponse.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405")) {

                        // Unlike Organization and BusinessUnit, Unit is cleared only when fresh
                        // rows follow.
                        DBAdapter.executeQuery("DELETE FROM Unit ");

                        getUnitDataFromServerResponse(responseCollection, 2);
                    }
                    if (!jsonResponse.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405")) {

                        // A User entry that is not 405 but flagged as an error is logged to the
                        // local error table, and no settings are inserted.
                        String isErrorSetting = com.cyreto.webservices.Response.get(3).ResStatus.IsError;
                        String errorMsgSetting = com.cyreto.webservices.Response.get(3).ResStatus.Error.ErrMsg;

                        if (isErrorSetting.equalsIgnoreCase("true")) {
                            InsertData insertData = new InsertData(UserSettings.this);
                            insertData.insertErrorLog("UserSetting1691", errorMsgSetting, "DownloadAsyncTaskClass");
                        } else {
                            //SETTINGS STARTS

                            ues userEntryList=com.cyreto.webservices.Response.get(3).ResData.ues;
                            ArrayList<es> arrayListUserSetting =userEntryList.es;

                            // Each user setting entry is inserted on its own. A null or empty list
                            // inserts nothing.
                            if (arrayListUserSetting != null && arrayListUserSetting.size() > 0) {

                                for (int i = 0; i < arrayListUserSetting.size(); i++) {
                                    insertSettingsDataFromServerResponse(arrayListUserSetting.get(i));
                                }

                            }
                        }
                    }


                    if (!jsonResponse.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405")) {


                        String isErrorInventory =com.cyreto.webservices.Response.get(4).ResStatus.IsError;
                        String errorMsgInventory = com.cyreto.webservices.Response.get(4).ResStatus.Error.ErrMsg;

                        if (isErrorInventory.equalsIgnoreCase("true")) {
                            InsertData insertData = new InsertData(UserSettings.this);
                            insertData.insertErrorLog("UserSetting1691", errorMsgInventory, "DownloadAsyncTaskClass");
                        }else {
                            //INVENTORY STARTS

                            DBAdapter.executeQuery("DELETE FROM Inventory ");


                            invs invs=com.cyreto.webservices.Response.get(4).ResData.invs;
                            ArrayList<inv> arrayListInventory =invs.inv;

                            if (arrayListInventory != null && arrayListInventory.size() > 0) {
                                InsertData insertdata = new InsertData(UserSettings.this);
                                for (int i = 0; i < arrayListInventory.size(); i++) {
                                    inv inv = arrayListInventory.get(i);
                                    insertdata.getInventoryDataFromServerResponse(inv);
                                }

                            }
                            //INVENTORY ENDS
                        }
                    }


                    if (!jsonResponse.ResponseCollection.Response.get(5).ResStatus.Message.Code.equals("405")) {


                        String isErrorTransactionLog =com.cyreto.webservices.Response.get(5).ResStatus.IsError;
                        String errorMsgTransactionLog = com.cyreto.webservices.Response.get(5).ResStatus.Error.ErrMsg;

                        if (isErrorTransactionLog.equalsIgnoreCase("true")) {
                            InsertData insertData = new InsertData(UserSettings.this);
                            insertData.insertErrorLog("UserSetting1691", errorMsgTransactionLog, "DownloadAsyncTaskClass");
                        }else {
                            //SYSTEM FILES STARTS
                            sysfiles sysfiles=com.cyreto.webservices.Response.get(5).ResData.sysfiles;
                            ArrayList< file> arrayListHtmlList =sysfiles.file;

                            if (arrayListHtmlList != null && arrayListHtmlList.size() > 0) {
                                // Help rows are replaced only when the file list is non-empty. An
                                // empty or null list keeps the existing rows.
                                DBAdapter.deleteRow("Help", "");
                                InsertData insertdata = new InsertData(UserSettings.this);
                                // the last DownloadHtmlFiles task dismisses the dialog
                                flag = false;
                                for (int i = 0; i < arrayListHtmlList.size(); i++) {
                                    // Each system file gets its own task, built with its index and
                                    // the list size so that the task holding the last index can
                                    // finish the UI.
                                    new DownloadHtmlFiles(insertdata, i, arrayListHtmlList.size(), false).execute(arrayListHtmlList.get(i));
                                }
                            }
                            //SYSTEM FILES ENDS

                        }

                    }


                    // Signature settings are parsed from index 6 of the same collection.
                    if (!jsonResponse.ResponseCollection.Response.get(6).ResStatus.Message.Code.equals("405")) {
                        ResponseCollection responseCollectionSignSettings=jsonResponse.ResponseCollection;
                        CommonMethods commonMethods1=new CommonMethods(UserSettings.this);
                        commonMethods1.getSignSettingsDataFromServerResponse(responseCollectionSignSettings,6);
                    }
                }

            }
            // Runs even when the response is null or reports an error.
            downloadDisplaySetting();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // True unless system files were handed to DownloadHtmlFiles. Only this path starts the
            // error-log sync.
            if(flag) {

                if (m_ProgressDialog != null)
                    m_ProgressDialog.dismiss();

                Toast.makeText(UserSettings.this, "Entities successfully updated", Toast.LENGTH_LONG).show();
                getSettingsData();
                NetInfo netInfo = new NetInfo(UserSettings.this);
                if (netInfo.isConnected()==true) {
                    new SyncErrorLogAsyncTaskClass(UserSettings.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }


            }
        }
    }

    /**
     * Shows an online-mode notice, renews the session in the background, then starts the error-log
     * sync if a connection is available.
     */
    private class renewSession extends android.os.AsyncTask<String, Void, String> {

        public String Error;


        protected void onPreExecute() {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
            LayoutInflater inflater = (LayoutInflater) UserSettings.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.alert_dialog_view,
                    null);
            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView message = (TextView) layout.findViewById(R.id.message);

            title.setVisibility(View.GONE);
            message.setText("Now Working-Mode is ONLINE");
            builder.setView(layout);

            // if OK is clicked
            builder.setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    }).create();

            // The notice appears before the renewal begins and does not wait for it.
            builder.show();


        }


        protected String doInBackground(String... args) {

            CommonMethods commonMethods = new CommonMethods(UserSettings.this);

            commonMethods.RenewSession();


            return Error;

        }


        protected void onPostExecute(String result) {

            NetInfo netInfo = new NetInfo(UserSettings.this);
            if (netInfo.isConnected()==true) {
                new SyncErrorLogAsyncTaskClass(UserSettings.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

    }

    /**
     * Stores one system file's details in the background. Its UI work runs only for the last
     * index.
     */
    private class DownloadHtmlFiles extends AsyncTask<file, Void, String> {
        private int currentIndex, totalSize;
        private boolean shouldDownloadMoreData = true;

        private InsertData insertdata = null;

        public DownloadHtmlFiles(InsertData insertdata, int currentIndex, int totalSize, boolean shouldDownloadMoreData) {
            this.insertdata = insertdata;
            this.currentIndex = currentIndex;
            this.totalSize = totalSize;
            this.shouldDownloadMoreData = shouldDownloadMoreData;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(file... params) {

            insertdata.insertSystemFileDetails(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String Error) {

            try {

                // Only the task built with the last index finishes the UI. With 3 files that is
                // index 2, whether or not the other tasks have finished yet.
                if (currentIndex == totalSize - 1) {
                    if (m_ProgressDialog != null)
                        m_ProgressDialog.dismiss();

                    // Tasks built from DownloadAsyncTaskClass pass false, so the toast and
                    // settings reload run here instead of downloadMoreData.
                    if (shouldDownloadMoreData)
                        downloadMoreData();
                    else {
                        Toast.makeText(UserSettings.this, "Entities successfully updated", Toast.LENGTH_LONG).show();
                        getSettingsData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Seeds the UnitType table on the UI thread before its background work starts.
     */
    private class GetLists extends AsyncTask<String, Void, String> {

        public String Error = null;
        private boolean shouldDismissAndDownload = true;

        @Override
        protected void onPreExecute() {

            m_ProgressDialog = new ProgressDialog(UserSettings.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();

            // Rows 1 and 2 are inserted every time this task starts, with ActiveStatus "0" and
            // empty text fields.
            ContentValues cvUnit = new ContentValues();
            cvUnit.put("UnitTypeID", "1");
            cvUnit.put("Name", "Metric");
            cvUnit.put("Description", "");
            cvUnit.put("IsDefault", "");
            cvUnit.put("CreatedOn", "");
            cvUnit.put("ModifiedOn", "");
            cvUnit.put("DownloadOn", "");
            cvUnit.put("ActiveStatus", "0");

            DBAdapter.insertRow("UnitType", cvUnit);

            ContentValues cvUnit1 = new ContentValues();
            cvUnit1.put("UnitTypeID", "2");
            cvUnit1.put("Name", "English");
            cvUnit1.put("Description", "");
            cvUnit1.put("IsDefault", "");
            cvUnit1.put("CreatedOn", "");
            cvUnit1.put("ModifiedOn", "");
            cvUnit1.put("DownloadOn", "");
            cvUnit1.put("ActiveStatus", "0");
            DBAdapter.insertRow("UnitType", cvUnit1);


        }
    }

}
