package com.cyreto.goodsorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.DatabaseHelper;
import com.cyreto.database.InsertData;
import com.cyreto.downloader.DownloadManager;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.Displaysettings;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.bol;
import com.cyreto.generalclasses.bolineitems;
import com.cyreto.webservices.Dbftpdetails;
import com.cyreto.webservices.EncryptorHelper;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Org;
import com.cyreto.webservices.Orgs;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.Storagedetails;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.ad;
import com.cyreto.webservices.addr;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolineitemusertrans;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.bos;
import com.cyreto.webservices.bovcm;
import com.cyreto.webservices.bovendorcontactmaps;
import com.cyreto.webservices.bu;
import com.cyreto.webservices.bus;
import com.cyreto.webservices.contact;
import com.cyreto.webservices.contacts;
import com.cyreto.webservices.cts;
import com.cyreto.webservices.ctype;
import com.cyreto.webservices.curr;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.customers;
import com.cyreto.webservices.cy;
import com.cyreto.webservices.df;
import com.cyreto.webservices.dfs;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.inv;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.invitems;
import com.cyreto.webservices.invs;
import com.cyreto.webservices.sgn;
import com.cyreto.webservices.sign;
import com.cyreto.webservices.so;
import com.cyreto.webservices.sod;
import com.cyreto.webservices.sol;
import com.cyreto.webservices.soliimap;
import com.cyreto.webservices.solineitemusertrans;
import com.cyreto.webservices.solinvitemsmaps;
import com.cyreto.webservices.solut;
import com.cyreto.webservices.sysfiles;
import com.cyreto.webservices.translog;
import com.cyreto.webservices.translogs;
import com.cyreto.webservices.ues;
import com.cyreto.webservices.ut;
import com.cyreto.webservices.uts;
import com.cyreto.webservices.vc;
import com.cyreto.webservices.vcs;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vendors;
import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Settings screen for organization, business unit, location, currency, unit type, working mode,
 * shipment type and sale option. Between visits the on-screen picks are kept in DataSetter slots,
 * which setScreenData writes and getScreenData reads back.
 *
 * Settings screen that checks the user's server storage state, fills any unset organization,
 * business unit, location and sale option from local data, and refreshes the local entity tables.
 */
