/*
 * Abstract base screen that inflates the subclass layout, wires the toolbar and navigation drawer,
 * and turns drawer taps into working-mode switches, a full sync or opening the sync log. The
 * working mode lives in the UserSettings table under WorkingMode. Each switch rewrites it, then
 * refreshes the drawer's cached mode and header text. A full sync runs SyncAllAsyncTaskClass. When
 * syncAll reports lists still to fetch, GetMoreLists runs next, and both end with the same
 * bookkeeping: stamp LastSyncDateTime and move the download type to DownloadByLastdate. The sub
 * lists, header view and name parts are FragmentDrawer fields read directly.
 */
package com.cyreto.goodsorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private static final String TAG = "BaseActivity";
    private CommonMethods cm;
    private FragmentDrawer drawerFragment;
    public Toolbar toolbar;
    private Activity activity = null;
    /**
     * Read only in onCreate: when true and the drawer has a toggle, the drawer icon is replaced
     * with a back arrow, so a subclass must set it before onCreate runs.
     */
    public boolean showbackIcon = false;
    public DrawerLayout drawerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must contain toolbar2 and fragment_navigation_drawer for the drawer
        // to be wired below.
        setContentView(getLayoutResource());

        activity = this;
        cm = new CommonMethods(this);

        toolbar = (Toolbar)findViewById(R.id.toolbar2);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Without toolbar2 in the layout the drawer is never set up and drawerFragment stays null.
        if(toolbar!=null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.drawerFragment = (FragmentDrawer) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_navigation_drawer);
            this.drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
            // The swap needs an existing toggle, since setUp is what creates the drawer behaviour
            // the icon belongs to.
            if (drawerFragment.mDrawerToggle!=null && showbackIcon) {
                drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_previous_item, getTheme());
                    drawerFragment.mDrawerToggle.setHomeAsUpIndicator(drawable);
            }
                // display view for selected nav drawer item
            drawerFragment.setDrawerListener(this,activity);
        }
    }

    /**
     * Layout resource id that onCreate inflates before any view lookup.
     */
    protected abstract int getLayoutResource();


    @Override
    public void onDrawerItemSelected(View view, int position) {
        // The position is relative to whichever sub list is showing; displayView decides what it
        // means.
        displayView(position);
    }

    /**
     * Interprets a tap by which sub list is visible. In the first list, 0 goes online, 1 syncs
     * everything and 2 opens the sync log; in the second list, 0 goes offline. The first block
     * hides recyclerView2 before the second check, so at most one block runs per tap. When neither
     * sub list is visible the tap is ignored here.
     */
    private void displayView(int position) {

        /* Handle a selection in the first sub list, then return to the main list */
        if (drawerFragment.recyclerView1 != null && drawerFragment.recyclerView1.getVisibility() == View.VISIBLE) {
            switch (position) {
                case 0:
                    switchOnlineMode();
                    break;
                case 1:
                    syncAllData();
                    break;
                case 2:
                    viewSyncActivityLog();
                    break;
                default:
                    break;
            }

            // Return to the main list whatever the position, including positions with no action.
            drawerFragment.recyclerView1.setVisibility(View.GONE);
            drawerFragment.recyclerView2.setVisibility(View.GONE);
            drawerFragment.recyclerView.setVisibility(View.VISIBLE);
        }

        /* Handle a selection in the second sub list, then return to the main list */
        if (drawerFragment.recyclerView2 != null && drawerFragment.recyclerView2.getVisibility() == View.VISIBLE) {
            switch (position) {
                case 0:
                    switchOfflineMode();
                    break;
                default:
                    break;

            }
            drawerFragment.recyclerView1.setVisibility(View.GONE);
            drawerFragment.recyclerView2.setVisibility(View.GONE);
            drawerFragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only with a connection: it bolds the header, writes WorkingMode 1, reloads the drawer's
     * cached mode and renews the session in the background. Nothing changes when the drawer or its
     * header view is missing.
     */
    private void switchOnlineMode() {
        if (new NetInfo(this).isConnected()) {
            if (drawerFragment != null && drawerFragment.user_name_mode_tv != null) {
                drawerFragment.user_name_mode_tv.setTextColor(getResources().getColor(R.color.white));
                drawerFragment.user_name_mode_tv.setTypeface(null, Typeface.BOLD);
                OwnerDetailOnline();
                // Written before getMode on the next line, so the cached mode picks up 1 rather
                // than the old value.
                updateWorkingMode("1");
                drawerFragment.mode = DBAdapter.getMode();
                new renewSession().execute();
            }
        } else {
            new CommonMethods(this).showDialog(getString(R.string.check_internate));
        }
    }

    /**
     * Returns the formatted LastSyncDateTime setting, or null when the row is absent; the header
     * then reads "Last sync null".
     */
    private String getLastSyncDateTime() {
        String LastSyncDateTime = null;
        Cursor curlastSuncTime = DBAdapter.getAllRows("UserSettings", "SettingKey = 'LastSyncDateTime' ");
        if (curlastSuncTime != null && curlastSuncTime.getCount() > 0) {
            LastSyncDateTime = drawerFragment.cm.showLastSyncDateTimeSpecificTimeZone(curlastSuncTime.getString(curlastSuncTime.getColumnIndex("SettingValue")));
        }
        // Closed whether or not a row was found.
        if (curlastSuncTime != null) {
            curlastSuncTime.close();
        }
        return LastSyncDateTime;
    }

    /**
     * Writes Mode to the UserSettings rows keyed WorkingMode; switchOnlineMode passes 1 and
     * switchOfflineMode passes 0.
     */
    private void updateWorkingMode(String Mode) {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", Mode);
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'WorkingMode'");
    }

    /**
     * The sync runs in the background, so the offline header drawn right after it still shows the
     * sync time stored before this sync.
     */
    private void syncAllData() {
        if (new NetInfo(this).isConnected()) {
            new SyncAllAsyncTaskClass().execute();
            OwnerDetailOffline();
        } else {
            new CommonMethods(this).showDialog(getString(R.string.check_internate));
        }
    }

    /**
     * Scans the child elements of /DisplaySettings/FilterOption and keeps the text of the last ID
     * and the last Value element met. It returns [id, value] only when both were found, and null
     * otherwise. For children ID=3 and Value=X it returns ["3", "X"]. A child with no first node
     * throws inside the try, is printed and skipped.
     */
    public ArrayList<String> getFilterSetting() {
        String filterOptionId = null, filterOptionValue = null;
        NodeList nodeList;
        ArrayList<String> resultArrayList = null;
        nodeList = new ReadWriteXml().readPageByPageId("/DisplaySettings/FilterOption");
        // A null node list skips the loop and leads to a null result.
        for (int i = 0; nodeList != null &&i < nodeList.getLength(); i++) {
            Node nod = nodeList.item(i);
            if (nod.getNodeType() == Node.ELEMENT_NODE) {
                try {
                    if (nodeList.item(i).getNodeName().equalsIgnoreCase("ID")) {
                        filterOptionId = nod.getFirstChild().getNodeValue();
                    }
                    if (nodeList.item(i).getNodeName().equalsIgnoreCase("Value")) {
                        filterOptionValue = nod.getFirstChild().getNodeValue();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "Xml FilterTags:-  filterOptionId "+filterOptionId +" filterOptionValue "+filterOptionValue);
        // Both parts are needed; a lone ID or Value gives null.
        if(filterOptionId !=null && filterOptionValue !=null){
            resultArrayList = new ArrayList<>();
            resultArrayList.add(filterOptionId);
            resultArrayList.add(filterOptionValue);

        }
        return  resultArrayList;
    }

    /**
     * Uploads the display setting XML only for filter option "3", then syncs everything. A caught
     * exception goes to the error log and sets Error, so onPostExecute skips the post-sync
     * bookkeeping.
     */
    public class SyncAllAsyncTaskClass extends AsyncTask<String, Void, String> {
        public ProgressDialog m_ProgressDialog;
        public String Error = null;
        public String systemUserID = "";
        /**
         * Lists that syncAll reports as still to fetch; a non-empty list hands the finish over to
         * GetMoreLists.
         */
        public ArrayList<String> downloadStatusNotFourList = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog = new ProgressDialog(BaseActivity.this);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setTitle("Please wait...");
            m_ProgressDialog.setMessage("Syncing"+"  Data... ");
            m_ProgressDialog.show();
            // Read on the main thread before doInBackground uses it for the upload.
            systemUserID = drawerFragment.cm.systemUserId();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Each getFilterSetting call rereads the XML. The null check keeps get(0) from
                // running when the setting is missing.
                if(getFilterSetting()!=null && getFilterSetting().size()>0) {
                    if (getFilterSetting().get(0).equalsIgnoreCase("3")) { // Only filter option 3 uploads the display setting xml
                        drawerFragment.cm.uploadDisplaysettingXmlFile("10", systemUserID);
                    } else {
                        Log.i(TAG, " FilterOptionId " + getFilterSetting().get(0) + " And FilterOption: " + getFilterSetting().get(1) + ":So not Syncing Display setting xml");
                    }
                }

               // Runs whatever the filter option is. If the upload above throws, this is skipped
               // and the catch records the failure.
               downloadStatusNotFourList = drawerFragment.cm.syncAll();
            } catch (Exception e) {
                e.printStackTrace();
                Error = e.toString();
                try {
                    InsertData insertData = new InsertData(BaseActivity.this);
                    String stackTrace = insertData.getStackTrace(e);
                    insertData.insertErrorLog("BaseActivityBaseActivity.this_913", stackTrace, "Method:- layout_sync_all");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Null on success; otherwise the exception text, which onPostExecute treats as
            // failure.
            return Error;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(final String Error) {
            // Dismissed before the error check, so the dialog closes on both outcomes.
            m_ProgressDialog.dismiss();
            if (Error != null) {
                Toast.makeText(BaseActivity.this, "Entities synchronization failed.", Toast.LENGTH_SHORT).show();
                return;
            }

            if(downloadStatusNotFourList !=null && downloadStatusNotFourList.size()> 0)
            {
                // The remaining lists are fetched on the thread pool, and GetMoreLists does the
                // sync-time bookkeeping itself when it succeeds.
                new GetMoreLists(downloadStatusNotFourList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                // Records the sync time only on this path; with remaining lists the stamp waits
                // for GetMoreLists.
                insertLastSyncDateTime();
                // The default DownloadBySpecificdate means an unset preference also takes this
                // branch. The branch clears the from-date and flips the type, so the next sync
                // skips it.
                if (PreferenceConnector.readString(BaseActivity.this, "downloadType", "DownloadBySpecificdate") != null && PreferenceConnector.readString(BaseActivity.this, "downloadType", "DownloadBySpecificdate").equalsIgnoreCase("DownloadBySpecificdate")) {
                    ContentValues cv = new ContentValues();
                    cv.put("SettingValue", "");
                    DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'DownloadSeverChangesFromDate'");
                    PreferenceConnector.writeString(BaseActivity.this, "downloadType", "DownloadByLastdate");
                }
            }
                // Shown on both paths, so with remaining lists the success message appears before
                // GetMoreLists finishes.
                String msg = "Entities" + " synchronized successfully.";
                if (msg != null) {
                    try {
                        Toast toast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
        }
    }
    /**
     * Runs RenewSession off the main thread on the platform AsyncTask; the returned value is not
     * read.
     */
    private class renewSession extends android.os.AsyncTask<String, Void, String> {
        public String Error;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            drawerFragment.cm.RenewSession();
            return Error;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
    /**
     * Fetches the lists that syncAll reported and then does the same post-sync bookkeeping. The
     * bookkeeping is skipped when an Error is returned.
     */
    private class GetMoreLists extends AsyncTask<String, Void, String> {
        public String Error = null;
        private ArrayList<String> downloadStatusNotFourList = null;

        public GetMoreLists(ArrayList<String> downloadStatusNotFourList) {
            this.downloadStatusNotFourList = downloadStatusNotFourList;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // A null or empty string from getMoreDataTest counts as success.
            Error = new CommonMethods(BaseActivity.this).getMoreDataTest(downloadStatusNotFourList);
            return Error;
        }

        @Override
        protected void onPostExecute(final String Error) {
            // On failure nothing is recorded, so LastSyncDateTime and downloadType keep their
            // earlier values.
            if (Error != null && !Error.isEmpty()) {
                return;
            }
            insertLastSyncDateTime();
            if (PreferenceConnector.readString(BaseActivity.this, "downloadType", "DownloadBySpecificdate") != null && PreferenceConnector.readString(BaseActivity.this, "downloadType", "DownloadBySpecificdate").equalsIgnoreCase("DownloadBySpecificdate")) {
                ContentValues cv = new ContentValues();
                cv.put("SettingValue", "");
                DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'DownloadSeverChangesFromDate'");
                PreferenceConnector.writeString(BaseActivity.this, "downloadType", "DownloadByLastdate");
            }
        }
    }

    /**
     * Copies UserSettings.transDate into the LastSyncDateTime row, which getLastSyncDateTime reads
     * back for the header.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", UserSettings.transDate);
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
    }

    private void viewSyncActivityLog() {
        Intent Sync =  new Intent(this, Sync.class);
        startActivity(Sync);
    }

    /**
     * Unlike going online, this needs no connection and renews no session. It sets the header to
     * normal weight and writes WorkingMode 0.
     */
    private void switchOfflineMode() {
        drawerFragment.user_name_mode_tv.setTextColor(getResources().getColor(R.color.white));
        drawerFragment.user_name_mode_tv.setTypeface(null, Typeface.NORMAL);
        OwnerDetailOffline();
        updateWorkingMode("0");
        drawerFragment.mode = DBAdapter.getMode();
    }

    /**
     * Builds the header from the full name, "(Online)", a role label for role codes 4 to 7, and
     * the last sync time; other codes get no role line. For role 6 the text is the name with
     * "(Online),", then "Business Manager", then "Last sync ..." on separate lines.
     */
    private void OwnerDetailOnline() {
        if (cm.getSystemUserRole().equals("4")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Online),\nBusiness Owner\nLast sync " + getLastSyncDateTime());
        } else if (cm.getSystemUserRole().equals("5")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Online),\nBusiness Admin\nLast sync " + getLastSyncDateTime());
        } else if (cm.getSystemUserRole().equals("6")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Online),\nBusiness Manager\nLast sync " + getLastSyncDateTime());
        } else if (cm.getSystemUserRole().equals("7")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Online),\nSales Executive\nLast sync " + getLastSyncDateTime());
        } else {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Online),\nLast sync " + getLastSyncDateTime());
        }
    }

    /**
     * Same layout as OwnerDetailOnline, with "(Offline)" in place of "(Online)".
     */
    private void OwnerDetailOffline() {
        if (cm.getSystemUserRole().equals("4")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Offline),\nBusiness Owner\nLast sync " + getLastSyncDateTime());
        } else if (cm.getSystemUserRole().equals("5")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Offline),\nBusiness Admin\nLast sync " + getLastSyncDateTime());
        } else if (cm.getSystemUserRole().equals("6")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Offline),\nBusiness Manager\nLast sync " + getLastSyncDateTime());
        } else if (cm.getSystemUserRole().equals("7")) {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Offline),\nSales Executive\nLast sync " + getLastSyncDateTime());
        } else {
            drawerFragment.user_name_mode_tv.setText(drawerFragment.fName + " " + drawerFragment.mName + " " + drawerFragment.lName + " (Offline),\nLast sync " + getLastSyncDateTime());
        }
    }

    /**
     * Opens the store page through the market scheme. When no app handles that, it falls back to
     * the web page for the same package.
     */
    private void rateApp() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

}
