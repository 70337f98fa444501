package com.cyreto.goodsorder;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.cyreto.downloader.DownloadManager;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.file;
import it.sauronsoftware.ftp4j.FTPClient;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class UserSettings extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 114;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100, REQUEST_PERMISSION_SETTING = 101;
    public static final String TAG = "UserSetting";
    static String capturelatlong, issignreview, showpname, showsignacpt, showsigntext, signacpt,
            signature_owneruserid, signature_signentname, signature_signeventname, signtext;
    public static String transDate = null, entityid = "", eventtypeid = "";
    static String signStatusDelvOrd = "";
    public final String strPref_Download_ID = "PREF_DOWNLOAD_ID";
    public String fileName;
    public String ftpFileUrl, categoryList, customerList, productList, vendorList, inventoryItemsList, salesOrderList,
            businessOrderList;
    public DBAdapter db;
    public String path = "ftp.shopstock.example";
    public String user = "ftpuser";
    public String pwd = "YOUR_FTP_PASSWORD";
    public String DOWNLOAD_FILE = "";
    DownloadManager downloadManager;
    SharedPreferences preferenceManager;
    String[] permissionsRequired = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private DatabaseHelper DbHelper;
    private SharedPreferences permissionStatus;
    private Handler mHandler;

    private TextView time_selected, location_selected,
            organization_selected, business_selected, unit_selected, currency_selected,
            tv_select_salesoption;

    private RelativeLayout row_org, layout_help, row_business, row_currency, row_unit,
            row_location, layout_download, rel_lay_salesoption, rel_lay_shipment_type;
    private ToggleButton toggle_mode;
    private String selectedOrgGUID = null, selectedBusinessGUID = null, workingMode = "0",
            isTrackingOn = "0", trackingChecked = "0", selectedLocationGUID = null,
            selcetedSaleOption = null, selectedShipmentType, selectedCurrencyGUID, selectedUnitGUID,
            selectedBusiness, selectedCurrency, selectedUnit, selectedUnitType, selectedOrg, selectedLocationName;
    private ProgressDialog m_ProgressDialog = null, m_ProgressSyncDialog = null;
    public String orgGuid = null, orgName = null, buGuid = null, buName = null;
    private final FTPClient mClient = new FTPClient();
    private String mUser = "";
    private String mPassword = "";
    private String mHost = "";
    /**
     * 21 is the standard FTP control port.
     */
    private int mPort = 21;
    private Spinner spinner_select_shipment_type;
    private ArrayAdapter<CharSequence> adapter_shipment_type;
    private WebService webMethods;

    private ArrayList<String> downloadStatusNotFourList;
    private String isSubUser, subUserId, role, storagestatus, SystemUserID, SystemUserGUID, FirstName, MiddleName,
            LastName, SecurityQuestion, SecurityAnswer, PrimaryEmailID, AlternateEmailID, LoginID,
            Password, SystemUserRoleID, RoleID, ActiveStatus, SyncStatus, CreatedOn, OwnerUserID,
            ModifiedOn, UploadedOn, DownloadOn, IsBusinessOwner;

    private float unzipCount = 0.0F;
    private boolean sentToSettings = false;
    private int ownerUserIdGlobal = 0;
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            CheckDwnloadStatus();
            DownloadManager.Query query = new DownloadManager.Query();
            // Both reads of the download ID default to 0 when none has been stored, so the query
            // then targets ID 0.
            query.setFilterById(preferenceManager.getLong(strPref_Download_ID, 0));
            Cursor c = downloadManager.query(query);
            // Only the first row is examined. An empty cursor means the receiver does nothing
            // more.
            if (c.moveToFirst()) {
                int index = c.getColumnIndex("status");
                // 8: download finished successfully
                if (c.getInt(index) == 8) {
                    long fileUri = preferenceManager.getLong(strPref_Download_ID, 0);
                    try {
                        ParcelFileDescriptor file = downloadManager.openDownloadedFile(fileUri);
                        // AutoCloseInputStream takes over the descriptor and closes it when the
                        // stream is closed.
                        FileInputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(file);
                        BitmapFactory.decodeStream(fileInputStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar returns the toolbar only after setSupportActionBar. A layout
            // without toolbar2 leaves the action bar unset.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showBack(boolean showBack) {
        // Depends on setUpToolbar having installed the toolbar first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        setUpToolbar();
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
        // The Up arrow is hidden while firstTimeSettings is "true", which includes the case where
        // the key has never been written.
        if (PreferenceConnector.readString(UserSettings.this, "firstTimeSettings", "true").equals("true"))
            showBack(false);
        else
            showBack(true);
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
        downloadManager = new DownloadManager(getContentResolver(), "com.cyreto.goodsorder");
        mHandler = new Handler();
        Cursor curTime = DBAdapter.getAllRows("UserSettings",
                "SettingKey='TimeZoneDisplayName'");
        // The value is read without moveToFirst, so getAllRows must return the cursor already on
        // its first row.
        if (curTime != null && curTime.getCount() > 0)
            time_selected.setText(curTime.getString(curTime.getColumnIndex("SettingValue")));
        if (curTime != null)
            curTime.close();

        // Only the change to checked is acted on. Setting the toggle back to false offline fires
        // this listener again with isChecked false, which falls through without doing anything.
        toggle_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (new NetInfo(UserSettings.this).isConnected()) {
                        new renewSession().execute();
                    } else {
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
        // The shipment type choices come from the ship_type_array resource, in resource order.
        adapter_shipment_type = ArrayAdapter.createFromResource(this, R.array.ship_type_array, R.layout.spinner_text);
        adapter_shipment_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_select_shipment_type.setAdapter(adapter_shipment_type);
        // Any of these extras means the user has come back from a picker screen, so the state
        // saved by setScreenData is restored. Only a fresh open clears the selections and loads
        // the stored settings.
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
        // Only the RoleID of the first SystemUserRole row is used. If the table is empty, role
        // stays null.
        Cursor curRole = DBAdapter.getAllRows("SystemUserRole", null);
        if (curRole != null) {
            if (curRole.getCount() > 0) {
                role = curRole.getString(curRole.getColumnIndex("RoleID"));
            }
            curRole.close();
        }
        // Roles 3, 5, 6, 7, 8 and any unlisted value count as sub users, while 1, 2 and 4 do not.
        // subUserId holds the role itself, except for role 4 and unlisted values, where it is
        // empty.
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
        // When no role was read, isSubUser is null. The resulting exception lands in the catch
        // below, so no download is started.
        try {
            if (isSubUser.equals("true")) {
                ArrayList<RowData> _itemsList = new ArrayList<RowData>();
                _itemsList = getOrgData();
                // A sub user gets an automatic download only when no organizations are stored
                // locally.
                if (_itemsList != null && _itemsList.size() > 0) {
                } else {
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
        // Runs on every creation of this screen while online, regardless of the branch taken
        // above.
        if (new NetInfo(this).isConnected()) {
            new SyncErrorLogAsyncTaskClass(UserSettings.this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each picker row saves the current screen state before leaving and then finishes this
     * activity. The picker is then expected to relaunch it with its flag so onCreate restores that
     * state. Help does not finish, so the screen stays as it is underneath.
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
        if (v == rel_lay_salesoption) {
            Intent i = new Intent(UserSettings.this, SaleOption.class);
            setScreenData();
            // CLEAR_TOP means an existing SaleOption instance in the back stack is reused instead
            // of a new one being stacked.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    private void backClick() {
        // In-progress selections are dropped so they are not restored the next time this screen
        // opens.
        resetData();
        Intent i = new Intent(UserSettings.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Missing fields are reported one at a time in a fixed order: organization, business unit,
     * location, then sale option. The first-time path needs a connection before saving and then
     * fetches storage by ownership. Later saves go straight through only when the organization and
     * business unit match the stored ones. Any change is handed to a confirmation dialog instead.
     */
    private void saveClick() {
        App.getInstance().trackEvent("Settings Save Event",
                "User clicked on Save Button", "Save");
        // The stored GUIDs are read before anything is saved, so the comparison below is against
        // the previous settings.
        String orgCurrent = DBAdapter.getORGGUID();
        String buCurrent = DBAdapter.getBUGUID();
        getSystemUserData();
        if (PreferenceConnector.readString(UserSettings.this, "firstTimeSettings", "true").equalsIgnoreCase("true")) {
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
            if (selectedOrgGUID != null && selectedBusinessGUID != null && !selectedOrgGUID.equalsIgnoreCase("")
                    && !selectedBusinessGUID.equalsIgnoreCase("") && selcetedSaleOption != null && !selcetedSaleOption.equalsIgnoreCase("")
                    && selectedLocationGUID != null && !selectedLocationGUID.equalsIgnoreCase("")) {
                if (selectedOrgGUID != null && selectedBusinessGUID != null) {
                    // With organization "A" and business unit "B" stored and the same ones
                    // selected, the settings are saved and the user returns to MainActivity.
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
     * Never returns null. An empty table gives an empty list. The loop steps by moveToNext, so the
     * cursor must start on its first row.
     */
    private ArrayList<RowData> getOrgData() {
        ArrayList<RowData> _itemsList = new ArrayList<RowData>();
        Cursor cur = DBAdapter.getAllRows("Organization", null);
        if (cur != null && cur.getCount() > 0) {
            // One RowData is built per row, with Name as the display text and OrganizationGUID as
            // the ID.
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

    private ArrayList<RowData> getBUData() {
        ArrayList<RowData> _itemsList = new ArrayList<RowData>();
        // quotes are doubled so the GUID cannot break out of the SQL literal
        String orgGuidValue = selectedOrgGUID == null ? null : selectedOrgGUID.replace("'", "''");
        Cursor cur = DBAdapter.getAllRows("BusinessUnit",
                "OrganizationGUID = '" + orgGuidValue + "'");
        if (cur != null && cur.getCount() > 0) {
            // The same walk as getOrgData, keyed by BusinessUnitGUID.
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
        // The cursor is closed here whether or not it returned rows.
        if (cur != null)
            cur.close();
        return _itemsList;
    }
}