public class UserSettings extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 114;
    /**
     * PERMISSION_CALLBACK_CONSTANT is the request code handed to requestPermissions and matched in
     * onRequestPermissionsResult. REQUEST_PERMISSION_SETTING tags the app-details settings screen,
     * so onActivityResult can tell that return apart and recheck the grant.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100, REQUEST_PERMISSION_SETTING = 101;
    public static final String TAG = "UserSetting";
    /**
     * Values of the last signature-setting row parsed by getSignSettingsDataFromServerResponse.
     * Because they are static they outlive this activity, and each parsed row overwrites them, so
     * after a download they describe only the final row.
     */
    static String capturelatlong, issignreview, showpname, showsignacpt, showsigntext, signacpt,
            signature_owneruserid, signature_signentname, signature_signeventname, signtext;
    /**
     * transDate is the server time of the current download. GetDatabaseFtpUrlAsyncTaskClass sets
     * it from the archive's createdon, GetLists sets it from the first list response's TransTime,
     * and insertLastSyncDateTime stores it under LastSyncDateTime. entityid and eventtypeid are
     * overwritten by each parsed signature row.
     */
    public static String transDate = null, entityid = "", eventtypeid = "";
    /**
     * Built by appending eventname@status@ for each signature row, so rows Delivery/1 then
     * Pickup/0 give "Delivery@1@Pickup@0@"; because it is static, the text persists across
     * activity instances.
     */
    static String signStatusDelvOrd = "";
    /**
     * Preference key under which the id of the enqueued archive download is kept;
     * CheckDwnloadStatus and the URL download task use the same text as a literal, so the three
     * places must stay in step.
     */
    public final String strPref_Download_ID = "PREF_DOWNLOAD_ID";
    public String fileName;
    /**
     * ftpFileUrl holds the FTP URL from the server's database details. The list fields hold each
     * list's Paging.DownloadStatus from the GetList_TL response; for products, categories,
     * business orders, inventory items and sales orders, a value other than "4" puts that list's
     * name into downloadStatusNotFourList.
     */
    public String ftpFileUrl, categoryList, customerList, productList, vendorList, inventoryItemsList, salesOrderList,
            businessOrderList;
    /**
     * Created by the unzip task only so it can reopen the database after the file has been
     * replaced; all other database work in this class goes through DBAdapter's static methods.
     */
    public DBAdapter db;
    /**
     * FTP host, user name and password for the database archive; GetDatabaseFtpUrlAsyncTaskClass
     * replaces all three from the server's FTP details before it starts
     * DownloadDatabaseFtpUrlAsyncTaskClass, which connects with them.
     */
    public String path = "ftp.shopstock.example";
    public String user = "ftpuser";
    public String pwd = "YOUR_FTP_PASSWORD";
    /**
     * Archive URL used when the server reports that its database URL is not an FTP URL;
     * DownloadDatabaseFileUrlAsyncTaskClass hands it to the download manager as the request URI.
     */
    public String DOWNLOAD_FILE = "";
    /**
     * Download manager created in onCreate over this activity's content resolver; it enqueues the
     * archive download and answers the status queries made by the receiver, CheckDwnloadStatus and
     * the polling loop of the URL download task.
     */
    DownloadManager downloadManager;
    /**
     * Default shared preferences; they hold the id of the enqueued download under
     * PREF_DOWNLOAD_ID, which the receiver, CheckDwnloadStatus and the polling loop all read.
     */
    SharedPreferences preferenceManager;
    /**
     * The single permission checked and requested by checkStoragePermission and the permission
     * callbacks; every check uses index 0.
     */
    String[] permissionsRequired = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private DatabaseHelper DbHelper;
    /**
     * Private preference file that records, under the permission's name, that storage permission
     * has been requested before; checkStoragePermission uses it to choose between asking directly
     * and sending the user to the app settings screen.
     */
    private SharedPreferences permissionStatus;
    private Handler mHandler;

    private TextView time_selected, location_selected,
            organization_selected, business_selected, unit_selected, currency_selected,
            tv_select_salesoption;

    private RelativeLayout row_org, layout_help, row_business, row_currency, row_unit,
            row_location, layout_download, rel_lay_salesoption, rel_lay_shipment_type;
    private ToggleButton toggle_mode;
    /**
     * Current on-screen choices. They come from the database (getSettingsData), from the
     * DataSetter slots (getScreenData) or from the first matching local row, and saveSettings
     * writes them back. workingMode is "1" for online and "0" otherwise, selcetedSaleOption is
     * InventoryOnHand, InventoryItems or Product, and selectedUnitType is "1" for Metric and "2"
     * for English.
     */
    private String selectedOrgGUID = null, selectedBusinessGUID = null, workingMode = "0",
            isTrackingOn = "0", trackingChecked = "0", selectedLocationGUID = null,
            selcetedSaleOption = null, selectedShipmentType, selectedCurrencyGUID, selectedUnitGUID,
            selectedBusiness, selectedCurrency, selectedUnit, selectedUnitType, selectedOrg, selectedLocationName;
    /**
     * m_ProgressDialog is shared by DownloadAsyncTaskClass, DownloadUserGetProfileAfterDBUpdate
     * and GetLists, and it may be dismissed by the last DownloadHtmlFiles task rather than by the
     * task that showed it.
     */
    private ProgressDialog m_ProgressDialog = null, m_ProgressSyncDialog = null;
    /**
     * Organization and business unit names and GUIDs taken from the saved settings where they
     * match local rows, or else from the default first rows that getSettingsData and getScreenData
     * pick. getScreenData shows the up arrow only when all four are set.
     */
    public String orgGuid = null, orgName = null, buGuid = null, buName = null;
    /**
     * One FTP client shared by every FTP download task: each run connects it to path on mPort,
     * logs in, downloads and disconnects, so two FTP downloads must not run at the same time.
     */
    private final FTPClient mClient = new FTPClient();
    private String mUser = "";
    private String mPassword = "";
    private String mHost = "";
    /**
     * Port passed to mClient.connect together with path; 21 is the standard FTP control port.
     */
    private int mPort = 21;
    private Spinner spinner_select_shipment_type;
    private ArrayAdapter<CharSequence> adapter_shipment_type;
    private WebService webMethods;

    /**
     * Names of the list types whose GetList_TL DownloadStatus was something other than "4";
     * GetLists fills it in the background and GetMoreLists passes it to getMoreDataTest.
     */
    private ArrayList<String> downloadStatusNotFourList;
    /**
     * onCreate derives isSubUser and subUserId from the stored role. storagestatus is the server's
     * answer in GetStoragebyOwnershipAsyncTaskClass and is consulted again when the database URL
     * request fails. The other fields hold one SystemUser row and one SystemUserRole row, copied
     * out by getSystemUserData and written back by insertSystemUserProfile after the downloaded
     * database has replaced the local one.
     */
    private String isSubUser, subUserId, role, storagestatus, SystemUserID, SystemUserGUID, FirstName, MiddleName,
            LastName, SecurityQuestion, SecurityAnswer, PrimaryEmailID, AlternateEmailID, LoginID,
            Password, SystemUserRoleID, RoleID, ActiveStatus, SyncStatus, CreatedOn, OwnerUserID,
            ModifiedOn, UploadedOn, DownloadOn, IsBusinessOwner;

    /**
     * Number of archive entries extracted so far; it is a float so that the percentage division in
     * the unzip loop is not integer division.
     */
    private float unzipCount = 0.0F;
    /**
     * Set when the user is sent to the app's settings screen to grant storage; onPostResume then
     * rechecks the grant and starts the database URL request.
     */
    private boolean sentToSettings = false;
    /**
     * Owner user id of the last organization parsed. Integer.parseInt throws NumberFormatException
     * for a non-numeric userid, which ends the insert loop at that row.
     */
    private int ownerUserIdGlobal = 0;
    /**
     * Receives the download-complete broadcast while the activity is resumed (registered in
     * onResume, unregistered in onPause). Each broadcast first toasts the stored download's state
     * through CheckDwnloadStatus. If that download has finished, it then opens the downloaded file
     * and passes its stream to BitmapFactory.decodeStream, whose result is not kept.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // The state toast is shown for every broadcast, before the finished file is handled
            // below.
            CheckDwnloadStatus();
            DownloadManager.Query query = new DownloadManager.Query();
            // 0 is the fallback when no download id has been stored yet.
            query.setFilterById(preferenceManager.getLong(strPref_Download_ID, 0));
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int index = c.getColumnIndex("status");
                // 8: download finished successfully
                if (c.getInt(index) == 8) {
                    // The same stored id is passed to openDownloadedFile to reach the finished
                    // file.
                    long fileUri = preferenceManager.getLong(strPref_Download_ID, 0);
                    try {
                        ParcelFileDescriptor file = downloadManager.openDownloadedFile(fileUri);
                        FileInputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(file);
                        BitmapFactory.decodeStream(fileInputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Installs toolbar2 as the action bar with the up arrow visible; onCreate calls showBack right
     * after, which hides the arrow again during first-time setup.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Toggles the up arrow, the action bar's only route to backClick. getSettingsData and
     * getScreenData hide it while the organization, business unit or location choice is
     * incomplete.
     */
    private void showBack(boolean showBack) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // save_menu supplies the action_save item that onOptionsItemSelected routes to saveClick.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up discards the DataSetter picks through backClick and opens MainActivity, and Save runs
        // the validation in saveClick. Any other item is left to the superclass, whose answer is
        // returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                backClick();
                break;
            case R.id.action_save:
                saveClick();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Builds the screen and then picks the data source: a return from a picker restores the
     * DataSetter slots, and any other start clears them and reads the saved settings from the
     * database. It then derives isSubUser from the stored role, starts the entity download for a
     * sub-user with no local organizations, and starts an error-log sync when online. The toggle
     * listener is attached before the data is loaded, so restoring a saved online working mode
     * fires it.
     */
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        setUpToolbar();
        // Kept apart from the default preferences; it only tracks whether storage permission has
        // been asked for.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        DataSetter.arrayListActivity.add(this);
        webMethods = new WebService(this);
        downloadStatusNotFourList = new ArrayList<String>();
        organization_selected = (TextView) findViewById(R.id.organization_selected);
        business_selected = (TextView) findViewById(R.id.business_selected);
        unit_selected = (TextView) findViewById(R.id.unit_selected);
        currency_selected = (TextView) findViewById(R.id.currency_selected);
        location_selected = (TextView) findViewById(R.id.location_selected);
        tv_select_salesoption = (TextView) findViewById(R.id.tv_select_salesoption);
        toggle_mode = (ToggleButton) findViewById(R.id.toggle_mode);
        row_org = (RelativeLayout) findViewById(R.id.row_org);
        row_business = (RelativeLayout) findViewById(R.id.row_business);
        row_unit = (RelativeLayout) findViewById(R.id.row_unit);
        row_currency = (RelativeLayout) findViewById(R.id.row_currency);
        layout_download = (RelativeLayout) findViewById(R.id.layout_download);
        rel_lay_salesoption = (RelativeLayout) findViewById(R.id.rel_lay_salesoption);
        row_location = (RelativeLayout) findViewById(R.id.row_location);
        layout_help = (RelativeLayout) findViewById(R.id.layout_help);
        time_selected = (TextView) findViewById(R.id.time_selected);
        spinner_select_shipment_type = (Spinner) findViewById(R.id.spinner_select_shipment_type);
        layout_download.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        spinner_select_shipment_type.setOnItemSelectedListener(this);
        rel_lay_salesoption.setOnClickListener(this);

        setTitle("Settings");
        // A missing firstTimeSettings value reads as "true", so a fresh install starts with the up
        // arrow hidden and takes the first-time save path.
        if (PreferenceConnector.readString(UserSettings.this, "firstTimeSettings", "true").equals("true"))
            showBack(false);
        else
            showBack(true);
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
        downloadManager = new DownloadManager(getContentResolver(), "com.cyreto.goodsorder");
        mHandler = new Handler();
        Cursor curTime = DBAdapter.getAllRows("UserSettings",
                "SettingKey='TimeZoneDisplayName'");
        if (curTime != null && curTime.getCount() > 0)
            time_selected.setText(curTime.getString(curTime.getColumnIndex("SettingValue")));
        if (curTime != null)
            curTime.close();

        // Only switching on is handled. When online, renewSession shows the online notice and
        // renews the session. When offline, the toggle is forced back off, workingMode is reset to
        // "0" and a no-connection dialog is shown. The nested setChecked(false) calls this
        // listener again with false, which does nothing. saveSettings reads the toggle directly,
        // so switching off needs no handling here.
        toggle_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (new NetInfo(UserSettings.this).isConnected()) {
                        new renewSession().execute();
                    } else {
                        // Resetting workingMode keeps the field in line with the forced-off
                        // toggle, because setScreenData copies the field and not the toggle.
                        toggle_mode.setChecked(false);
                        workingMode = "0";
                        new CommonMethods(UserSettings.this).showDialog(getString(R.string.check_internate));
                    }
                }
            }
        });

        row_org.setOnClickListener(this);
        row_business.setOnClickListener(this);
        row_unit.setOnClickListener(this);
        row_location.setOnClickListener(this);
        // Shipment types come from ship_type_array. getSettingsData and getScreenData select
        // position 0 for Delivery and 1 for Pickup, so the array must keep that order.
        adapter_shipment_type = ArrayAdapter.createFromResource(this, R.array.ship_type_array, R.layout.spinner_text);
        adapter_shipment_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_select_shipment_type.setAdapter(adapter_shipment_type);
        // The presence of oragnization_flag, business_flag, location_flag or flag_saleoption, or a
        // true unit_flag, marks a return from a picker screen, so the picks are restored from
        // DataSetter. Any other start clears the slots and loads the saved settings.
        if (getIntent().hasExtra("oragnization_flag"))
            getScreenData();
        else if (getIntent().hasExtra("business_flag"))
            getScreenData();
        else if (getIntent().hasExtra("location_flag"))
            getScreenData();
        else if (getIntent().getBooleanExtra("unit_flag", false))
            getScreenData();
        else if (getIntent().hasExtra("flag_saleoption"))
            getScreenData();
        else {
            resetData();
            getSettingsData();
        }
        // RoleID of the first SystemUserRole row; role stays null when the table is empty or the
        // cursor is null.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
        // Roles 3, 5, 6, 7, 8 and any unlisted value count as sub-users, while roles 1, 2 and 4 do
        // not. subUserId is the role itself except for role 4 and unlisted roles, where it is
        // empty. For example, role "6" gives isSubUser "true" and subUserId "6", and role "4"
        // gives "false" and "".
        if (role != null && !role.equalsIgnoreCase("")) {
            if (role.equals("1")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("2")) {
                isSubUser = "false";
                subUserId = role;
            } else if (role.equals("3")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("4")) {
                isSubUser = "false";
                subUserId = "";
            } else if (role.equals("5")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("6")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("7")) {
                isSubUser = "true";
                subUserId = role;
            } else if (role.equals("8")) {
                isSubUser = "true";
                subUserId = role;
            } else {
                isSubUser = "true";
                subUserId = "";
            }
        }
        // With no role, isSubUser is still null and the equals call throws NullPointerException;
        // the catch below absorbs it, so no download starts. For a sub-user with no Organization
        // rows the entity lists are fetched.
        try {
            if (isSubUser.equals("true")) {
                ArrayList<RowData> _itemsList = new ArrayList<RowData>();
                _itemsList = getOrgData();
                if (_itemsList != null && _itemsList.size() > 0) {
                } else {
                    // Without a connection only a toast is shown, and the screen stays usable with
                    // whatever is stored locally.
                    if (new NetInfo(this).isConnected()) {
                        new DownloadAsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Toast.makeText(this, R.string.check_internate, Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Uploads any stored error log in the background whenever a connection is available when
        // the screen starts.
        if (new NetInfo(this).isConnected()) {
            new SyncErrorLogAsyncTaskClass(UserSettings.this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each picker row first copies the current picks into DataSetter with setScreenData, then
     * opens its picker with a flag and finishes this screen. When this screen is started again
     * with that flag, onCreate restores the picks with getScreenData instead of reloading the
     * saved settings.
     */
    public void onClick(View v) {
        if (v.equals(row_org)) {
            Intent i = new Intent(UserSettings.this, Listing.class);
            i.putExtra("oragnization_flag", "true");
            setScreenData();
            startActivity(i);
            finish();
        }
        if (v.equals(row_business)) {
            Intent i = new Intent(UserSettings.this, Listing.class);
            i.putExtra("business_flag", "true");
            setScreenData();
            startActivity(i);
            finish();
        }
        if (v.equals(row_unit)) {
            Intent i = new Intent(UserSettings.this, UnitSelection.class);
            i.putExtra("unit_flag", "true");
            setScreenData();
            startActivity(i);
            finish();
        }
        if (v.equals(row_location)) {
            Intent i = new Intent(UserSettings.this, Listing.class);
            i.putExtra("location_flag", "true");
            setScreenData();
            startActivity(i);
            finish();
        }
        // Manual refresh of organizations, business units, units, settings, inventory, system
        // files and signature settings; it needs a connection.
        if (v.equals(layout_download)) {
            if (new NetInfo(this).isConnected()) {
                new DownloadAsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(this, R.string.check_internate, Toast.LENGTH_LONG)
                        .show();
            }
        }
        if (v.equals(layout_help)) {
            Intent intent = new Intent(UserSettings.this, HelpDetails.class);
            intent.putExtra("SectionName", "GeneralSettings");
            startActivity(intent);
        }
        // The sale option picker is opened with FLAG_ACTIVITY_CLEAR_TOP, unlike the other pickers;
        // the picks are copied to DataSetter first in the same way.
        if (v == rel_lay_salesoption) {
            Intent i = new Intent(UserSettings.this, SaleOption.class);
            setScreenData();
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * Clears the DataSetter slots so the next visit loads the saved settings instead of stale
     * picks, then opens MainActivity and closes this screen.
     */
    private void backClick() {
        resetData();
        Intent i = new Intent(UserSettings.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Requires organization, business unit, location and sale option to be non-empty. During
     * first-time setup a complete set is saved and the server storage check starts, which needs a
     * connection. Later, a complete set whose organization and business unit match the stored ones
     * is saved and MainActivity opens, while a changed organization or business unit needs
     * confirmation first. An incomplete set shows one dialog for the first missing choice, in the
     * order organization, business unit, location, sale option.
     */
    private void saveClick() {
        App.getInstance().trackEvent("Settings Save Event",
                "User clicked on Save Button", "Save");
        // The stored organization and business unit GUIDs are read before anything is saved, so
        // the comparison further down sees the old values.
        String orgCurrent = DBAdapter.getORGGUID();
        String buCurrent = DBAdapter.getBUGUID();
        // Copies the SystemUser and SystemUserRole rows into fields now, so
        // insertSystemUserProfile can write them back if a downloaded database replaces the local
        // one.
        getSystemUserData();
        if (PreferenceConnector.readString(UserSettings.this, "firstTimeSettings", "true").equalsIgnoreCase("true")) {
            // All four choices present: after saving, the storage check decides what is downloaded
            // next. Without a connection nothing is saved.
            if (selectedOrgGUID != null && selectedBusinessGUID != null && !selectedOrgGUID.equalsIgnoreCase("")
                    && !selectedBusinessGUID.equalsIgnoreCase("") && selcetedSaleOption != null && !selcetedSaleOption.equalsIgnoreCase("")
                    && selectedLocationGUID != null && !selectedLocationGUID.equalsIgnoreCase("")) {
                if (!new NetInfo(this).isConnected()) {
                    connectivityProblemDialog();
                } else {
                    saveSettings();
                    new GetStoragebyOwnershipAsyncTaskClass().execute();
                }
            } else if (selectedOrgGUID != null && !selectedOrgGUID.equalsIgnoreCase("")) {
                // Reached when at least one choice is missing. For example, organization and
                // business unit set with an empty location gives the blank_location message, and a
                // set location with an empty sale option gives the sale option message.
                if (selectedBusinessGUID != null && !selectedBusinessGUID.equalsIgnoreCase("")) {
                    if (selectedLocationGUID == null || selectedLocationGUID.equalsIgnoreCase("")) {
                        showDialog(getString(R.string.blank_location));
                    } else if (selcetedSaleOption == null || selcetedSaleOption.equalsIgnoreCase(""))
                        showDialog("Please select sale option");

                } else {
                    showDialog(getString(R.string.blank_Business_unit));
                }
            } else {
                showDialog(getString(R.string.blank_orgnisation));
            }
        } else {
            // Not first-time: the same completeness test applies, but the save is applied directly
            // only when organization and business unit are unchanged.
            if (selectedOrgGUID != null && selectedBusinessGUID != null && !selectedOrgGUID.equalsIgnoreCase("")
                    && !selectedBusinessGUID.equalsIgnoreCase("") && selcetedSaleOption != null && !selcetedSaleOption.equalsIgnoreCase("")
                    && selectedLocationGUID != null && !selectedLocationGUID.equalsIgnoreCase("")) {
                if (selectedOrgGUID != null && selectedBusinessGUID != null) {
                    // Unchanged organization and business unit are saved locally only, with no
                    // server call, and the DataSetter slots are cleared before MainActivity opens.
                    if (selectedOrgGUID.equals(orgCurrent) && selectedBusinessGUID.equals(buCurrent)) {
                        saveSettings();
                        resetData();
                        startActivity(new Intent(UserSettings.this, MainActivity.class));
                        finish();
                    } else {
                        showDialogForChnagedOrgBu();
                    }
                }
            } else if (selectedOrgGUID != null && !selectedOrgGUID.equalsIgnoreCase("")) {
                if (selectedBusinessGUID != null && !selectedBusinessGUID.equalsIgnoreCase("")) {
                    if (selectedLocationGUID == null || selectedLocationGUID.equalsIgnoreCase("")) {
                        showDialog(getString(R.string.blank_location));
                    } else if (selcetedSaleOption == null || selcetedSaleOption.equalsIgnoreCase(""))
                        showDialog("Please select sale option");

                } else {
                    showDialog(getString(R.string.blank_Business_unit));
                }
            } else {
                showDialog(getString(R.string.blank_orgnisation));
            }
        }

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns every Organization row as RowData, with the name in mR1C1 and the GUID in m_ID, in
     * cursor order. getSettingsData uses element 0 as the default organization, and onCreate
     * treats an empty list as the sign that no organizations are stored.
     */
    private ArrayList<RowData> getOrgData() {
        ArrayList<RowData> _itemsList = new ArrayList<RowData>();
        Cursor cur = DBAdapter.getAllRows("Organization", null);
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                try {
                    RowData row = new RowData();
                    row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
                    row.setm_ID(cur.getString(cur
                            .getColumnIndex("OrganizationGUID")));
                    _itemsList.add(row);
                    cur.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cur.close();
        }
        return _itemsList;
    }

    /**
     * Returns the business units of selectedOrgGUID in the same RowData shape. With a null GUID
     * the condition compares against the text null and finds nothing, so the list is empty.
     */
    private ArrayList<RowData> getBUData() {
        ArrayList<RowData> _itemsList = new ArrayList<RowData>();
        // quotes are doubled so the GUID cannot break out of the SQL literal
        String orgGuidValue = selectedOrgGUID == null ? null : selectedOrgGUID.replace("'", "''");
        Cursor cur = DBAdapter.getAllRows("BusinessUnit",
                "OrganizationGUID = '" + orgGuidValue + "'");
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                try {
                    RowData row = new RowData();
                    row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
                    row.setm_ID(cur.getString(cur
                            .getColumnIndex("BusinessUnitGUID")));
                    _itemsList.add(row);
                    cur.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (cur != null)
            cur.close();
        return _itemsList;
    }

    /**
     * Returns the Inventory rows that belong to both the organization and the business unit, with
     * the name in mR1C1 and InventoryGUID in m_ID; the first row serves as the default location
     * when none is stored.
     */
    private ArrayList<RowData> getLocationData(String organizationGUID, String business_guid) {
        ArrayList<RowData> _itemsList = new ArrayList<>();
        Cursor cur = DBAdapter.getAllRows("Inventory", "OrganizationGUID = '" + organizationGUID + "' AND BusinessUnitGUID='" + business_guid + "'");
        if (cur != null && cur.getCount() > 0) {
            for (int i = 0; i < cur.getCount(); i++) {
                try {
                    RowData row = new RowData();
                    row.setmR1C1(cur.getString(cur.getColumnIndex("Name")));
                    row.setm_ID(cur.getString(cur.getColumnIndex("InventoryGUID")));
                    _itemsList.add(row);
                    cur.moveToNext();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        cur.close();
        return _itemsList;
    }

    /**
     * Loads the saved settings into the fields and labels and fills gaps with defaults. The
     * defaults are the first local organization, the first business unit of that organization, the
     * stored default location or else the first inventory of the pair, and Product as sale option.
     * Along the way it stores the business unit's currency when that differs from the saved one
     * and mirrors the sale option and stock rule into DataSetter. If organization, business unit
     * or location stays unknown, it blanks the matching DataSetter slots and hides the up arrow.
     */
    private void getSettingsData() {

        // The join matches only when the saved OrganizationGUID still names an Organization row,
        // so a saved GUID without a local row falls to the default branch.
        Cursor cur = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN Organization O WHERE US.SettingKey = 'OrganizationGUID' And US.SettingValue = O.OrganizationGUID", null);

        if (cur != null && cur.getCount() > 0) {

            selectedOrgGUID = cur.getString(cur.getColumnIndex("SettingValue"));
            selectedOrg = cur.getString(cur.getColumnIndex("Name"));
            organization_selected.setText(selectedOrg);

            orgGuid = cur.getString(cur.getColumnIndex("SettingValue"));
            orgName = cur.getString(cur.getColumnIndex("Name"));

            cur.close();
        } else {

            // Business unit and location are reset together with the organization, so they cannot
            // survive from a different organization; they are chosen again below.
            selectedOrgGUID = null;
            selectedOrg = null;
            selectedBusinessGUID = null;
            selectedBusiness = null;
            selectedLocationGUID = null;
            selectedLocationName = null;

            // Default organization: the first Organization row, or the Select Organization prompt
            // when there is none.
            ArrayList<RowData> _itemsList = new ArrayList<>();
            _itemsList = getOrgData();
            if (_itemsList != null && _itemsList.size() > 0) {
                selectedOrgGUID = _itemsList.get(0).getm_ID();
                selectedOrg = _itemsList.get(0).getmR1C1();
                organization_selected.setText(selectedOrg);

                orgGuid = _itemsList.get(0).getm_ID();
                orgName = _itemsList.get(0).getmR1C1();

            } else {
                organization_selected.setText("Select Organization");
            }
        }

        // Same pattern for the business unit: a saved BusinessUnitGUID with a local row wins;
        // otherwise the first business unit of the selected organization is taken.
        Cursor cur1 = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN BusinessUnit O WHERE US.SettingKey = 'BusinessUnitGUID' And US.SettingValue = O.BusinessUnitGUID", null);

        if (cur1 != null && cur1.getCount() > 0) {
            selectedBusinessGUID = cur1.getString(cur1.getColumnIndex("SettingValue"));
            selectedBusiness = cur1.getString(cur1.getColumnIndex("Name"));
            business_selected.setText(selectedBusiness);

            buGuid = cur1.getString(cur1.getColumnIndex("SettingValue"));
            buName = cur1.getString(cur1.getColumnIndex("Name"));
        } else {
            if (selectedOrgGUID != null) {
                ArrayList<RowData> _itemsList = new ArrayList<>();
                _itemsList = getBUData();
                if (_itemsList != null && _itemsList.size() > 0) {
                    selectedBusinessGUID = _itemsList.get(0).getm_ID();
                    selectedBusiness = _itemsList.get(0).getmR1C1();
                    business_selected.setText(selectedBusiness);

                    buGuid = _itemsList.get(0).getm_ID();
                    buName = _itemsList.get(0).getmR1C1();

                } else {
                    business_selected.setText("Select Business Unit");
                }
            } else {
                business_selected.setText("Select Business Unit");
            }
        }
        if (cur1 != null) {
            cur1.close();
        }

        // Label for the saved CurrencyID; the business unit's own currency may replace it just
        // below.
        Cursor cur2 = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name as Name FROM UserSettings US JOIN Currency O WHERE US.SettingKey = 'CurrencyID' And US.SettingValue = O.CurrencyID", null);

        if (cur2 != null && cur2.getCount() > 0) {

            selectedCurrencyGUID = cur2.getString(cur2.getColumnIndex("SettingValue"));

            selectedCurrency = cur2.getString(cur2.getColumnIndex("Name"));
            currency_selected.setText(selectedCurrency);
            cur2.close();
        }

        String currencyid = "";
        String currencyName = "";

        // setCurrencyDetails returns the business unit's currency as [name, id], which is read
        // here by position.
        if (selectedBusinessGUID != null && !selectedBusinessGUID.equals("")) {

            ArrayList<String> arrayListCurrencyDetails = new ArrayList<>();
            arrayListCurrencyDetails = setCurrencyDetails(selectedBusinessGUID);
            currencyName = arrayListCurrencyDetails.get(0);
            currencyid = arrayListCurrencyDetails.get(1);

        }

        // Store the business unit's currency when it differs from the saved one
        if ((currencyid != null && selectedBusinessGUID != null) && !currencyid.equalsIgnoreCase(selectedCurrencyGUID)) {

            if (!currencyid.equals("")) {
                ContentValues cv = new ContentValues();
                cv.put("SettingValue", currencyid);

                DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'CurrencyID'");
                cv.clear();

            }
            currency_selected.setText(currencyName);
        }

        // Location needs both organization and business unit. The DefaultLocationGUID stored in
        // UserSettings, returned by the helper as [guid, name], takes priority; the first
        // inventory of the pair is used only when the helper returns nothing.
        if ((selectedOrgGUID != null && selectedBusinessGUID != null)) {

            ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<>();
            arrayListDefaultLocationGUID = new CommonMethods(this).getDefaultLocationFromUsersettingTable();

            if (arrayListDefaultLocationGUID!=null && arrayListDefaultLocationGUID.size() > 0) {

                selectedLocationGUID = arrayListDefaultLocationGUID.get(0);
                selectedLocationName = arrayListDefaultLocationGUID.get(1);

                if (selectedLocationName != null) {
                    location_selected.setText(selectedLocationName);
                }
            } else {
                ArrayList<RowData> _itemsList = new ArrayList<>();
                _itemsList = getLocationData(selectedOrgGUID, selectedBusinessGUID);
                if (_itemsList != null && _itemsList.size() > 0) {
                    selectedLocationGUID = _itemsList.get(0).getm_ID();
                    selectedLocationName = _itemsList.get(0).getmR1C1();
                    if (selectedLocationName != null) {
                        location_selected.setText(selectedLocationName);
                    }
                } else
                    location_selected.setText("Select Location");
            }
        } else {
            location_selected.setText("Select Location");
        }

        // DefaultUnitType "1" shows Metric and "2" shows English, the same IDs that GetLists seeds
        // into UnitType; any other value shows an empty label.
        Cursor cur4 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'DefaultUnitType'");
        if (cur4 != null && cur4.getCount() > 0) {
            selectedUnitType = cur4.getString(cur4.getColumnIndex("SettingValue"));

            if ("1".equals(selectedUnitType))
                unit_selected.setText("Metric");
            else if ("2".equals(selectedUnitType))
                unit_selected.setText("English");
            else
                unit_selected.setText("");
        }
        if (cur4 != null) {
            cur4.close();
        }

        Cursor cur5 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'DefaultUnitGUID'");
        if (cur5 != null && cur5.getCount() > 0) {
            selectedUnitGUID = cur5.getString(cur5.getColumnIndex("SettingValue"));
        }
        if (cur5 != null) {
            cur5.close();
        }

        // A saved WorkingMode of "1" checks the toggle, which also fires its listener and so
        // renews the session.
        Cursor cur7 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'WorkingMode'");
        if (cur7 != null && cur7.getCount() > 0) {
            workingMode = cur7.getString(cur7.getColumnIndex("SettingValue"));
            if (cur7.getString(cur7.getColumnIndex("SettingValue")).equals("1"))
                toggle_mode.setChecked(true);
            else
                toggle_mode.setChecked(false);
            cur7.close();
        }

        // Only Delivery and Pickup, in any letter case, move the spinner; any other stored value
        // leaves the spinner where it is.
        selectedShipmentType = DBAdapter.getShipmentType();

        if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Delivery")) {
            spinner_select_shipment_type.setSelection(0);
        } else if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Pickup")) {
            spinner_select_shipment_type.setSelection(1);
        }


        // The sale option maps to DataSetter's R1C0 index (InventoryOnHand 0, InventoryItems 1,
        // Product 2), which getScreenData and saveSettings turn back into text. A missing or empty
        // value defaults to Product. An unrecognised non-empty value leaves both the label and the
        // index untouched.
        selcetedSaleOption = DBAdapter.getSaleOPtion();
        if (selcetedSaleOption != null && !selcetedSaleOption.equalsIgnoreCase("")) {
            if (selcetedSaleOption.equalsIgnoreCase("InventoryOnHand")) {
                tv_select_salesoption.setText(getResources().getStringArray(R.array.array_salesoption_title)[0]);
                DataSetter.setR1C0(0);
            } else if (selcetedSaleOption.equalsIgnoreCase("InventoryItems")) {
                tv_select_salesoption.setText(getResources().getStringArray(R.array.array_salesoption_title)[1]);
                DataSetter.setR1C0(1);
            } else if (selcetedSaleOption.equalsIgnoreCase("Product")) {
                tv_select_salesoption.setText(getResources().getStringArray(R.array.array_salesoption_title)[2]);
                DataSetter.setR1C0(2);
            }
        } else {
            selcetedSaleOption = "Product";
            tv_select_salesoption.setText(getResources().getStringArray(R.array.array_salesoption_title)[2]);
            DataSetter.setR1C0(2);
        }


        // The stock adjustment rule is only parked in DataSetter slot 16; saveSettings writes it
        // back when it is non-empty.
        Cursor cur_stockrule = DBAdapter.getAllRows("UserSettings", "SettingKey = 'StockAdjustmentRule'");
        if (cur_stockrule != null && cur_stockrule.getCount() > 0) {
            DataSetter.setmR1C16(cur_stockrule.getString(cur_stockrule.getColumnIndex("SettingValue")));
            cur_stockrule.close();
        }


        // An incomplete choice blanks the organization, business unit and location slots and hides
        // the up arrow, so Save is the only way forward.
        if (selectedOrgGUID == null || selectedBusinessGUID == null || selectedLocationName == null) {
            DataSetter.setmR1C3("");
            DataSetter.setmR1C4("");
            DataSetter.setmR1C5("");
            DataSetter.setmR1C6("");
            DataSetter.setmR1C14("");
            DataSetter.setmR1C15("");

            showBack(false);

        }
        // Final closes for cursors that may still be open after a branch above skipped its own
        // close.
        if (cur != null)
            cur.close();
        if (cur1 != null)
            cur1.close();
        if (cur2 != null)
            cur2.close();
        if (cur7 != null)
            cur7.close();
        if (cur_stockrule != null)
            cur_stockrule.close();
        if (cur4 != null)
            cur4.close();
        if (cur5 != null)
            cur5.close();
    }

    /**
     * Restores the picks saved by setScreenData, redisplays them and recomputes what depends on
     * the pick that just changed. The business unit is reset to the organization's first one
     * unless the return came from the business unit, location or sale option picker. The location
     * is reset to the pair's first inventory unless the return came from the location or sale
     * option picker. The currency is always rederived from the business unit and the sale option
     * from R1C0, and the saved organization and business unit are reloaded to decide whether back
     * navigation is allowed.
     */
    private void getScreenData() {
        selectedOrgGUID = DataSetter.getmR1C3();
        selectedOrg = DataSetter.getmR1C4();
        selectedBusinessGUID = DataSetter.getmR1C5();
        selectedBusiness = DataSetter.getmR1C6();
        selectedCurrencyGUID = DataSetter.getmR1C7();
        selectedCurrency = DataSetter.getmR1C8();
        selectedUnitType = DataSetter.getmR1C9();
        selectedUnit = DataSetter.getmR1C10();
        workingMode = DataSetter.getmR1C11();
        isTrackingOn = DataSetter.getmR1C12();
        selectedLocationGUID = DataSetter.getmR1C14();
        selectedLocationName = DataSetter.getmR1C15();
        selectedShipmentType = DataSetter.getmR1C17();
        if (selectedOrg != null && !selectedOrg.equals("")) {
            organization_selected.setText(selectedOrg);

            if (selectedOrgGUID != null) {
                if (getIntent().hasExtra("business_flag") || getIntent().hasExtra("location_flag") || getIntent().hasExtra("flag_saleoption")) {
                    business_selected.setText(selectedBusiness);
                } else {
                    ArrayList<RowData> _itemsList = new ArrayList<>();
                    _itemsList = getBUData();
                    if (_itemsList != null && _itemsList.size() > 0) {
                        selectedBusinessGUID = _itemsList.get(0).getm_ID();
                        selectedBusiness = _itemsList.get(0).getmR1C1();
                        business_selected.setText(selectedBusiness);

                        buGuid = _itemsList.get(0).getm_ID();
                        buName = _itemsList.get(0).getmR1C1();

                    } else
                        business_selected.setText("Select Business Unit");
                }
            } else
                business_selected.setText("Select Business Unit");
        } else {
            organization_selected.setText("Select Organization");
        }

        if (selectedBusiness != null && !selectedBusiness.equals("")) {

            business_selected.setText(selectedBusiness);
            if (!getIntent().hasExtra("location_flag") && !getIntent().hasExtra("flag_saleoption")) {
                ArrayList<RowData> _itemsList = new ArrayList<>();
                _itemsList = getLocationData(selectedOrgGUID, selectedBusinessGUID);
                if (_itemsList != null && _itemsList.size() > 0) {
                    selectedLocationGUID = _itemsList.get(0).getm_ID();
                    if (selectedLocationName != null) {
                        selectedLocationName = _itemsList.get(0).getmR1C1();
                    }
                    location_selected.setText(selectedLocationName);
                } else
                    location_selected.setText("Select Location");
            } else {
                location_selected.setText(selectedLocationName);
            }
        } else {
            business_selected.setText("Select Business Unit");
        }

        // A location GUID with no name still shows the prompt, since only the name is displayed.
        if (selectedLocationGUID == null || selectedLocationGUID.equalsIgnoreCase("")) {
            location_selected.setText("Select Location");
        } else {
            if (selectedLocationName != null && !selectedLocationName.equals("")) {
                location_selected.setText(selectedLocationName);
            } else
                location_selected.setText("Select Location");
        }

        unit_selected.setText(selectedUnit);

        if (workingMode != null) {
            if (workingMode.equals("1"))
                toggle_mode.setChecked(true);
            else
                toggle_mode.setChecked(false);
        }

        // Unit type "1" shows Metric and "2" English; a null type gives an empty label, while any
        // other non-null value keeps the unit name set just above.
        if (selectedUnitType != null) {

            if (selectedUnitType.equals("1"))
                unit_selected.setText("Metric");
            else if (selectedUnitType.equals("2"))
                unit_selected.setText("English");

        } else {
            unit_selected.setText("");
        }

        // The currency label is cleared first, so it stays empty when no business unit is chosen.
        currency_selected.setText("");
        if ((selectedBusinessGUID != null) && !selectedBusinessGUID.equals("")) {
            ArrayList<String> arrayListCurrencyDetails = new ArrayList<>();
            arrayListCurrencyDetails = setCurrencyDetails(selectedBusinessGUID);
            selectedCurrency = arrayListCurrencyDetails.get(0);
            selectedCurrencyGUID = arrayListCurrencyDetails.get(1);
            currency_selected.setText(selectedCurrency);

        }
        // The unit GUID is restored here, after the labels, from slot 13.
        selectedUnitGUID = DataSetter.getmR1C13();

        // R1C0 values other than 0, 1 and 2 leave selcetedSaleOption and its label as they were.
        if (DataSetter.getR1C0() == 0) {
            selcetedSaleOption = "InventoryOnHand";
            tv_select_salesoption.setText(getResources().getStringArray(R.array.array_salesoption_title)[0]);

            Log.i("UserSetting*****", "tv_select_salesoption*****" + getResources().getStringArray(R.array.array_salesoption_title)[0]);

        } else if (DataSetter.getR1C0() == 1) {
            selcetedSaleOption = "InventoryItems";
            tv_select_salesoption.setText(getResources().getStringArray(R.array.array_salesoption_title)[1]);

        } else if (DataSetter.getR1C0() == 2) {
            selcetedSaleOption = "Product";
            tv_select_salesoption.setText(getResources().getStringArray(R.array.array_salesoption_title)[2]);
        }


        if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Delivery")) {
            spinner_select_shipment_type.setSelection(0);
        } else if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Pickup")) {
            spinner_select_shipment_type.setSelection(1);
        }


        // These reload only orgName/orgGuid and buName/buGuid from the saved settings. With no
        // matching row they keep their earlier values, which are null on a fresh screen unless a
        // default business unit was picked above.
        Cursor orgCursor = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name as Name FROM UserSettings US JOIN Organization O WHERE US.SettingKey = 'OrganizationGUID' And US.SettingValue = O.OrganizationGUID", null);

        if (orgCursor != null && orgCursor.getCount() > 0) {
            orgName = orgCursor.getString(orgCursor.getColumnIndex("Name"));
            orgGuid = orgCursor.getString(orgCursor.getColumnIndex("SettingValue"));
        }
        if (orgCursor != null && !orgCursor.isClosed()) {
            orgCursor.close();
        }
        Cursor buCursor = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name as Name FROM UserSettings US JOIN BusinessUnit O WHERE US.SettingKey = 'BusinessUnitGUID' And US.SettingValue = O.BusinessUnitGUID", null);

        if (buCursor != null && buCursor.getCount() > 0) {
            buName = buCursor.getString(buCursor.getColumnIndex("Name"));
            buGuid = buCursor.getString(buCursor.getColumnIndex("SettingValue"));
        }
        if (buCursor != null && !buCursor.isClosed()) {
            buCursor.close();
        }
        // Back navigation is allowed only when both a saved organization and a saved business unit
        // exist; otherwise their DataSetter slots are blanked and the up arrow is hidden.
        if (orgName != null && orgGuid != null && buName != null && buGuid != null) {
            showBack(true);
        } else {
            DataSetter.setmR1C3("");
            DataSetter.setmR1C4("");
            DataSetter.setmR1C5("");
            DataSetter.setmR1C6("");
            showBack(false);
        }
    }

    /**
     * Copies the picks into the DataSetter slots that getScreenData reads. The slots are 3/4
     * organization GUID and name, 5/6 business unit, 7/8 currency, 9/10 unit type and unit, 11
     * working mode, 12 tracking, 13 unit GUID, 14/15 location GUID and name, and 17 shipment type.
     * Slot 16 and R1C0 are not written here.
     */
    private void setScreenData() {
        DataSetter.setmR1C3(selectedOrgGUID);
        DataSetter.setmR1C4(selectedOrg);
        DataSetter.setmR1C5(selectedBusinessGUID);
        DataSetter.setmR1C6(selectedBusiness);
        DataSetter.setmR1C7(selectedCurrencyGUID);
        DataSetter.setmR1C8(selectedCurrency);
        DataSetter.setmR1C9(selectedUnitType);
        DataSetter.setmR1C10(selectedUnit);
        DataSetter.setmR1C11(workingMode);
        DataSetter.setmR1C12(isTrackingOn);
        DataSetter.setmR1C13(selectedUnitGUID);
        DataSetter.setmR1C14(selectedLocationGUID);
        DataSetter.setmR1C15(selectedLocationName);
        DataSetter.setmR1C17(selectedShipmentType);
    }

    /**
     * Blanks slots 3 to 14 and 17, so getScreenData would show the prompts; slot 15 (location
     * name), slot 16 and R1C0 keep their values.
     */
    private void resetData() {
        DataSetter.setmR1C3("");
        DataSetter.setmR1C4("");
        DataSetter.setmR1C5("");
        DataSetter.setmR1C6("");
        DataSetter.setmR1C7("");
        DataSetter.setmR1C8("");
        DataSetter.setmR1C9("");
        DataSetter.setmR1C10("");
        DataSetter.setmR1C11("");
        DataSetter.setmR1C12("");
        DataSetter.setmR1C13("");
        DataSetter.setmR1C14("");
        DataSetter.setmR1C17("");

    }


	/**
	 * Writes the picks into UserSettings with one updateAllRow per SettingKey; the numeric
	 * organization and business unit IDs are looked up from their GUIDs. Most values are written
	 * only when non-empty, so a missing choice leaves the stored value in place. The exceptions
	 * are working mode, always written from the toggle; unit type, written whenever the
	 * organization ID was found, even if the type is null; and sale option, which stores an empty
	 * value when R1C0 is -1.
	 */
	private void saveSettings() {

		String s = null;
		String orgid = "";
		// sqlLiteral quotes and escapes the GUID. A null GUID becomes the quoted text null and
		// matches no row, which leaves orgid empty.
		Cursor cur = DBAdapter.getAllRows("Organization","OrganizationGUID = " + sqlLiteral(selectedOrgGUID));
		if (cur != null && cur.getCount() > 0) {
			orgid = cur.getString(cur.getColumnIndex("OrganizationID"));
			cur.close();
		}

		String buid = "";
		Cursor cur1 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID = "
				+ sqlLiteral(selectedBusinessGUID));
		if (cur1 != null && cur1.getCount() > 0){
			buid = cur1.getString(cur1.getColumnIndex("BusinessUnitID"));
			cur1.close();

		}

		//Oganization ID
		ContentValues cv = new ContentValues();
		cv.clear();
		// An organization ID exists only when selectedOrgGUID has a local Organization row;
		// otherwise OrganizationID keeps its stored value.
		if(orgid != null && !orgid.equals("")){
			cv.put("SettingValue", orgid);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'OrganizationID'");
			cv.clear();
		}

		//Oganization GUID
		if(selectedOrgGUID != null && !selectedOrgGUID.equals("")){
			cv.put("SettingValue", selectedOrgGUID);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'OrganizationGUID'");
			cv.clear();
		}

		// Business ID
		if(buid != null && !buid.equals("")){
			cv.put("SettingValue", buid);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'BusinessUnitID'");
			cv.clear();
		}

		// Business GUID
        if(selectedBusinessGUID != null && !selectedBusinessGUID.equals("")){
			cv.put("SettingValue", selectedBusinessGUID);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'BusinessUnitGUID'");
			cv.clear();
		}


		// Currency ID and Name
		String currencyid = "";
		ArrayList<String> arrayListCurrencyDetails = null;
        // The currency is taken from the business unit rather than from the screen, so the stored
        // CurrencyID follows the saved business unit whenever its currency is found locally.
        if(selectedBusinessGUID != null && !selectedBusinessGUID.equals("")){
			arrayListCurrencyDetails = new ArrayList<String>();
			arrayListCurrencyDetails = setCurrencyDetails(selectedBusinessGUID);

			if (arrayListCurrencyDetails != null && arrayListCurrencyDetails.size() > 0) {
				s = arrayListCurrencyDetails.get(0);
				currencyid = arrayListCurrencyDetails.get(1);
			}

		}

       // CurrencyID is rewritten only when the business unit's currency was found.
       if( currencyid!=null && selectedBusinessGUID != null &&!currencyid.equals("")){
			ContentValues cv1 = new ContentValues();
			cv1.put("SettingValue", currencyid);
			DBAdapter.updateAllRow("UserSettings", cv1,"SettingKey = 'CurrencyID'");
			cv1.clear();
		}


		// Unit Type
		if(orgid != null && !orgid.equals("")){
			// Written whenever the organization was found, even when selectedUnitType is null, in
			// which case a null DefaultUnitType is stored.
			cv.put("SettingValue", selectedUnitType);
			DBAdapter.updateAllRow("UserSettings", cv,"SettingKey = 'DefaultUnitType'");
			cv.clear();
		}


		// Unit GUID
		if(selectedUnitGUID != null &&!selectedUnitGUID.equalsIgnoreCase("")){
			cv.put("SettingValue", selectedUnitGUID);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'DefaultUnitGUID'");
			cv.clear();
		}


        //Working Mode
		if(toggle_mode.isChecked()){
			// Working mode comes from the toggle's current state, not from the workingMode field.
			cv.put("SettingValue", "1");
		}
		else
		{
			cv.put("SettingValue", "0");
		}
		// WorkingMode is written on every save, as "1" or "0".
		DBAdapter.updateAllRow("UserSettings",cv, "SettingKey = 'WorkingMode'");
		cv.clear();




		// Location GUID
		if(selectedLocationGUID != null && !selectedLocationGUID.equalsIgnoreCase("")){
			// DefaultLocationGUID changes only when a location has been chosen.
			cv.put("SettingValue", selectedLocationGUID);
			DBAdapter.updateAllRow("UserSettings", cv,
					"SettingKey = 'DefaultLocationGUID'");
			cv.clear();
		}

		// Stock Adjustment Rule
		if (DataSetter.getmR1C16() != null && !DataSetter.getmR1C16().equals("")) {
			// Slot 16 holds the stock adjustment rule parked by getSettingsData; an empty slot
			// keeps the stored rule.
			cv.put("SettingValue", DataSetter.getmR1C16());
			DBAdapter.updateAllRow("UserSettings", cv,
					"SettingKey = 'StockAdjustmentRule'");
			cv.clear();
		}


        //Sales Option
		if(DataSetter.getR1C0() == 0){
			// R1C0 values 0, 1 and 2 store InventoryOnHand, InventoryItems and Product, and -1
			// stores an empty value; any other index leaves SaleOption untouched.
			cv.put("SettingValue", "InventoryOnHand");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'") ;
			cv.clear();
		}
		else if(DataSetter.getR1C0()== 1){
			cv.put("SettingValue", "InventoryItems");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'");
			cv.clear();
		}
		else if(DataSetter.getR1C0()== 2){
			cv.put("SettingValue", "Product");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'");
			cv.clear();
		}
		else if(DataSetter.getR1C0()== -1){
			cv.put("SettingValue", "");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'");
			cv.clear();
		}


        //Shipment Type
		String selectedShipment = spinner_select_shipment_type.getSelectedItem().toString();
        // The shipment type is read from the spinner's current item rather than from
        // selectedShipmentType, so it matches what is on screen.
        if(selectedShipment!= null && !selectedShipment.equals("")){
			cv.put("SettingValue", selectedShipment);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'ShipmentType'");
			cv.clear();
		}

	}

	/**
	 * Returns the business unit's currency as a two-element list [name, CurrencyID], or an empty
	 * list when the business unit or its currency is not stored locally. For example, a business
	 * unit with CurrencyID 3 and a Currency row 3 named Dollar gives [Dollar, 3].
	 */
	private ArrayList<String> setCurrencyDetails(String buGuid) {

		ArrayList<String> arrayListCurrencyDetails = new ArrayList<String>();
		Cursor cur = DBAdapter
				.query("SELECT C."
						+ "CurrencyID"
						+ " AS CurrencyID, C.Name AS Name FROM Currency C JOIN BusinessUnit B WHERE B.BusinessUnitGUID = "
						+ sqlLiteral(buGuid) + " AND B.CurrencyID = C.CurrencyID", null);
		if (cur != null && cur.getCount() > 0) {
			arrayListCurrencyDetails.add(cur.getString(cur
					.getColumnIndex("Name")));
			arrayListCurrencyDetails.add(cur.getString(cur
					.getColumnIndex("CurrencyID")));
		}
		if (cur != null)
			cur.close();
		return arrayListCurrencyDetails;
	}

	/**
	 * Turns any value into a quoted SQL string literal with DatabaseUtils.sqlEscapeString: it's
	 * becomes 'it''s', and null becomes 'null' because of String.valueOf.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}



	/**
	 * Starts the full list download (GetLists) on the thread pool; GetLists then chains
	 * GetMoreLists itself.
	 */
	private void dataDownloadCall() {

		new GetLists().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Starts GetMoreLists, which fetches the lists recorded in downloadStatusNotFourList.
	 */
	private void downloadMoreData() {

		new GetMoreLists()
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Non-cancelable notice used wherever an action needs a connection; its OK button only closes
	 * it.
	 */
	private void connectivityProblemDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.check_internate))
		.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCodeAPILEvel8, KeyEvent event) {
		// Back is always consumed by returning true. It leaves the
		// screen only after first-time settings are done, where a missing preference counts as
		// "true", and only when every selection is non-null.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {

			if(!PreferenceConnector.readString(UserSettings.this, "firstTimeSettings", "true").equals("true")){
				if(selectedOrg!=null && selectedOrgGUID!=null
						&& selectedBusinessGUID != null && selectedBusiness !=null && selectedLocationName != null
						&& orgGuid != null && orgName != null && buGuid != null && buName != null){
					 backClick();
				}

			}
			return true;
		}
		return false;
	}

	/**
	 * Non-cancelable message dialog with a single OK button, used for the validation messages.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				UserSettings.this);
		builder.setMessage(msg).setCancelable(false)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create();
		builder.show();
	}


	/**
	 * Upserts one server setting by key. An existing row gets the new value, note, modified date
	 * and status, and a new key gets a row whose id comes from CommonMethods.getId. A setting
	 * without a key is ignored.
	 */
	private void insertSettingsDataFromServerResponse(es userSetting) {
		if (userSetting.settkey != null) {

			// The key is escaped with sqlLiteral here and in the update below, so keys that
			// contain quotes still match their row.
			Cursor cur = DBAdapter.getAllRows("UserSettings","SettingKey = " + sqlLiteral(userSetting.settkey));

			if (cur != null && cur.getCount() > 0) {
				ContentValues cv = new ContentValues();
				cv.put("SettingValue", userSetting.settval);
				cv.put("Note", userSetting.notes);
				cv.put("ModifiedOn", userSetting.modifiedon);
				cv.put("ActiveStatus", userSetting.activestatus);

				DBAdapter.updateAllRow("UserSettings", cv,"SettingKey = " + sqlLiteral(userSetting.settkey));

			}

			else {
				ContentValues cv = new ContentValues();
				cv.put("UserSettingID", new CommonMethods(this).getId("UserSettings"));
				cv.put("SettingKey", userSetting.settkey);
				cv.put("SettingValue", userSetting.settval);
				cv.put("Note", userSetting.notes);
				cv.put("ModifiedOn", userSetting.modifiedon);
				cv.put("ActiveStatus", userSetting.activestatus);


				DBAdapter.insertRow("UserSettings", cv);
			}


			if (cur != null)
				cur.close();
		}
	}

	/**
	 * Inserts each organization of response[index] when that response's IsError is "false". The
	 * callers shown delete the Organization table first, so these rows replace the old ones.
	 * &quot; in a name is stored as a single quote.
	 */
	public void getOrgDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		ArrayList<Response> response = responseCollection.Response;
		ResStatus responseStatus = response.get(index).ResStatus;
		// A response whose IsError is anything but "false" inserts nothing, even though the caller
		// may already have emptied the table.
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			Orgs orgs = response.get(index).ResData.Orgs;
			ArrayList<Org> org = orgs.Org;
			for (int i = 0; i < org.size(); i++) {
				ContentValues cv = new ContentValues();

				cv.put("OrganizationID", org.get(i).orgid);
				cv.put("OrganizationGUID", org.get(i).orgguid);
				cv.put("ParentOrganizationGUID", org.get(i).parentorgguid);
				cv.put("Name",
						org.get(i).orgname.replace("&quot;", "'"));
				cv.put("Description", org.get(i).orgdesc);
				cv.put("OwnerUserID", org.get(i).userid);
				ownerUserIdGlobal = (Integer.parseInt(org.get(i).userid));
				cv.put("IsRegistered", org.get(i).isregd);
				cv.put("CreatedOn", org.get(i).createdon);
				cv.put("ModifiedOn", org.get(i).modifiedon);
				cv.put("DownloadedOn", org.get(i).ddate);
				cv.put("ActiveStatus", org.get(i).activestatus);

				DBAdapter.insertRow("Organization", cv);
			}
		}
	}




	/**
	 * Inserts each signature setting of response[index] into SignatureSettings and copies its
	 * fields into the static signature fields, which therefore end up holding the last row. A
	 * response without a sign block inserts nothing.
	 */
	public void getSignSettingsDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		ArrayList<Response> response = responseCollection.Response;
		ResStatus responseStatus = response.get(index).ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			sign sign = response.get(index).ResData.sign;
			System.out.println("sign1111111111111111111111111 = "
					+ sign);
			if (sign != null) {
				ArrayList<sgn> sgn = sign.sgn;
				for (int i = 0; i < sgn.size(); i++) {
					ContentValues cv5 = new ContentValues();
					cv5.put("SignatureSettingId", sgn.get(i).signid);
					String signid = sgn.get(i).signid;
					cv5.put("EntityID", sgn.get(i).signentid);
					entityid=sgn.get(i).signentid;
					cv5.put("EntityName", sgn.get(i).signentname);
					signature_signentname=sgn.get(i).signentname;
					cv5.put("EventTypeID", sgn.get(i).signeventtypeid);
					eventtypeid=sgn.get(i).signeventtypeid;
					cv5.put("EventTypeName", sgn.get(i).signeventname);
					signature_signeventname=sgn.get(i).signeventname;
					cv5.put("ShowPrintName", sgn.get(i).showpname);
					showpname = sgn.get(i).showpname;
					cv5.put("ShowSignatureText", sgn.get(i).showsigntext);
					showsigntext = sgn.get(i).showsigntext;
					cv5.put("SignatureTextHTML", sgn.get(i).signtext);
					signtext = sgn.get(i).signtext;
					cv5.put("ShowSignatureAccept", sgn.get(i).showsignacpt);
					showsignacpt = sgn.get(i).showsignacpt;
					cv5.put("SignatureAcceptHTML", sgn.get(i).signacpt);
					signacpt = sgn.get(i).signacpt;
					cv5.put("IsSignReview", sgn.get(i).issignreview);
					issignreview = sgn.get(i).issignreview;
					cv5.put("CaptureLatLong", sgn.get(i).capturelatlong);
					capturelatlong = sgn.get(i).capturelatlong;
					cv5.put("OwnerUserGroupId", sgn.get(i).owneruserid);
					signature_owneruserid = sgn.get(i).owneruserid;
					cv5.put("Status", sgn.get(i).status);
					// Example: rows Delivery/1 and Pickup/0 append "Delivery@1@Pickup@0@".
					signStatusDelvOrd = signStatusDelvOrd + sgn.get(i).signeventname+"@"+sgn.get(i).status+"@";
					cv5.put("CreatedBy", sgn.get(i).createdby);
					String createdby = sgn.get(i).createdby;
					cv5.put("CreatedOn", sgn.get(i).createdon);
					String createdon = sgn.get(i).createdon;
					cv5.put("ModifiedBy", sgn.get(i).modifiedby);
					String modifiedby = sgn.get(i).modifiedby;
					cv5.put("ModifiedOn", sgn.get(i).modifiedon);
					String modifiedon = sgn.get(i).modifiedon;
					cv5.put("ActiveStatus", sgn.get(i).activestatus);
					String activestatus = sgn.get(i).activestatus;

					DBAdapter.insertRow("SignatureSettings", cv5);

				}

			}
		}
	}

	/**
	 * Inserts each business unit of response[index], with SyncStatus set to "1" for every
	 * downloaded row; the callers delete BusinessUnit beforehand.
	 */
	public void getBuUnitDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		Response response = responseCollection.Response.get(index);
		ResStatus responseStatus = response.ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			bus bus = response.ResData.bus;
			ArrayList<bu> bu = bus.bu;
			for (int i = 0; i < bu.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("BusinessUnitID", bu.get(i).buid);
				cv.put("BusinessUnitGUID", bu.get(i).buguid);
				cv.put("Name", bu.get(i).name);
				cv.put("Description", bu.get(i).desc);
				cv.put("OrganizationGUID", bu.get(i).orgguid);
				cv.put("ParentBusinessUnitID", bu.get(i).parentbuid);
				cv.put("ParentBusinessUnitGUID", bu.get(i).parentbuid);
				cv.put("OwnerUserID", bu.get(i).userid);
				cv.put("Bill_AddressGUID", bu.get(i).billtoaddrguid);
				cv.put("Ship_AddressGUID", bu.get(i).shiptoaddrguid);
				cv.put("WebSiteUrl", bu.get(i).weburl);
				cv.put("EMailAddress", bu.get(i).emailid);
				cv.put("CurrencyID", bu.get(i).currid);
				cv.put("CreatedOn", bu.get(i).createdon);
				cv.put("ModifiedOn", bu.get(i).modifiedon);
				cv.put("DownloadedOn", bu.get(i).ddate);
				cv.put("SyncStatus", "1");
				cv.put("ActiveStatus", bu.get(i).activestatus);
				DBAdapter.insertRow("BusinessUnit", cv);
			}
		}
	}

	/**
	 * Inserts each unit of response[index]; the callers delete the Unit table only when this
	 * response actually carries data.
	 */
	public void getUnitDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		Response response = responseCollection.Response.get(index);
		ResStatus responseStatus = response.ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			uts uts = response.ResData.uts;
			ArrayList<ut> units = uts.ut;
			for (int i = 0; i < units.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("UnitID", units.get(i).uid);
				cv.put("UnitGUID", units.get(i).uguid);
				cv.put("OrganizationGUID", units.get(i).orgguid);
				cv.put("BusinessUnitGUID", units.get(i).buguid);

				cv.put("UnitTypeID", units.get(i).utypeid);
				cv.put("UnitName", units.get(i).uname);
				cv.put("UnitFullName", units.get(i).ufullname);
				cv.put("Description", units.get(i).desc);
				cv.put("IsSystemDefined", units.get(i).sysdefined);
				cv.put("IsDefault", units.get(i).isdefault);
				cv.put("ModifiedOn", units.get(i).modifiedon);
				cv.put("ActiveStatus", units.get(i).activestatus);
				DBAdapter.insertRow("Unit", cv);
			}
		}
	}

	/**
	 * Inserts each currency of response[index] and then downloads its symbol image. When bytes
	 * arrive, the image is saved and the row's SymbolUrl is set to the local file; for a currency
	 * named Euro with extension .png this is imageFolderPath + Euro.png. A failed download leaves
	 * SymbolUrl unset.
	 */
	public void getCurrencyDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		Response response = responseCollection.Response.get(index);
		ResStatus responseStatus = response.ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			curr curr = response.ResData.curr;
			ArrayList<cy> cy = curr.cy;
			for (int i = 0; i < cy.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("CurrencyID", cy.get(i).currid);
				cv.put("Name", cy.get(i).name);
				cv.put("ISOCurrencyCode", cy.get(i).isocode);
				cv.put("HtmlCurrencyCode", cy.get(i).htmlcode);
				cv.put("Description", cy.get(i).desc);
				cv.put("SymbolExt", cy.get(i).symbolext);
				cv.put("StorageTypeID", cy.get(i).storagetypeid);
				cv.put("Sequence", cy.get(i).seq);
				cv.put("ModifiedOn", cy.get(i).modifiedon);
				cv.put("DownloadedOn", cy.get(i).ddate);
				cv.put("ActiveStatus", cy.get(i).activestatus);

				DBAdapter.insertRow("Currency", cv);
				// The symbol is fetched over the network once per currency, after its row has been
				// inserted.
				byte[] b = new CommonMethods(this).getByteFromUrl(cy.get(i).symbolurl);
				if (b != null) {
					new CommonMethods(this).SaveFileInSdCard(cy.get(i).name,
							cy.get(i).symbolext, b);
					ContentValues cv1 = new ContentValues();
					cv1.put("SymbolUrl", CommonMethods.imageFolderPath
							+ cy.get(i).name + cy.get(i).symbolext);
					DBAdapter.updateAllRow("Currency", cv1, "CurrencyID = "
							+ sqlLiteral(cy.get(i).currid));

				}
			}
		}

	}

    /**
     * Stores transDate as LastSyncDateTime; if no download has set transDate yet, the stored value
     * is null.
     */
    private void insertLastSyncDateTime() {
        ContentValues cv = new ContentValues();
        cv.put("SettingValue", transDate );
        Log.d("UserSetting2", "Transdate2: " + transDate);
        DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'LastSyncDateTime'");
    }

	/* alert for organization and business change*/
    private void showDialogForChnagedOrgBu() {
        // Yes, when online, removes the display-setting files, saves the new picks, starts the
        // storage check and deletes the sales person tables. No, or Yes without a connection,
        // leaves everything as it was.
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
                            new CommonMethods(UserSettings.this).deleteDisplaySettingFileFromEverywhere();
                            saveSettings();
                            new GetStoragebyOwnershipAsyncTaskClass().execute();

                            // The sales person tables are deleted on the UI thread as soon as the
                            // storage check has been started, not after it finishes.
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
        // Yes, when online, goes to the permission check on Android M and above or straight to the
        // URL request. No fills any missing pick from the stored settings, marks first-time setup
        // done and starts the list download instead.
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

                            // From Android M a run-time storage grant is needed;
                            // checkStoragePermission starts the URL request itself once storage is
                            // granted.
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

                        // Missing picks are filled from the stored settings, so the list download
                        // has organization and business unit GUIDs to check.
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
                            selectedLocationGUID = com.getDefaultLocationFromUsersettingTable().get(0);
                        }

                        // With firstTimeSettings "false", later saves on this screen take the
                        // regular path and the up arrow can be shown.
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

                            // Each missing pick is filled from the stored settings before
                            // continuing, so GetLists has GUIDs to check.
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
                                selectedLocationGUID = com.getDefaultLocationFromUsersettingTable().get(0);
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
                        // Resetting firstTimeSettings to "true" makes the next visit to this
                        // screen start from first-time setup again.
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

    /* OK starts the database download */
    private void showDialogForstoragestatus3(String msg) {
        // A single OK button that, when online, starts the database download, with the permission
        // check first on Android M and above.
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
        // OK sends the user back to the login screen with first-time setup reset; there is no
        // other button.
        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettings.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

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
        // Try Again asks for the database URL again without repeating the permission check; Cancel
        // resets first-time setup and returns to the login screen.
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
        // The file's bytes are downloaded and stored with the row; a failed download stores null
        // and skips the local copy below.
        byte[] b = new CommonMethods(UserSettings.this).getByteFromUrl(displaysettings.fileurl);
        cv.put("FileBinary", b);
        DBAdapter.insertRow("StoredFile", cv);
        // When bytes arrived, the file is written to the display-setting folder, and the row's
        // FileUrl and FileBinary are replaced with that local path and the bytes read back from
        // it.
        if (b != null) {
            new CommonMethods(UserSettings.this).SaveDisplaySettingInGallery(displaysettings.filename, displaysettings.fileextn, b);

            ContentValues cv1 = new ContentValues();
            // The local path is the display-setting folder followed by the file name.
            cv1.put("FileUrl", CommonMethods.displaySettingXmlPath + displaysettings.filename);
            cv1.put("FileBinary", new CommonMethods(UserSettings.this).getByteFromPathFile(CommonMethods.displaySettingXmlPath + displaysettings.filename));
            DBAdapter.updateAllRow("StoredFile", cv1, "StoredFileGUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(displaysettings.storedfileguid)));
        }


        // Asks the media scanner to index the new XML file; any failure, including Error
        // subclasses, is only printed.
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

    /**
     * Fetches the display settings with the stored token and user id, but only when a business
     * unit GUID is stored. Every caller shown runs it inside doInBackground, because it makes a
     * network call. When a display-settings block arrives without error, it resets the paging of
     * the list screens and stores the file; a 405 message code or an error response changes
     * nothing.
     */
    private void downloadDisplaySetting() {
        JsonResponse jsonResponsedisplaysettings = null;
        // Without a stored business unit GUID no request is made, and only a console line is
        // printed.
        if (DBAdapter.getBUGUID() != null && !DBAdapter.getBUGUID().equals("")) {
            jsonResponsedisplaysettings = webMethods.getResponseData("User", "GetDisplaySettings",
                    PreferenceConnector.readString(UserSettings.this, "tokenid", null),
                    PreferenceConnector.readString(UserSettings.this, "systemUserID", null), 0);
        }
        else{System.out.println("not calling Display setting");}

        if (jsonResponsedisplaysettings != null) {
            // Only the first response's message code and error flag are checked.
            if (!jsonResponsedisplaysettings.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
                ResponseCollection responseCollectionDisplaysettings = jsonResponsedisplaysettings.ResponseCollection;
                if (responseCollectionDisplaysettings.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
                    Displaysettings displaysettings = responseCollectionDisplaysettings.Response.get(0).ResData.displaysettings;
                    if (displaysettings != null) {
                        // Resets each list screen's static paging to increment 1 and offset 0, so
                        // they load from the first page with the new display settings.
                        Products.increment = 1; Products.offset = 0;
                        Orders.increment = 1; Orders.offset = 0;
                        Sales.increment = 1; Sales.offset = 0;
                        InventoryOnHandList.increment = 1; InventoryOnHandList.offset = 0;
                        ClosedOrders.increment = 1; ClosedOrders.offset = 0;
                        ClosedSales.increment = 1; ClosedSales.offset = 0;
                        Category.increment = 1; Category.offset = 0;
                        Customer.increment = 1; Customer.offset = 0;
                        Vendors.increment = 1; Vendors.offset = 0;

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

	@Override
	public void onItemSelected(AdapterView<?> adv, View v, int position,
			long id) {

		if (adv == spinner_select_shipment_type) {
			// The spinner's text is kept for setScreenData; saveSettings reads the spinner itself.
			selectedShipmentType = adv.getItemAtPosition(position).toString();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onResume() {

		super.onResume();

        // The receiver listens only while this screen is resumed; onPause unregisters it.
        IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.DOWNLOAD_COMPLETE");
		registerReceiver(downloadReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(downloadReceiver);
	}

	/**
	 * Looks up the download stored under PREF_DOWNLOAD_ID and toasts its state: FAILED or PAUSED
	 * with the reason's name, PENDING, or RUNNING. Any other status shows nothing, and an unlisted
	 * reason code gives an empty name.
	 */
	private void CheckDwnloadStatus() {

		DownloadManager.Query query = new DownloadManager.Query();
		long i = this.preferenceManager.getLong("PREF_DOWNLOAD_ID", 0L);
		query.setFilterById(i);
		Cursor cursor = this.downloadManager.query(query);

		// When no row exists for the stored id, nothing is shown.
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
     * Copies the SystemUser and SystemUserRole rows into fields. With several rows the last one
     * wins, and an empty table leaves the fields unchanged.
     */
    public void getSystemUserData() {
        Cursor sysUserCur = DBAdapter.getAllRows("SystemUser",null);
        if(sysUserCur!=null){
            if(sysUserCur.getCount()>0){
                // Each pass overwrites the fields, so the values of the final row remain.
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
        if(sysUserCur!=null && !sysUserCur.isClosed()){
            sysUserCur.close();
        }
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

    /**
     * Replaces both user tables with the single rows held in the fields, so getSystemUserData must
     * have run first; otherwise nulls are written.
     */
    public void insertSystemUserProfile(){
        // Deleting all rows first leaves exactly one SystemUser row and one SystemUserRole row
        // afterwards.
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

    /**
     * Only "false" or "0", in any letter case, mean not an owner; null, an empty string or any
     * other text counts as an owner. For example, a null IsBusinessOwner returns true.
     */
    public boolean isBusinessOwner() {
        String isowner = IsBusinessOwner;
        Log.e("UserSetting","IsBusinessOwner "+isowner);
        if ("false".equalsIgnoreCase(isowner) || "0".equalsIgnoreCase(isowner)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Downloads the database archive from DOWNLOAD_FILE into DatabaseFolder/goodsorder1.zip
     * through the download manager and polls it until it succeeds or fails. Success starts the
     * unzip, and failure offers a retry. sTatus starts at -1, so if an exception ends the polling
     * before any status is read, onPostExecute shows neither outcome.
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
                // The archive path is fixed, so only one archive download can be in progress at a
                // time.
                final File fileLocal = new File(myPath);
                // Any earlier archive is deleted and its folder created, so the destination is
                // free for the new download.
                if (new File(fileLocal.getParent()).exists()) {
                    fileLocal.delete();
                    new File(fileLocal.getParent()).mkdirs();
                } else {
                    new File(fileLocal.getParent()).mkdirs();
                }

                // DOWNLOAD_FILE must have been set by GetDatabaseFtpUrlAsyncTaskClass before this
                // task runs.
                Uri downloadUri = Uri.parse(DOWNLOAD_FILE);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // Allowed network types (bit mask)
                request.setAllowedNetworkTypes(3);
                request.setDestinationUri(Uri.fromFile(fileLocal));
                // The request is enqueued unless both storage permissions are denied; in that case
                // only a toast is shown and no new id is stored.
                if (ContextCompat.checkSelfPermission(UserSettings.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                        UserSettings.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Please give permission for Storage", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    long id = downloadManager.enqueue(request);
                    SharedPreferences.Editor PrefEdit = preferenceManager.edit();
                    // The id is saved so that the polling below, the broadcast receiver and
                    // CheckDwnloadStatus all follow the same download.
                    PrefEdit.putLong("PREF_DOWNLOAD_ID", id);
                    PrefEdit.commit();
                }

                // Poll the download until it succeeds (8) or fails (16)
                do {
                    // Each pass re-queries the stored download; only success, failure or an
                    // exception ends the loop.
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
                        // Percentage of bytes so far over the total size: 2,500,000 of 10,000,000
                        // bytes gives 100 × 2,500,000 / 10,000,000 = 25. A total of 0 throws
                        // ArithmeticException, which the outer catch turns into a dismissed
                        // dialog.
                        publishProgress("" + (((long) 100 * dl_progress) / dl_progress1));
                        if (sTatus == DownloadManager.STATUS_SUCCESSFUL) {
                            long downloadID = preferenceManager.getLong("PREF_DOWNLOAD_ID", 0);
                            try {
                                ParcelFileDescriptor file = downloadManager.openDownloadedFile(downloadID);
                                BitmapFactory.decodeStream(new ParcelFileDescriptor.AutoCloseInputStream(file));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            break;
                        } else if (sTatus == DownloadManager.STATUS_FAILED) {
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
            // Progress arrives as decimal text and is parsed back into an int for the bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();

            // Only the two final statuses lead anywhere: success unzips the archive, and failure
            // shows the retry dialog.
            if (sTatus == DownloadManager.STATUS_SUCCESSFUL) {
                new UnzipDatabaseAsyncTaskClass().execute();
            } else if (sTatus == DownloadManager.STATUS_FAILED) {
                String msg = "Download Failed!!!";
                showDialogForAfterDatabaseDownloadFail(msg);
            }
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. If it is granted, the database URL request starts at
     * once. If not, the method shows a rationale dialog that asks again when the system says a
     * rationale is due; otherwise it shows a dialog that sends the user to the app's settings
     * screen when permissionStatus shows an earlier request; otherwise it requests directly. In
     * all three not-granted cases the earlier-request flag is then recorded.
     */
    public void checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0])
                != PackageManager.PERMISSION_GRANTED) {
            // The platform reports that a rationale is due after an earlier refusal where the user
            // did not choose to stop being asked.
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
                                permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                // Reached after an earlier request when no rationale is due; at that point the
                // grant can only be given on the app's settings screen.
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
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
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
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }


            // Recorded after every not-granted check, so the next check can choose the
            // settings-screen path.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            // Already granted: the database URL request starts immediately.
            new GetDatabaseFtpUrlAsyncTaskClass().execute();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_PERMISSION_SETTING is the code used when opening the app settings screen.
        // Results for any other request code only show the reminder toast.
        if (requestCode == REQUEST_PERMISSION_SETTING) {

            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                new GetDatabaseFtpUrlAsyncTaskClass().execute();
            }
        } else {
            Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Handles the answer to requestPermissions. allgranted is true only when every result is
     * granted; an empty result array, as after an interrupted request, leaves it false. Granted
     * starts the database URL request; otherwise a rationale dialog offers to ask again, or toasts
     * say the permission must be granted in the phone settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {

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
                                permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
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
                // No rationale due and not granted: only toasts are shown, and no further request
                // is made.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                Toast.makeText(getBaseContext(), "If you want to proceed further grant required permission here or do it manually through phone settings and go to app and grant permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * After a return from the app settings screen, starts the database URL request if the
     * permission has now been granted.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
               new GetDatabaseFtpUrlAsyncTaskClass().execute();
            }
        }
    }

    /**
     * Used for non-owners after the downloaded database has been unzipped and the settings
     * reapplied. It renews the session, fetches Organization, BusinessUnit, Unit, User and
     * Inventory in one GetList call, and refreshes the display settings. Afterwards it reloads the
     * settings, opens MainActivity and syncs the error log when online.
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

            // The five lists are requested together, and their responses are read below at
            // positions 0 to 4 in this order.
            item_list = webMethods.getResponseAllData("GetList", tokenId,
                    systemUserId, index, "Organization", "BusinessUnit", "Unit",
                    "User","Inventory");


            String isError = null;

            if (item_list != null) {
                isError = item_list.ResponseCollection.Response.get(0).ResStatus.IsError;
                if (isError.equalsIgnoreCase("false")) {
                    // Organization and BusinessUnit are cleared as soon as the overall call
                    // succeeds, even when their own response carries message code 405 and brings
                    // no rows; Unit and Inventory are cleared only when their data is about to be
                    // inserted.
                    DBAdapter.executeQuery("DELETE FROM Organization");
                    if (!item_list.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionOrg = item_list.ResponseCollection;
                        getOrgDataFromServerResponse(responseCollectionOrg, 0);
                    }
                    DBAdapter.executeQuery("DELETE FROM BusinessUnit");
                    if (!item_list.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionBuUnit = item_list.ResponseCollection;
                        getBuUnitDataFromServerResponse(responseCollectionBuUnit, 1);
                    }
                    if (!item_list.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionUnit = item_list.ResponseCollection;
                        DBAdapter.executeQuery("DELETE FROM Unit ");
                        getUnitDataFromServerResponse(responseCollectionUnit, 2);
                    }


                    if (!item_list.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405")) {
                        final ResponseCollection responseCollectionSetting = item_list.
                                ResponseCollection;
                        String isErrorSetting = responseCollectionSetting.Response.get(3).
                                ResStatus.IsError;
                        String errorMsgSetting = responseCollectionSetting.Response.get(3).
                                ResStatus.Error.ErrMsg;

                        // A settings or inventory response flagged as an error is logged through
                        // InsertData.insertErrorLog, and the local rows stay as they were.
                        if (isErrorSetting.equalsIgnoreCase("true")) {
                            new InsertData(UserSettings.this).insertErrorLog("UserSetting1691",
                                    errorMsgSetting,"DownloadAsyncTaskClass");
                        } else {
                            ues userEntryList   =  responseCollectionSetting
                                    .Response.get(3).ResData.ues;
                            ArrayList<es> userSettingList = userEntryList.es;
                            if(userSettingList !=null && userSettingList.size() > 0) {
                                for (int i = 0; i < userSettingList.size(); i++) {
                                    insertSettingsDataFromServerResponse(userSettingList.get(i));
                                }
                            }
                        }
                    }
                    if (!item_list.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405")) {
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
            // Display settings are fetched even when the list call failed or returned nothing, and
            // the task returns true in every case.
            downloadDisplaySetting();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (m_ProgressDialog != null) {
                m_ProgressDialog.dismiss();
            }
            // Reloads the screen's fields before leaving. FLAG_ACTIVITY_CLEAR_TOP brings an
            // existing MainActivity forward and closes any activities above it.
            getSettingsData();
            Intent intent = new Intent(UserSettings.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            if (new NetInfo(UserSettings.this).isConnected()) {
                new SyncErrorLogAsyncTaskClass(UserSettings.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

	/**
	 * Asks the server where the database archive is stored, renewing the session and retrying once
	 * when the first answer is an error. On success it records the archive's createdon as
	 * transDate and starts either the FTP download or the URL download. On error it consults
	 * storagestatus: 2 offers the normal list download, 3 returns to login, and any other value or
	 * none only marks first-time setup done.
	 */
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

			// The stored token and system user id identify the session; the renewal below may
			// replace them before the retry.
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
				// A failed renewal leaves the first error response in jsonResponse, and
				// onPostExecute reports it.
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

			// A null response ends the flow with the dialog dismissed and nothing else shown.
			if (jsonResponse != null) {
				ResStatus resStatus = jsonResponse.ResponseCollection.Response
						.get(0).ResStatus;

				String isError = resStatus.IsError;
				if (isError.equalsIgnoreCase("false")) {

					Dbftpdetails dbftpdetails = jsonResponse.ResponseCollection.Response
							.get(0).ResData.dbftpdetails;

					if (dbftpdetails != null) {
						// transDate is kept so that insertLastSyncDateTime can store the archive's
						// creation time once the database has been replaced.
						transDate = dbftpdetails.createdon;
					}
					if (dbftpdetails != null) {

						String isftpurl = dbftpdetails.isftpurl;

						// isftpurl "true", in any letter case, chooses FTP; any other value,
						// including null, treats dbftpurl as a plain download URL.
						if ("true".equalsIgnoreCase(isftpurl)) {

							ftpFileUrl = dbftpdetails.dbftpurl;
							// The remote file name is dbftpurl with the fixed server prefix
							// removed, that is, the path relative to the FTP root.
							fileName = dbftpdetails.dbftpurl.replace(
									"ftp://ftp.stockserver.example/", "");

							user = dbftpdetails.ftpusername;
							// The FTP password arrives encrypted and is decrypted with
							// EncryptorHelper before login.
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
					// With storage status 2 the server's error text is shown in front of the
					// question about the normal download.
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
	
	/**
	 * Replaces the local database file with the downloaded archive. It closes the database,
	 * deletes the database file and its journal, writes the archive's entries to the database
	 * path, removes the archive when the result is a non-empty file, and reopens the database.
	 * DownloadSettingAfterDBUpdate then reapplies the settings.
	 */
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
			// The database must be closed before its file is deleted and rewritten below.
			DBAdapter.close();
			String Url = CommonMethods.DatabaseFolder
					+ "/goodsorder1.zip";
			boolean isDownloaded=false;
			
			float totalLength = 0;
			try {
				// ZipFile.size() is the number of entries, not bytes, so progress counts entries.
				// A missing or unreadable archive leaves totalLength at 0 and the bar maximum
				// unchanged.
				totalLength = new ZipFile(Url). size();
			} catch (Exception e1) {
	
				e1.printStackTrace();
			}	
			// setMax is called only for an archive with at least one entry.
			if(totalLength>0){
				mProgressDialog.setMax((int)totalLength);
			}
				
			
			Log.i("Download Start", "Download Start");
			
			// The rollback journal is deleted along with the database, so SQLite does not treat
			// the old journal as belonging to the new file.
			String journalUrl=DBAdapter.DB_PATH +"GoodsOrder.db-journal";
			// The database file path is DB_PATH, a slash and DATABASE_NAME.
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

				// Extraction proceeds only when the old file was actually removed; if it still
				// exists, nothing is extracted and the old database stays.
				if (!file.exists() && file.length() <= 0) {
					file.createNewFile();
					int Read;

					ZipInputStream zin;
					// The archive is read as a stream, one entry at a time.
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
						// The output is reopened on the database path for each entry, which
						// truncates it, so with several entries only the last one's bytes remain.
						FileOutputStream fout = new FileOutputStream(name);
						BufferedOutputStream bufout = new BufferedOutputStream(
								fout, 1024);
						byte[] buffer = new byte[32 * 1024];
						while ((Read = zin.read(buffer, 0, 1024)) != -1) {
							bufout.write(buffer, 0, Read);
						}
						
						// Example: the first of two entries gives (1 / 2) × 100 = 50; the value is
						// published, but onProgressUpdate does not use it.
						float pro=  (unzipCount/totalLength)*100;
						publishProgress("" + pro);
						
						bufout.flush();
						bufout.close();
						zin.closeEntry();
					}
					zin.close();
					// isDownloaded is set only when the new database file exists and is non-empty;
					// it alone decides whether the archive is deleted.
					if(file.exists() && file.length()>0){
						isDownloaded=true;
					}
				}

				// A database file left empty by a failed extraction is deleted before the reopen
				// below.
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

			// The archive is deleted only after a successful extraction, so a failed run leaves it
			// in place.
			if(isDownloaded){
				File file = new File(Url);
				if (new File(file.getParent()).exists()) {
					file.delete();
				}
			}

			
			// Reopens the database on the new file; a SQLException here is only printed.
			try {
				db.open();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			// The published text is ignored; the bar shows unzipCount against the entry-count
			// maximum, for example 1 of 1 for an archive that holds one entry.
			mProgressDialog.setProgress((int)unzipCount);
		}
		@Override
		protected void onPostExecute(String result) {
			// The settings step runs even when extraction failed.
			mProgressDialog.dismiss();
			new DownloadSettingAfterDBUpdate().execute();
		}
	}
	
	/**
	 * Downloads fileName from the FTP host in binary mode into DatabaseFolder/goodsorder1.zip and
	 * publishes the percentage of bytes received over the remote size. Any connection, reply,
	 * transfer or abort failure clears isdownloaded. Success starts the unzip task, and failure
	 * offers the retry dialog.
	 */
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
				// path, user and pwd were set by GetDatabaseFtpUrlAsyncTaskClass just before this
				// task started.
				mClient.connect(path, mPort);

				mClient.login(user, pwd);
				// Binary mode transfers the archive's bytes unchanged.
				mClient.setType(FTPClient.TYPE_BINARY);
				
				File fileLocal = new File(myPath);
				// Creates the DatabaseFolder directory if it is missing.
				fileLocal.getParentFile().mkdirs();
				try {
					mClient.download(fileName, fileLocal,new FTPDataTransferListener() {
						// The remote size is fetched when the listener is created, before the
						// transfer starts. For 524,288 bytes received of 2,097,152, the bar shows
						// 524,288 × 100 / 2,097,152 = 25.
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
			// The connection is closed in every case with disconnect(false), which skips the quit
			// command; errors while closing are only printed.
			try {
				if(mClient.isConnected()){
					mClient.disconnect(false);
				}
			} catch (Exception e) {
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

		 
			if(isdownloaded){
				
				new UnzipDatabaseAsyncTaskClass().execute();
				// Copies the user rows into fields for insertSystemUserProfile, which
				// DownloadSettingAfterDBUpdate calls after the unzip.
				getSystemUserData();
			
			}else{
				String msg="Download Failed !!!";
				showDialogForAfterDatabaseDownloadFail(msg);
			}

		}
	}

	
	/**
	 * Runs after the unzip. It saves the picks into the new database, reloads the User settings
	 * from the server, and saves the picks again so they override server values for the same keys.
	 * It then stores the sync time, switches future downloads to DownloadByLastdate, rewrites the
	 * currency and stored-file paths for this device, and restores the user profile, fetching
	 * display settings for owners. Owners then go to MainActivity; other users continue with
	 * DownloadUserGetProfileAfterDBUpdate.
	 */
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
			// The first save writes the picks into the freshly unzipped database before any server
			// settings arrive.
			saveSettings();
			JsonResponse jsonResponseSetting = webMethods.getResponseAllData("GetList", PreferenceConnector.readString(
					UserSettings.this, "tokenid", null), PreferenceConnector.readString(
					UserSettings.this, "systemUserID", null), 0, "User");

			if (jsonResponseSetting != null) {
				ResponseCollection responseCollectionSetting = jsonResponseSetting.ResponseCollection;
				String isErrorSetting = jsonResponseSetting.ResponseCollection.Response.get(0).ResStatus.IsError;
				String errorMsgSetting = jsonResponseSetting.ResponseCollection.Response.get(0).ResStatus.Error.ErrMsg;
				
				if (jsonResponseSetting != null) {

	                   if (isErrorSetting.equalsIgnoreCase("true")) {

	                         Error = errorMsgSetting;

	                   } else {

	                         String RenewToken = jsonResponseSetting.ResponseCollection.Response
	                                       .get(0).ResStatus.Message.Code;
	                         // A 405 message code leaves the settings as they are; a response
	                         // flagged as an error only keeps its message in Error.
	                         if (!RenewToken.equals("405")) {

	                               ues userEntryList = responseCollectionSetting.Response
	                                             .get(0).ResData.ues;
	                               ArrayList<es> settingList = userEntryList.es;

	                               if (settingList != null && settingList.size() > 0) {
	                                     for (int i = 0; i < settingList.size(); i++) {
	                                            
	                                     	// Settings are upserted here through CommonMethods'
	                                     	// own parser, not through this class's
	                                     	// insertSettingsDataFromServerResponse.
	                                     	new CommonMethods(UserSettings.this).insertSettingsDataFromServerResponse(settingList.get(i));
	                                            
	                                     }

	                               }

	                         }

	                   }

	             }

			}
			
			// The second save runs after the server settings, so the picks made on this screen win
			// for any key that both write.
			saveSettings();
			// Here transDate is the archive's createdon, stored earlier by
			// GetDatabaseFtpUrlAsyncTaskClass.
			insertLastSyncDateTime();
			// From now on, downloads use the last sync date instead of a specific date.
			PreferenceConnector.writeString(UserSettings.this, "downloadType", "DownloadByLastdate");
			
			new CommonMethods(UserSettings.this).insertDeviceSymbolUrlIntoCurrency();
			new CommonMethods(UserSettings.this).insertDeviceSymbolUrlIntoStoredFileTable();
			
			try{
			// Both branches write the profile back; only a business owner also downloads the
			// display settings here, while non-owners fetch them later in
			// DownloadUserGetProfileAfterDBUpdate.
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

    /**
     * Asks the server for the user's storage status after a first-time or changed save. Error code
     * 550 renews the session and retries once, and any other error marks first-time setup done.
     * Status 1 goes straight to the database download, status 2 asks whether to download the
     * database, and status 3 announces the database download. Each status first fills missing
     * picks from the stored settings and marks first-time setup done.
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

                // Only error code 550 triggers the renewal and the single retry.
                if (jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("true")) {
                    String Errcode = jsonResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode;
                    if (Errcode.equals("550")) {
                        //-> Renew-Session..........
                        CommonMethods commonMethods = new CommonMethods(UserSettings.this);
                        if (commonMethods.RenewSession() == true) {
                            jsonResponse  =   webMethods.getResponseData("User","GetStorageByOwnership",PreferenceConnector.readString(UserSettings.this, "tokenid", null),PreferenceConnector.readString(UserSettings.this, "systemUserID", null),0);

                        }
                        //-> ....................................................
                    } else {
                        // Setting this on an error makes the next save take the regular path
                        // instead of the first-time one.
                        PreferenceConnector.writeString(UserSettings.this, "firstTimeSettings", "false");
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mProgressDialog.dismiss();

            // A null response leaves the screen as it is, with the dialog dismissed.
            if(jsonResponse!=null){

                //GET RESPONSE STATUS#########
                ResStatus responseStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;

                String errflg = responseStatus.IsError;

                //if there are no errors STARTS#########
                if (errflg.equalsIgnoreCase("false")) {

                    Storagedetails storageDetails=jsonResponse.ResponseCollection.Response.get(0).ResData.storagedetails;

                    if(storageDetails!=null) {
                        // storagestatus is kept in the field so the database URL task can pick its
                        // error dialog later.
                        storagestatus = storageDetails.storagestatus;
                        String message = storageDetails.message;
                        String megabytesused = storageDetails.megabytesused;

                        if (storagestatus.equalsIgnoreCase("1")) {

                            if(selectedOrgGUID==null){selectedOrgGUID = DBAdapter.getORGGUID();}

                            if(selectedBusinessGUID==null){selectedBusinessGUID = DBAdapter.getBUGUID();}

                            if(selcetedSaleOption==null){selcetedSaleOption = DBAdapter.getSaleOPtion();}

                            if(selectedLocationGUID==null){
                                CommonMethods commonMethods = new CommonMethods(UserSettings.this);
                                ArrayList<String> data=commonMethods.getDefaultLocationFromUsersettingTable();
                                selectedLocationGUID=data.get(0);
                            }

                            PreferenceConnector.writeString(UserSettings.this, "firstTimeSettings", "false");

                            try {
                                // API 23 is Android M, where storage permission must be granted at
                                // run time, so the permission check comes first there.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    checkStoragePermission();
                                } else {
                                    new GetDatabaseFtpUrlAsyncTaskClass().execute();
                                }
                            }catch ( Exception e){
                                // If anything in starting the database download throws, the normal
                                // list download runs instead.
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

                            // Statuses 2 and 3 continue only through their dialogs; with a null
                            // message no dialog appears and nothing further starts.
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
                                showDialogForstoragestatus3(message);
                            }
                        }
                    }
                    //if there are no errors ENDS#########
                }else {
                    // A response flagged as an error is only logged, and the screen stays as it
                    // is.
                    String error = responseStatus.Error.ErrMsg;
                    Log.i("UserSetting", "Error   "+error);
                }
            }
        }
    }

    /**
     * Refreshes the entity tables. It renews the session, fetches Organization, BusinessUnit,
     * Unit, User, Inventory, SystemFile and SignatureSettings in one GetList call, and refreshes
     * the display settings. When help files arrive, the DownloadHtmlFiles tasks take over
     * dismissing the dialog and reloading the screen; otherwise onPostExecute does that and syncs
     * the error log.
     */
    private class DownloadAsyncTaskClass extends AsyncTask<String, Void, Boolean> {

        private String Error = null;

        /**
         * Cleared when help-file tasks are queued; those tasks then own the dialog dismissal, and
         * onPostExecute does nothing.
         */
        private boolean flag = true;

        @Override
        protected void onPreExecute() {

            // The shared dialog is shown here and dismissed either in onPostExecute or by the last
            // help-file task.
            m_ProgressDialog = new ProgressDialog(UserSettings.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            /* Call Service Here */

            CommonMethods commonMethods = new CommonMethods(UserSettings.this);

            // The session is renewed unconditionally before the list request.
            commonMethods.RenewSession();

            int index = 0;
            // The seven lists are requested together, and their responses are read at positions 0
            // to 6 in this order.
            JsonResponse jsonResponse  =   webMethods.getResponseAllData("GetList",PreferenceConnector.readString(UserSettings.this, "tokenid", null),PreferenceConnector.readString(UserSettings.this, "systemUserID", null),index,"Organization","BusinessUnit","Unit","User","Inventory","SystemFile","SignatureSettings");

            if(jsonResponse!=null) {
                //GET RESPONSE STATUS#########
                ResStatus responseStatus = jsonResponse.ResponseCollection.Response.get(0).ResStatus;

                String errflg = responseStatus.IsError;

                //if there are no errors STARTS#########
                if (errflg.equalsIgnoreCase("false")) {

                    // Organization and BusinessUnit are cleared as soon as the overall call
                    // succeeds, before their own responses are checked; Unit and Inventory are
                    // cleared only when rows for them arrived.
                    DBAdapter.executeQuery("DELETE FROM Organization");

                    if (!jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Code.equals("405")) {
                        ResponseCollection responseCollection=jsonResponse.ResponseCollection;
                        getOrgDataFromServerResponse(responseCollection,0);
                    }

                    DBAdapter.executeQuery("DELETE FROM BusinessUnit");

                    if (!jsonResponse.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405")) {
                        ResponseCollection responseCollection=jsonResponse.ResponseCollection;
                        getBuUnitDataFromServerResponse(responseCollection, 1);
                    }

                    ResponseCollection responseCollection=jsonResponse.ResponseCollection;
                    if (!jsonResponse.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405")) {

                        DBAdapter.executeQuery("DELETE FROM Unit ");

                        getUnitDataFromServerResponse(responseCollection, 2);
                    }
                    if (!jsonResponse.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405")) {

                        // A settings, inventory or system-file response flagged as an error is
                        // logged under UserSetting1691, and the local rows are left untouched.
                        String isErrorSetting = jsonResponse.ResponseCollection.Response.get(3).ResStatus.IsError;
                        String errorMsgSetting = jsonResponse.ResponseCollection.Response.get(3).ResStatus.Error.ErrMsg;

                        if (isErrorSetting.equalsIgnoreCase("true")) {
                            InsertData insertData = new InsertData(UserSettings.this);
                            insertData.insertErrorLog("UserSetting1691", errorMsgSetting, "DownloadAsyncTaskClass");
                        } else {
                            //SETTINGS STARTS

                            ues userEntryList=jsonResponse.ResponseCollection.Response.get(3).ResData.ues;
                            ArrayList<es> arrayListUserSetting =userEntryList.es;

                            if (arrayListUserSetting != null && arrayListUserSetting.size() > 0) {

                                for (int i = 0; i < arrayListUserSetting.size(); i++) {
                                    insertSettingsDataFromServerResponse(arrayListUserSetting.get(i));
                                }

                            }
                        }
                    }


                    if (!jsonResponse.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405")) {


                        String isErrorInventory =jsonResponse.ResponseCollection.Response.get(4).ResStatus.IsError;
                        String errorMsgInventory = jsonResponse.ResponseCollection.Response.get(4).ResStatus.Error.ErrMsg;

                        if (isErrorInventory.equalsIgnoreCase("true")) {
                            InsertData insertData = new InsertData(UserSettings.this);
                            insertData.insertErrorLog("UserSetting1691", errorMsgInventory, "DownloadAsyncTaskClass");
                        }else {
                            //INVENTORY STARTS

                            DBAdapter.executeQuery("DELETE FROM Inventory ");


                            invs invs=jsonResponse.ResponseCollection.Response.get(4).ResData.invs;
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


                        String isErrorTransactionLog =jsonResponse.ResponseCollection.Response.get(5).ResStatus.IsError;
                        String errorMsgTransactionLog = jsonResponse.ResponseCollection.Response.get(5).ResStatus.Error.ErrMsg;

                        if (isErrorTransactionLog.equalsIgnoreCase("true")) {
                            InsertData insertData = new InsertData(UserSettings.this);
                            insertData.insertErrorLog("UserSetting1691", errorMsgTransactionLog, "DownloadAsyncTaskClass");
                        }else {
                            //SYSTEM FILES STARTS
                            sysfiles sysfiles=jsonResponse.ResponseCollection.Response.get(5).ResData.sysfiles;
                            ArrayList< file> arrayListHtmlList =sysfiles.file;

                            if (arrayListHtmlList != null && arrayListHtmlList.size() > 0) {
                                // The Help table is emptied only when new system files have
                                // arrived; each file is then stored by its own task.
                                DBAdapter.deleteRow("Help", "");
                                InsertData insertdata = new InsertData(UserSettings.this);
                                // the last DownloadHtmlFiles task dismisses the dialog
                                flag = false;
                                for (int i = 0; i < arrayListHtmlList.size(); i++) {
                                    // Each task gets its index and the total, so only the task
                                    // with index total-1 finishes the job; false makes it show the
                                    // success toast instead of chaining GetMoreLists.
                                    new DownloadHtmlFiles(insertdata, i, arrayListHtmlList.size(), false).execute(arrayListHtmlList.get(i));
                                }
                            }
                            //SYSTEM FILES ENDS

                        }

                    }


                    if (!jsonResponse.ResponseCollection.Response.get(6).ResStatus.Message.Code.equals("405")) {
                        ResponseCollection responseCollectionSignSettings=jsonResponse.ResponseCollection;
                        CommonMethods commonMethods1=new CommonMethods(UserSettings.this);
                        // Signature settings are stored through CommonMethods' own parser.
                        commonMethods1.getSignSettingsDataFromServerResponse(responseCollectionSignSettings,6);
                    }
                }

            }
            // Display settings are fetched whatever the list result, and the task returns true in
            // every case.
            downloadDisplaySetting();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if(flag) {

                if (m_ProgressDialog != null)
                    m_ProgressDialog.dismiss();

                // The toast appears whenever no help-file task took over, even when the response
                // was missing or flagged as an error.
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
     * Runs when the working-mode toggle is switched on: it shows the online notice at once, renews
     * the session in the background, and then syncs the error log if still connected.
     */
    private class renewSession extends android.os.AsyncTask<String, Void, String> {

        public String Error;


        /**
         * The notice is shown before the renewal starts, so it appears whatever the renewal's
         * outcome.
         */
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
     * Stores one system file per task. Only the task whose index is totalSize-1 acts on
     * completion: it dismisses the shared dialog, then starts GetMoreLists when
     * shouldDownloadMoreData is true (as GetLists creates it), or shows the success toast and
     * reloads the settings when it is false (as DownloadAsyncTaskClass creates it). For example,
     * with 3 files only the task at index 2 does this.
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

                if (currentIndex == totalSize - 1) {
                    if (m_ProgressDialog != null)
                        m_ProgressDialog.dismiss();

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
	// Downloads all organization lists from the server and stores them locally.
    private class GetLists extends AsyncTask<String, Void, String> {

        public String Error = null;
        /**
         * Cleared when help-file tasks are queued; the last of them then dismisses the dialog and
         * starts GetMoreLists.
         */
        private boolean shouldDismissAndDownload = true;

        @Override
        protected void onPreExecute() {

            m_ProgressDialog = new ProgressDialog(UserSettings.this);
            m_ProgressDialog.setCancelable(false);
            m_ProgressDialog.setMessage("Please wait...");
            m_ProgressDialog.show();

            // Adds UnitType rows 1 Metric and 2 English, matching the DefaultUnitType values that
            // getSettingsData turns into labels; they are inserted on every run.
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

		/**
		 * Runs only when both organization and business unit GUIDs are set. It wipes the
		 * organization-scoped tables, clears LastSyncDateTime, refreshes the display settings, and
		 * requests sixteen lists with GetList_TL. Each response is read at its request position,
		 * from 0 (Product) to 15 (SystemFile). Each list is skipped on message code 405 or an
		 * error flag, lists whose DownloadStatus is not "4" are recorded for GetMoreLists, and the
		 * first response's TransTime becomes transDate.
		 */
		@Override
		protected String doInBackground(String... params) {
			if (selectedOrgGUID != null && ! selectedOrgGUID.equals("") && selectedBusinessGUID != null && ! selectedBusinessGUID.equals("")) {
				// The local organization data that deleteOrganizationTables removes is gone before
				// the request is sent, so a failed request leaves those tables empty until a later
				// download.
				DBAdapter.deleteOrganizationTables();

				// LastSyncDateTime is emptied here; onPostExecute writes the new value from
				// transDate.
				ContentValues cv = new ContentValues();
				cv.put("SettingValue", "");
				DBAdapter.updateAllRow("UserSettings", cv,
						"SettingKey = 'LastSyncDateTime'");
				int index = 0;
				// Display settings are refreshed before the lists, right after the organization
				// tables were wiped.
				downloadDisplaySetting();
				JsonResponse jsonResponse = webMethods.getResponseAllData("GetList_TL",
						PreferenceConnector.readString(UserSettings.this, "tokenid", null),
						PreferenceConnector.readString(UserSettings.this, "systemUserID", null),
						index, "Product", "UnitConversion","Category", "BusinessOrder",
						"Vendor","Contact","ContactType",
                        "InventoryItems", "SalesOrder","Customer", "Address",
						"TransactionLog", "DeviceFilterSettings","VendorCategory","User","SystemFile");
				if (jsonResponse != null) {
					// Only the first response's IsError gates the whole batch; each list below
					// then checks its own message code and error flag.
					if (jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
						// Products
						String MsgCode=jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Code;
						// A product DownloadStatus other than "4" puts Product into
						// downloadStatusNotFourList for GetMoreLists.
						productList = jsonResponse.ResponseCollection.Response.get(0).ResStatus.Paging.DownloadStatus;
						// transDate is taken only from the product response, the first in the
						// list.
						transDate = jsonResponse.ResponseCollection.Response.get(0).ResStatus.TransTime;
						Log.d("UserSetting", " TransDate: " + transDate);
						if (!productList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("Product");
						try {
							// Products: a 405 message code keeps its text in Error. Insertion
							// failures are written to the error log under UserSetting513 instead
							// of stopping the other lists.
							if(MsgCode.equals("405"))
								Error= jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text;
							else
								new CommonMethods(UserSettings.this).insertProductsDataFromServerResponse(jsonResponse.ResponseCollection, 0);
						} catch (Exception e) {
							e.printStackTrace();
							InsertData insertData = new InsertData(UserSettings.this);
							String error = insertData.getStackTrace(e);
							insertData.insertErrorLog(
											"UserSetting513", error,
											"Method:-GetLists");
						}

						//UnitConversions
						if(jsonResponse.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405"))
							Error=jsonResponse.ResponseCollection.Response.get(1).ResStatus.Message.Text;
						else {
							// UnitConversion: an error flag keeps the error message in Error;
							// otherwise the conversions are stored.
							ResponseCollection responceCollection=jsonResponse.ResponseCollection;
							String isError=jsonResponse.ResponseCollection.Response.get(1).ResStatus.IsError;
							String errorMsg=jsonResponse.ResponseCollection.Response.get(1).ResStatus.Error.ErrMsg;
							if(isError.equalsIgnoreCase("true"))
								Error=errorMsg;
							else
								new CommonMethods(UserSettings.this).getUnitConversionFromServerResponse(responceCollection,1);
						}

						//Category
						categoryList = jsonResponse.ResponseCollection.Response.get(2).ResStatus.Paging.DownloadStatus;
						if (!categoryList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("Category");

						if (!jsonResponse.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(2).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								new CommonMethods(UserSettings.this).getCategoryDataFromServerResponse(responseCollection1, 2);
							}
						}

						//BusinessOrder
						businessOrderList = jsonResponse.ResponseCollection.Response.get(3).ResStatus.Paging.DownloadStatus;
						if (!businessOrderList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("BusinessOrder");
						if (!jsonResponse.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(3).ResStatus.IsError;
								if (isError1.equalsIgnoreCase("true")) {

							} else {
								// Business orders: each order is stored, then each of its line
								// items with their user-transaction entries, then its vendor
								// contact maps. An exception anywhere stops the remaining orders
								// and is logged under UserSetting631.
								bos bussinessOrders = jsonResponse.ResponseCollection.Response.get(3).ResData.bos;
								ArrayList<bo> arrayListBussinessOrders = bussinessOrders.bo;
								if (arrayListBussinessOrders != null && arrayListBussinessOrders.size() > 0) {
									try {
										InsertData insertdata = new InsertData(UserSettings.this);
										ArrayList<bol> arrayListboBolineitems = new ArrayList<>();
										ArrayList<bolut> arrayListBolut = new ArrayList<>();

										for (int i = 0; i < arrayListBussinessOrders.size(); i++) {
											insertdata.getBusinessOrderDataFromServerResponse(arrayListBussinessOrders.get(i));
											bolineitems bolineitemsrResponce = arrayListBussinessOrders.get(i).bolineitems;
											if (bolineitemsrResponce != null) {
												arrayListboBolineitems = bolineitemsrResponce.bol;
												if (arrayListboBolineitems != null && arrayListboBolineitems.size() > 0) {
													for (int j = 0; j < arrayListboBolineitems.size(); j++) {
														bolineitemusertrans bolineitemusertransResponce = arrayListboBolineitems.get(j).bolineitemusertrans;
														arrayListBolut = bolineitemusertransResponce.bolut;
														// Each line item is stored with its order's GUID and
														// ID.
														insertdata.insertBusinessOrderLineItemsDetails(arrayListboBolineitems.get(j), arrayListBussinessOrders.get(i).boguid,arrayListBussinessOrders.get(i).boid);
														if (arrayListBolut != null && arrayListBolut.size() > 0) {
															for (int k = 0; k < arrayListBolut.size(); k++) {
																insertdata.insertBusinessOrderLineItemUserTransDetails(arrayListBolut.get(k));
															}
														}
													}
												}
											}
											bovendorcontactmaps bovendorcontactmapsResponceData = arrayListBussinessOrders.get(i).bovendorcontactmaps;
											if(bovendorcontactmapsResponceData!=null) {
												ArrayList<bovcm> arrayListbovcm = bovendorcontactmapsResponceData.bovcm;
												if (arrayListbovcm != null && arrayListbovcm.size() > 0) {
													for (int j = 0; j < arrayListbovcm.size(); j++) {
														new CommonMethods(UserSettings.this).insertIntoBusinessOrderVendorContactMapForDownload(arrayListbovcm.get(j));
													}
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										InsertData insertData = new InsertData(UserSettings.this);
										insertData.insertErrorLog("UserSetting631", e.toString(), "setImage()");
									}
								}
							}
						}

						//Vendor
						vendorList = jsonResponse.ResponseCollection.Response.get(4).ResStatus.Paging.DownloadStatus;

						// Vendors, contacts, contact types, inventory items, customers, addresses,
						// transaction logs and device filters follow one pattern: a 405 code or an
						// error flag skips the list without logging, and otherwise each row goes
						// to its InsertData parser.
						if (!jsonResponse.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(4).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								vendors Vendors = jsonResponse.ResponseCollection.Response.get(4).ResData.vendors;
								ArrayList<vendor> arrayListVendor = Vendors.vendor;

								if (arrayListVendor != null && arrayListVendor.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListVendor.size(); i++) {
										insertdata.getVendorDataFromServerResponse(arrayListVendor.get(i));
									}
								}
							}
						}

						//Contact
						if (!jsonResponse.ResponseCollection.Response.get(5).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(5).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {

								contacts Contacts = jsonResponse.ResponseCollection.Response.get(5).ResData.contacts;
								if(Contacts!=null) {
									ArrayList<contact> arrayListContact = Contacts.contact;

									if (arrayListContact != null && arrayListContact.size() > 0) {
										InsertData insertdata = new InsertData(UserSettings.this);
										for (int i = 0; i < arrayListContact.size(); i++) {
											insertdata.getContactDataFromServerResponse(arrayListContact.get(i));
										}
									}
								}
							}
						}
						//ContactType
						if (!jsonResponse.ResponseCollection.Response.get(6).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(6).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {

								cts contactTypeList = jsonResponse.ResponseCollection.Response.get(6).ResData.cts;
								ArrayList<ctype> arrayListContactTypeData = contactTypeList.ctype;

								if (arrayListContactTypeData != null && arrayListContactTypeData.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListContactTypeData.size(); i++) {
										insertdata.getContactTypeDetailsFromServerResponse(arrayListContactTypeData.get(i));
									}
								}
							}
						}
						//InventoryItems
						inventoryItemsList = jsonResponse.ResponseCollection.Response.get(7).ResStatus.Paging.DownloadStatus;
						if (!inventoryItemsList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("InventoryItems");
						if (!jsonResponse.ResponseCollection.Response.get(7).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(7).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								invitems invitemsRes = jsonResponse.ResponseCollection.Response.get(7).ResData.invitems;
								ArrayList<invitem> arrayListInventoryItems = invitemsRes.invitem;

								if (arrayListInventoryItems != null && arrayListInventoryItems.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListInventoryItems.size(); i++) {
										insertdata.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));

									}
								}
							}
						}
						//SalesOrder
						salesOrderList = jsonResponse.ResponseCollection.Response.get(8).ResStatus.Paging.DownloadStatus;
						if (!salesOrderList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("SalesOrder");
						if (!jsonResponse.ResponseCollection.Response.get(8).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(8).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								sod salesOrderDocument = jsonResponse.ResponseCollection.Response.get(8).ResData.sod;
								ArrayList<so> arrayListSalesOrder = salesOrderDocument.so;

								if (arrayListSalesOrder != null && arrayListSalesOrder.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									ArrayList<sol> arrayListSalesOrderLineItem;
									solineitemusertrans solineitemusertrans;
									solinvitemsmaps solinvitemsmaps;
									ArrayList<soliimap>  arrayListsoliimap;
									ArrayList<solut>   solutArray;

									// Sales orders: each order is stored with its line items, and
									// for each line item only the first user-transaction entry and
									// the first inventory-item map are stored.
									for (int i = 0; i < arrayListSalesOrder.size(); i++) {
										insertdata.getSalesOrderDataFromServerResponse(arrayListSalesOrder.get(i));
										if(arrayListSalesOrder.get(i).solineitems!=null&&arrayListSalesOrder.get(i).solineitems.sol!=null) {
											arrayListSalesOrderLineItem = arrayListSalesOrder.get(i).solineitems.sol;
											if (arrayListSalesOrderLineItem != null && arrayListSalesOrderLineItem.size() > 0) {
												for (int j = 0; j < arrayListSalesOrderLineItem.size(); j++) {
													insertdata.getSalesOrderLineItemsDataFromServerResponse(arrayListSalesOrderLineItem.get(j));
													solineitemusertrans = arrayListSalesOrderLineItem.get(j).solineitemusertrans;
													if (solineitemusertrans != null) {
														solutArray = solineitemusertrans.solut;
														if (solutArray != null && solutArray.size() > 0) {
															insertdata.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray.get(0));
														}
													}
													solinvitemsmaps = arrayListSalesOrderLineItem.get(j).solinvitemsmaps;
													if (solinvitemsmaps != null) {
														arrayListsoliimap = solinvitemsmaps.soliimap;
														if (arrayListsoliimap != null && arrayListsoliimap.size() > 0) {
															insertdata.getSalesOrderLineItemInvItemMapDataFromServerResponse(arrayListsoliimap.get(0));
														}
													}
												}
											}
										}
										// Called once per sales order, after its line items are
										// stored.
										new CommonMethods(UserSettings.this).updateInventoryItemAfterServerUpdate(arrayListSalesOrder.get(i).soguid);
									}
								}
							}
						}

						//Customer
						if (!jsonResponse.ResponseCollection.Response.get(9).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(9).ResStatus.IsError;
							customerList = jsonResponse.ResponseCollection.Response.get(9).ResStatus.Paging.DownloadStatus;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								customers Customers = jsonResponse.ResponseCollection.Response.get(9).ResData.customers;
								ArrayList<customer> arrayListCustomer = Customers.customer;

								if (arrayListCustomer != null && arrayListCustomer.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListCustomer.size(); i++) {
										insertdata.getCustomerDataFromServerResponse(arrayListCustomer.get(i));
									}
								}
							}
						}
						//Address
						if (!jsonResponse.ResponseCollection.Response.get(10).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(10).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								addr addr = jsonResponse.ResponseCollection.Response.get(10).ResData.addr;
								ArrayList<ad> arrayListAddress = addr.ad;

								if (arrayListAddress != null && arrayListAddress.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListAddress.size(); i++) {
										insertdata.getAddressDataFromServerResponse(arrayListAddress.get(i));
									}
								}
							}
						}

						//TransactionLog
						if (!jsonResponse.ResponseCollection.Response.get(11).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(11).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								translogs translogs = jsonResponse.ResponseCollection.Response.get(11).ResData.translogs;
								ArrayList<translog> arrayListTransaction = translogs.translog;

								if (arrayListTransaction != null && arrayListTransaction.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListTransaction.size(); i++) {
										insertdata.getTransLogDataFromServerResponse(arrayListTransaction.get(i));
									}
								}
							}
						}
						//DeviceFilterSetting
						if (!jsonResponse.ResponseCollection.Response.get(12).ResStatus.Message.Code.equals("405")) {
							ResponseCollection Response = jsonResponse.ResponseCollection;
							String isError1 = Response.Response.get(12).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								dfs dfsData = Response.Response.get(12).ResData.dfs;
								ArrayList<df> arrayDeviceFilter = dfsData.df;
								if (arrayDeviceFilter != null && arrayDeviceFilter.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayDeviceFilter.size(); i++) {
										insertdata.insertDeviceFilterDetails(arrayDeviceFilter.get(i));
									}
								}
							}
						}
						//VendorCategory
						if (!jsonResponse.ResponseCollection.Response.get(13).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(13).ResStatus.IsError;
							String errorMsg=jsonResponse.ResponseCollection.Response.get(13).ResStatus.Error.ErrMsg;
							// VendorCategory and User errors are logged under UserSetting456; the
							// User settings rows are upserted one by one with
							// insertSettingsDataFromServerResponse.
							if (isError1.equalsIgnoreCase("true")) {
								try {
									InsertData insertData = new InsertData(UserSettings.this);
									insertData.insertErrorLog(
											"UserSetting456", errorMsg,
											"ContactType.GetList");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {

								vcs vcs = jsonResponse.ResponseCollection.Response.get(13).ResData.vcs;
								ArrayList<vc> arrayListVSizeCategory = vcs.vc;

								if (arrayListVSizeCategory != null && arrayListVSizeCategory.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListVSizeCategory.size(); i++) {
										insertdata.getVendorCategoryFromServerResponse(arrayListVSizeCategory.get(i));
									}
								}
							}

						}

						//UserSetting
						if (!jsonResponse.ResponseCollection.Response.get(14).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(14).ResStatus.IsError;
							String errorMsg=jsonResponse.ResponseCollection.Response.get(14).ResStatus.Error.ErrMsg;
							if (isError1.equalsIgnoreCase("true")) {
								try {
									InsertData insertData = new InsertData(UserSettings.this);
									insertData.insertErrorLog(
											"UserSetting456", errorMsg,
											"ContactType.GetList");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {

								ues ues = jsonResponse.ResponseCollection.Response.get(14).ResData.ues;
								ArrayList<es> arrayListes = ues.es;

								if (arrayListes != null && arrayListes.size() > 0) {
									for (int i = 0; i < arrayListes.size(); i++) {
										insertSettingsDataFromServerResponse(arrayListes.get(i));
									}
								}
							}

						}
						//HtmlList
						if (!jsonResponse.ResponseCollection.Response.get(15).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = jsonResponse.ResponseCollection.Response.get(15).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								sysfiles sysfiles = jsonResponse.ResponseCollection.Response.get(15).ResData.sysfiles;
								ArrayList<file> arrayListHtmlList = sysfiles.file;

								if (arrayListHtmlList != null && arrayListHtmlList.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									// Queuing help-file tasks hands the dialog dismissal and the
									// start of GetMoreLists to the last of them; true makes that
									// task chain GetMoreLists.
									shouldDismissAndDownload=false;
									for (int i = 0; i < arrayListHtmlList.size(); i++) {
										new DownloadHtmlFiles(insertdata,i, arrayListHtmlList.size(), true).execute(arrayListHtmlList.get(i));

									}
								}
							}
						}
					}

					else {
							// On error code 550 the session is renewed and the request sent again;
							// any other error marks first-time setup done.
							if (jsonResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equals("550")) {
								CommonMethods commonMethods = new CommonMethods(UserSettings.this);
								boolean session = commonMethods.RenewSession();
								if (session) {
									webMethods.getResponseAllData("GetList_TL",
											PreferenceConnector.readString(
													UserSettings.this,
													"tokenid", null),
											PreferenceConnector.readString(
													UserSettings.this,
													"systemUserID", null),
											index, "Product",
											"UnitConversion","Category", "BusinessOrder",
											"Vendor","Contact","ContactType",
											"InventoryItems", "SalesOrder","Customer", "Address",
											"TransactionLog", "DeviceFilterSettings","SystemFile");
								}
							}
							else {
								PreferenceConnector.writeString(UserSettings.this,
										"firstTimeSettings", "false");
						}
					}
				} else {
					// No response at all also marks first-time setup done.
					PreferenceConnector.writeString(UserSettings.this,
							"firstTimeSettings", "false");
				}
			}
			// Error carries the last 405 text or error message stored above, or null.
			return Error;
		}

		@Override
		protected void onPostExecute(String Error)
		{
			// The sync time is written on the UI thread after the background work. When no help
			// files were queued, the dialog is dismissed here and GetMoreLists starts.
			insertLastSyncDateTime();

			if (shouldDismissAndDownload)
			{
				if (m_ProgressDialog != null)
				{
					m_ProgressDialog.dismiss();
				}

				downloadMoreData();
			}
		}
    }

	/**
	 * Opens MainActivity and closes this screen before the background work, then calls
	 * getMoreDataTest for the lists recorded in downloadStatusNotFourList. Afterwards it stores
	 * the sync time and, after a download by a specific date, clears that date.
	 */
	private class GetMoreLists extends AsyncTask<String, Void, String>
	{
		public String Error = null;

		@Override
		protected void onPreExecute()
		{
			// MainActivity opens before the background work starts, so the remaining lists arrive
			// while the user is already on the main screen.
			Intent i = new Intent(UserSettings.this,
					MainActivity.class);
			startActivity(i);

			finish();
		}

		@Override
		protected String doInBackground(String... params)
		{
			if (selectedOrgGUID != null && !selectedOrgGUID.equals("")
					&& selectedBusinessGUID != null
					&& !selectedBusinessGUID.equals(""))
			{
				// Runs only with both GUIDs set; otherwise Error stays null.
				Error	=	new CommonMethods(UserSettings.this).getMoreDataTest(downloadStatusNotFourList);
			}
			return Error;
		}

		@Override
		protected void onPostExecute(String Error)
		{
			// The sync time is written again after the extra lists.
			insertLastSyncDateTime();

			// After a download by a specific date, clear that date and switch back to downloading by last date
			if (PreferenceConnector.readString(UserSettings.this, "downloadType",
					"DownloadBySpecificdate") != null &&
					PreferenceConnector.readString(UserSettings.this, "downloadType",
					"DownloadBySpecificdate").equalsIgnoreCase("DownloadBySpecificdate"))
			{
				// A missing downloadType preference reads as DownloadBySpecificdate, so that case
				// also clears DownloadSeverChangesFromDate and switches to DownloadByLastdate.
				ContentValues cv = new ContentValues();
				cv.put("SettingValue", "");
				DBAdapter.updateAllRow("UserSettings", cv,
						"SettingKey = 'DownloadSeverChangesFromDate'");

				PreferenceConnector.writeString(UserSettings.this, "downloadType",
						"DownloadByLastdate");
			}
		}
	}
}
