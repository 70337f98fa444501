package com.cyreto.goodsorder;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.RowData;
import java.util.ArrayList;

/**
 * Settings screen for organization, business unit, location, currency, unit type, working mode,
 * shipment type and sale option. Between visits the on-screen picks are kept in DataSetter slots,
 * which setScreenData writes and getScreenData reads back.
 */
public class UserSettings extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private String selectedCurrencyGUID, selectedUnitType, selectedUnit, selectedBusiness, selectedCurrency;
    private Spinner spinner_select_shipment_type;
    private String selectedShipmentType;
    private String selectedUnitGUID = null;
    private TextView organization_selected, business_selected, unit_selected, currency_selected, location_selected, tv_select_salesoption;
    private String selectedOrgGUID = null, selectedBusinessGUID = null, workingMode = "0", selectedOrg, isTrackingOn = "0";
    private String selectedLocationName, selectedLocationGUID = null, selcetedSaleOption = null;
    public String orgGuid = null, orgName = null, buGuid = null, buName = null;
    private ToggleButton toggle_mode;

    /**
     * Returns the Inventory rows of one organization and business unit, with the name in mR1C1 and
     * the GUID in m_ID. The list is empty when none match.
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
     * Loads each saved setting from UserSettings. Organization, business unit and location fall
     * back to the first available row when nothing valid is saved.
     */
    private void getSettingsData() {

        // The join yields a row only while the saved GUID still exists in Organization. A stale or
        // missing setting falls through to the first organization.
        Cursor cur = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN Organization O WHERE US.SettingKey = 'OrganizationGUID' And US.SettingValue = O.OrganizationGUID", null);

        if (cur != null && cur.getCount() > 0) {

            selectedOrgGUID = cur.getString(cur.getColumnIndex("SettingValue"));
            selectedOrg = cur.getString(cur.getColumnIndex("Name"));
            organization_selected.setText(selectedOrg);

            orgGuid = cur.getString(cur.getColumnIndex("SettingValue"));
            orgName = cur.getString(cur.getColumnIndex("Name"));

            cur.close();
        } else {

            // Business unit and location belong to an organization, so they are cleared along with
            // it before the fallback is chosen.
            selectedOrgGUID = null;
            selectedOrg = null;
            selectedBusinessGUID = null;
            selectedBusiness = null;
            selectedLocationGUID = null;
            selectedLocationName = null;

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

        Cursor cur1 = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name FROM UserSettings US JOIN BusinessUnit O WHERE US.SettingKey = 'BusinessUnitGUID' And US.SettingValue = O.BusinessUnitGUID", null);

        if (cur1 != null && cur1.getCount() > 0) {
            selectedBusinessGUID = cur1.getString(cur1.getColumnIndex("SettingValue"));
            selectedBusiness = cur1.getString(cur1.getColumnIndex("Name"));
            business_selected.setText(selectedBusiness);

            buGuid = cur1.getString(cur1.getColumnIndex("SettingValue"));
            buName = cur1.getString(cur1.getColumnIndex("Name"));

            cur1.close();
        } else {
            // The business unit fallback is tried only when an organization is known.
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

        Cursor cur2 = DBAdapter.query("SELECT US.SettingKey, US.SettingValue, O.Name as Name FROM UserSettings US JOIN Currency O WHERE US.SettingKey = 'CurrencyID' And US.SettingValue = O.CurrencyID", null);

        if (cur2 != null && cur2.getCount() > 0) {

            selectedCurrencyGUID = cur2.getString(cur2.getColumnIndex("SettingValue"));

            selectedCurrency = cur2.getString(cur2.getColumnIndex("Name"));
            currency_selected.setText(selectedCurrency);
            cur2.close();
        }

        String currencyid = "";
        String currencyName = "";

        if (selectedBusinessGUID != null && !selectedBusinessGUID.equals("")) {

            ArrayList<String> arrayListCurrencyDetails = new ArrayList<>();
            arrayListCurrencyDetails = setCurrencyDetails(selectedBusinessGUID);
            // setCurrencyDetails returns the currency name at index 0 and the currency id at index
            // 1.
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

        if ((selectedOrgGUID != null && selectedBusinessGUID != null)) {

            ArrayList<String> arrayListDefaultLocationGUID = new ArrayList<>();
            arrayListDefaultLocationGUID = new CommonMethods(this).getDefaultLocationFromUsersettingTable();

            // A saved default location takes priority over the first Inventory row. Index 0 is the
            // GUID and index 1 is the name.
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

        Cursor cur4 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'DefaultUnitType'");
        if (cur4 != null && cur4.getCount() > 0) {
            selectedUnitType = cur4.getString(cur4.getColumnIndex("SettingValue"));

            // Unit type "1" is shown as Metric and "2" as English. Any other value shows an empty
            // label.
            if ("1".equals(selectedUnitType))
                unit_selected.setText("Metric");
            else if ("2".equals(selectedUnitType))
                unit_selected.setText("English");
            else
                unit_selected.setText("");
            cur4.close();
        }

        Cursor cur5 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'DefaultUnitGUID'");
        if (cur5 != null && cur5.getCount() > 0) {
            selectedUnitGUID = cur5.getString(cur5.getColumnIndex("SettingValue"));
            cur5.close();
        }

        Cursor cur7 = DBAdapter.getAllRows("UserSettings", "SettingKey = 'WorkingMode'");
        if (cur7 != null && cur7.getCount() > 0) {
            workingMode = cur7.getString(cur7.getColumnIndex("SettingValue"));
            // A WorkingMode of "1" checks the toggle. Any other value unchecks it.
            if (cur7.getString(cur7.getColumnIndex("SettingValue")).equals("1"))
                toggle_mode.setChecked(true);
            else
                toggle_mode.setChecked(false);
            cur7.close();
        }

        selectedShipmentType = DBAdapter.getShipmentType();

        // Spinner position 0 is Delivery and 1 is Pickup. Any other stored value leaves the
        // spinner where it is.
        if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Delivery")) {
            spinner_select_shipment_type.setSelection(0);
        } else if (selectedShipmentType != null && selectedShipmentType.equalsIgnoreCase("Pickup")) {
            spinner_select_shipment_type.setSelection(1);
        }


        selcetedSaleOption = DBAdapter.getSaleOPtion();
        // Sale option maps to both the title array index and DataSetter.setR1C0: InventoryOnHand
        // is 0, InventoryItems is 1, Product is 2. A missing or empty value defaults to Product. A
        // non-empty value matching none of these changes neither the label nor R1C0.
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


        Cursor cur_stockrule = DBAdapter.getAllRows("UserSettings", "SettingKey = 'StockAdjustmentRule'");
        if (cur_stockrule != null && cur_stockrule.getCount() > 0) {
            DataSetter.setmR1C16(cur_stockrule.getString(cur_stockrule.getColumnIndex("SettingValue")));
            cur_stockrule.close();
        }


        // If organization, business unit or location is still missing, the cached screen slots for
        // them are blanked and showBack(false) is called, so the user must finish choosing first.
        if (selectedOrgGUID == null || selectedBusinessGUID == null || selectedLocationName == null) {
            DataSetter.setmR1C3("");
            DataSetter.setmR1C4("");
            DataSetter.setmR1C5("");
            DataSetter.setmR1C6("");
            DataSetter.setmR1C14("");
            DataSetter.setmR1C15("");

            showBack(false);

        }
        // Closes the cursors that the branches above left open, including those whose query
        // returned no rows.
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
     * Restores the screen from the DataSetter slots, then rederives the business unit, location
     * and currency depending on which picker, if any, the screen was reopened from.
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
                // Any of these extras means the user is returning from a picker, so the cached
                // business unit is kept. Without them, the business unit resets to the
                // organization's first one.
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
            // The location resets to the first one for the organization and business unit only
            // when not returning from the location or sale option picker.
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

        // An empty or null location GUID shows the placeholder even if a location name is cached.
        if (selectedLocationGUID == null || selectedLocationGUID.equalsIgnoreCase("")) {
            location_selected.setText("Select Location");
        } else {
            if (selectedLocationName != null && !selectedLocationName.equals("")) {
                location_selected.setText(selectedLocationName);
            } else
                location_selected.setText("Select Location");
        }

        // This text is replaced below by Metric or English when the unit type is "1" or "2".
        unit_selected.setText(selectedUnit);

        if (workingMode != null) {
            if (workingMode.equals("1"))
                toggle_mode.setChecked(true);
            else
                toggle_mode.setChecked(false);
        }

        if (selectedUnitType != null) {

            if (selectedUnitType.equals("1"))
                unit_selected.setText("Metric");
            else if (selectedUnitType.equals("2"))
                unit_selected.setText("English");

        } else {
            unit_selected.setText("");
        }

        // The currency is always rederived from the business unit, so the cached slots 7 and 8 are
        // overwritten here whenever a business unit is set.
        currency_selected.setText("");
        if ((selectedBusinessGUID != null) && !selectedBusinessGUID.equals("")) {
            ArrayList<String> arrayListCurrencyDetails = new ArrayList<>();
            arrayListCurrencyDetails = setCurrencyDetails(selectedBusinessGUID);
            selectedCurrency = arrayListCurrencyDetails.get(0);
            selectedCurrencyGUID = arrayListCurrencyDetails.get(1);
            currency_selected.setText(selectedCurrency);

        }
        selectedUnitGUID = DataSetter.getmR1C13();

        // Reverse of the sale option mapping in getSettingsData. A value other than 0, 1 or 2
        // leaves selcetedSaleOption and the label as they were.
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


        // The back action depends on the saved UserSettings rows, not on the on-screen picks. It
        // is enabled only when both the saved organization and business unit still exist in their
        // tables. Otherwise slots 3 to 6 are cleared, while the location slots are kept.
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
     * Writes the current picks to the slots that getScreenData reads. The sale option slot R1C0
     * and slot 16 are not written here.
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
     * Blanks every slot setScreenData writes except mR1C15, the location name.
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
}
