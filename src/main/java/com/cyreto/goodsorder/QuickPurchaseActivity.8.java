package com.cyreto.goodsorder;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import com.cyreto.webservices.QuickPurchaseItem;
import com.cyreto.webservices.bo;
import java.io.File;
import java.util.ArrayList;

public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener, QuickPurchaseAdapter.OnDataChangeListener {

    private RecyclerView recyclerView_quick_purchase;
    private TextView tv_order_info_customer_select, et_customer_qp, et_order_date, et_delivery_date_qp, associated_contact, tv_subtotal_value, tv_user;


    private ImageView iv_shipping_currency, iv_tax_amount_currency, iv_subtotal_currency, iv_tax_currency, iv_total_currency, iv_estimated_curreny;

    private EditText Invoice_value, Ref_value;

    private QuickPurchaseAdapter quickpurchaseAdapter;
    private CommonMethods commonMethods;
    private String OrderValue, vendorguid, newPurchaseOrderGuid;

    private EditText et_order_note;

    private ArrayAdapter<String> adapterLocation;
    private ArrayAdapter<CharSequence> adapterPrior;
    private ArrayList<String> arrayListLocationGUID;

    private Spinner spinner_purchase_location, spinner_purchase_priority;
    public String orderDateTime, deliveryDateTime;
    TextView tab_info;



    String fulfilledQuantity;
    private boolean isButtonEditPartialFulfill;

    ArrayList<QuickPurchaseItem> arrayQuickItem;

    private String currOrderStatusId;


    /**
     * Brings BusinessOrderVendorContactMap for this order in line with the active contacts in
     * VendorContactMap. Nothing happens when either the vendorguid field or the order's stored
     * vendor is null. Vendors are compared case-insensitively.
     */
    private void getUpdateBusinessOrderContactMapFromVendorContactMap(String newBusinessOrderGuid) {
        ContentValues vc = new ContentValues();
        // Used only by the vendor-changed branch. Those rows are set to ActiveStatus 0 rather than
        // deleted, so the active-only reads below no longer see them.
        vc.put("ActiveStatus", "0");
        String vendorGUIDFromBO = getVendorGUIDFromOrderTable(newBusinessOrderGuid);
        if (vendorguid != null && vendorGUIDFromBO != null) {
            if (!vendorGUIDFromBO.equalsIgnoreCase(vendorguid)) {
                // Vendor changed: deactivate the old contact map and copy the new vendor's contacts
                DBAdapter.updateAllRow("BusinessOrderVendorContactMap", vc, "BusinessOrderGUID='" + newBusinessOrderGuid + "'");

                ArrayList<RowData> arrayListValuesFromBOVendorContactMap = new ArrayList<>();

                arrayListValuesFromBOVendorContactMap = commonMethods.getvaluesFromVendorContactMap(vendorguid);

                if (arrayListValuesFromBOVendorContactMap != null && arrayListValuesFromBOVendorContactMap.size() > 0) {
                    for (int i = 0; i < arrayListValuesFromBOVendorContactMap.size(); i++) {
                        commonMethods.insertIntoBusinessOrderVendorContactMap(arrayListValuesFromBOVendorContactMap.get(i).toString(), vendorguid, newBusinessOrderGuid);
                    }
                }

            } else {
                // Same vendor: sync the order's contact map with the vendor's current contacts
                ArrayList<String> arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                ArrayList<String> arrayListContactFromVendorContactMap = new ArrayList<>();
                arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(newBusinessOrderGuid, vendorGUIDFromBO);


                arrayListContactFromVendorContactMap = getArrayCountVendorContactFromVendorContactMap(vendorGUIDFromBO);

                if (arrayListContactFromVendorContactMap != null && arrayListContactFromVendorContactMap.size() > 0) {
                    if (arrayListContactFromBusinessOrderVendorContactMap != null && arrayListContactFromBusinessOrderVendorContactMap.size() > 0) {
                        // The vendor has at least as many contacts as the order map. Vendor
                        // contacts missing from the map are added first. The map is then read
                        // again, and any contact the vendor no longer has is deleted.
                        if (arrayListContactFromVendorContactMap.size() >= arrayListContactFromBusinessOrderVendorContactMap.size()) {

                            for (int i = 0; i < arrayListContactFromVendorContactMap.size(); i++) {

                                if (!arrayListContactFromBusinessOrderVendorContactMap.contains(arrayListContactFromVendorContactMap.get(i))) {

                                    commonMethods.insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i), vendorguid, newBusinessOrderGuid);
                                }

                            }

                            arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                            arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(newBusinessOrderGuid, vendorGUIDFromBO);

                            if (arrayListContactFromBusinessOrderVendorContactMap != null) {
                                for (int j = 0; j < arrayListContactFromBusinessOrderVendorContactMap.size(); j++) {

                                    if (!arrayListContactFromVendorContactMap.contains(arrayListContactFromBusinessOrderVendorContactMap.get(j))) {
                                        // Deletion matches on order and contact only, so inactive
                                        // rows and rows under other vendors for that contact are
                                        // removed as well.
                                        DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID='" + newBusinessOrderGuid + "' AND ContactGUID = '" + arrayListContactFromBusinessOrderVendorContactMap.get(j) + "'");

                                    }

                                }
                            }


                        } else {


                            for (int i = 0; i < arrayListContactFromBusinessOrderVendorContactMap.size(); i++) {
                                // Here the order's map is longer than the vendor's list, so i runs
                                // past the vendor list's end; this guard keeps get(i) in range.
                                // With 5 mapped contacts and 3 vendor contacts, i takes 0 to 4 but
                                // only 0 to 2 are checked, which still covers every vendor
                                // contact.
                                if (arrayListContactFromVendorContactMap.size() > i) {
                                    if (!arrayListContactFromBusinessOrderVendorContactMap.contains(arrayListContactFromVendorContactMap.get(i))) {

                                        commonMethods.insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i), vendorguid, newBusinessOrderGuid);
                                    }
                                }
                            }

                            arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
                            arrayListContactFromBusinessOrderVendorContactMap = getArrayVendorContactFromBusinessOrderVendorContactMap(newBusinessOrderGuid, vendorGUIDFromBO);

                            if (arrayListContactFromBusinessOrderVendorContactMap != null) {
                                for (int j = 0; j < arrayListContactFromBusinessOrderVendorContactMap.size(); j++) {


                                    if (!arrayListContactFromVendorContactMap.contains(arrayListContactFromBusinessOrderVendorContactMap.get(j))) {
                                        DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID='" + newBusinessOrderGuid + "' AND ContactGUID = '" + arrayListContactFromBusinessOrderVendorContactMap.get(j) + "'");

                                    }


                                }
                            }

                        }

                    } else {
                        // The order has no active contacts for this vendor yet, so every vendor
                        // contact is inserted.
                        for (int i = 0; i < arrayListContactFromVendorContactMap.size(); i++) {

                            commonMethods.insertIntoBusinessOrderVendorContactMap1(arrayListContactFromVendorContactMap.get(i), vendorguid, newBusinessOrderGuid);
                        }

                    }

                } else {
                    // The vendor has no active contacts, so every map row for the order is
                    // deleted, whatever its vendor or status.
                    DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID='" + newBusinessOrderGuid + "'");
                }


            }
        }
    }

    /**
     * Returns the VendorGUID of the active BusinessOrder row, or null if there is none. With
     * several rows the last one read wins. The do-while reads before moveToNext, so it relies on
     * the cursor already being on its first row.
     */
    private String getVendorGUIDFromOrderTable(String businessOrderGUID) {
        String VendorGUID = null;
        String codition = "BusinessOrderGUID ='" + businessOrderGUID + "' AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.getAllRows("BusinessOrder", codition);
        if (cursor != null && cursor.getCount() > 0) {
            do {
                VendorGUID = cursor.getString(cursor.getColumnIndex("VendorGUID"));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return VendorGUID;
    }

    /**
     * Returns the active ContactGUIDs for the order and vendor. The result is never null; it is
     * empty when there are no matches.
     */
    private ArrayList<String> getArrayVendorContactFromBusinessOrderVendorContactMap(String businessOrderGUID, String vendorGUID) {

        String strGetAllRowsQuery = "Select ContactGUID From BusinessOrderVendorContactMap where BusinessOrderGUID = '" + businessOrderGUID + "' AND VendorGUID = '" + vendorGUID + "' AND ActiveStatus = '1' ";
        Cursor cursor = DBAdapter.query(strGetAllRowsQuery, null);
        ArrayList<String> arrayListContactFromBusinessOrderVendorContactMap = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            do {
                String contact = cursor.getString(cursor.getColumnIndex("ContactGUID"));

                arrayListContactFromBusinessOrderVendorContactMap.add(contact);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return arrayListContactFromBusinessOrderVendorContactMap;
    }


    /**
     * Returns the vendor's active ContactGUIDs. The result is never null; it is empty when there
     * are none.
     */
    private ArrayList<String> getArrayCountVendorContactFromVendorContactMap(String vendorGUID) {
        /***********************VendorContactMap ******************************************/
        String strGetAllRowsQuery1 = "Select ContactGUID From VendorContactMap where VendorGUID = '" + vendorGUID + "' AND ActiveStatus = '1' ";
        Cursor cursor1 = DBAdapter.query(strGetAllRowsQuery1, null);
        ArrayList<String> arrayListContactFromVendorContactMap = new ArrayList<>();
        if (cursor1 != null && cursor1.getCount() > 0) {
            do {
                String contact = cursor1.getString(cursor1.getColumnIndex("ContactGUID"));

                arrayListContactFromVendorContactMap.add(contact);
            } while (cursor1.moveToNext());
        }
        if (cursor1 != null && !cursor1.isClosed()) {
            cursor1.close();
        }
        return arrayListContactFromVendorContactMap;
    }


    /**
     * Returns five strings in a fixed order: bill AddressGUID, ship AddressGUID, business unit
     * Name, bill AddressID, ship AddressID. Callers read them by position, so the order must not
     * change. Any value that is not found stays an empty string.
     */
    public ArrayList<String> getAddressGUIDFromBU(String businessUnitGUID) {
        ArrayList<String> arrayListaddresGUID = new ArrayList<>();
        String billAddressGUID = "", shipAddressGUID = "", billAddressID = "", shipAddressID = "", shipContactName = "";
        Cursor cur1 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID = '" + businessUnitGUID + "' AND ActiveStatus = '1' ");
        if (cur1 != null && cur1.getCount() > 0) {
            billAddressGUID = cur1.getString(cur1.getColumnIndex("Bill_AddressGUID"));
            shipAddressGUID = cur1.getString(cur1.getColumnIndex("Ship_AddressGUID"));
            shipContactName = cur1.getString(cur1.getColumnIndex("Name"));
            // The bill address is looked up with AddressTypeID '1' and the ship address with '2';
            // both also need ObjectTypeID '3' and an active row.
            Cursor cursorForBillAddress = DBAdapter.query("Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='1' AND AddressGUID='" + billAddressGUID + "' AND ActiveStatus = '1' ", null);
            if (cursorForBillAddress != null && cursorForBillAddress.getCount() > 0)
                billAddressID = cursorForBillAddress.getString(cursorForBillAddress.getColumnIndex("AddressID"));
            Cursor cursorShipAddress = DBAdapter.query("Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='2' AND AddressGUID='" + shipAddressGUID + "' AND ActiveStatus = '1' ", null);
            if (cursorShipAddress != null && cursorShipAddress.getCount() > 0)
                shipAddressID = cursorShipAddress.getString(cursorShipAddress.getColumnIndex("AddressID"));
            cursorForBillAddress.close();
            cursorShipAddress.close();
        }

        cur1.close();
        arrayListaddresGUID.add(billAddressGUID);
        arrayListaddresGUID.add(shipAddressGUID);
        arrayListaddresGUID.add(shipContactName);
        arrayListaddresGUID.add(billAddressID);
        arrayListaddresGUID.add(shipAddressID);
        return arrayListaddresGUID;
    }


    private void deletePDFFromLocal() {
        String systemUserID = commonMethods.systemUserId();
        String orgGuid = DBAdapter.getORGGUID();
        String buGuid = DBAdapter.getBUGUID();
        ArrayList<String> arrayListValuesFromBO = new ArrayList<>();
        arrayListValuesFromBO = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
        // Index 1 of the order's values is taken as the order number, and the OrderValue field is
        // overwritten as a side effect. For OrderValue "1001" the file name is
        // businessorder1001.pdf.
        OrderValue = arrayListValuesFromBO.get(1);
        String invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + orgGuid + "/" + buGuid + "/" + CommonMethods.invoiceFolder + "/businessorder" + OrderValue + ".pdf";
        final File f = new File(invoicePath);
        // deletes the order's invoice PDF if it exists
        if (f.exists()) {
            // The boolean result of delete() is ignored, so a failed delete passes silently.
            f.delete();
        }
    }

    private void deleteOfflinePdf() {
        String systemUserID = commonMethods.systemUserId();
        String orgGuid = DBAdapter.getORGGUID();
        String buGuid = DBAdapter.getBUGUID();
        ArrayList<String> arrayListValuesFromBO = new ArrayList<>();
        arrayListValuesFromBO = getvaluesFromBusOrderTable(newPurchaseOrderGuid);
        // Index 1 of the order's values is taken as the order number, and the OrderValue field is
        // overwritten as a side effect.
        OrderValue = arrayListValuesFromBO.get(1);

        String invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + orgGuid + "/" + buGuid + "/" + CommonMethods.invoiceFolder + "/businessorder" + OrderValue + ".pdf";
        final File f = new File(invoicePath);
        // deletes the order's invoice PDF if it exists
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Fills the screen from a bo. currstatusid must be non-null. Status codes other than 1, 2, 3,
     * 5 and 6 leave tab_info unchanged, and only status 5 disables the tax percentage.
     */
    private void setReordsPurchaseToUI(bo businessOrder) {

        /**************************Order number and status**********************************/
        currOrderStatusId = businessOrder.currstatusid;

        if (currOrderStatusId.equalsIgnoreCase("1")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " New Order");
        } else if (currOrderStatusId.equalsIgnoreCase("2")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " In Review");
        } else if (currOrderStatusId.equalsIgnoreCase("3")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " Sent to Vendor");
        } else if (currOrderStatusId.equalsIgnoreCase("6")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " Cancelled");
        } else if (currOrderStatusId.equals("5")) {
            tab_info.setText("Order No. " + businessOrder.odrno + " Partially Fulfilled");
            isEnableTaxPercentage(false);
        }
        OrderValue = businessOrder.odrno;

        /*************************************************************************************/


        /*********************************Customer Select**************************************/
        if (businessOrder.vendorguid != null && !businessOrder.vendorguid.equals("00000000-0000-0000-0000-000000000000")) {
            String vendorsName = getVendorName(businessOrder.vendorguid);
            String countVendorContact = getCountVendorContactFromVendorContactMap(businessOrder.vendorguid);

            if (vendorsName != null && !vendorsName.equalsIgnoreCase("")) {
                et_customer_qp.setText(vendorsName);
                tv_order_info_customer_select.setText(vendorsName);
            }
            if (countVendorContact != null) {
                associated_contact.setText(countVendorContact);
            }
            vendorguid = businessOrder.vendorguid;
        } else {
            et_customer_qp.setText("Select");
            tv_order_info_customer_select.setText("Select");
            associated_contact.setText("Select");
        }
        /******************************************************************************************/


        iv_shipping_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_tax_amount_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_subtotal_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_tax_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_total_currency.setImageBitmap(commonMethods.getCurrencyImage());
        iv_estimated_curreny.setImageBitmap(commonMethods.getCurrencyImage());

        if (businessOrder.note != null) {
            et_order_note.setText(businessOrder.note);
        }
        if (businessOrder.totorderamt != null) {
            tv_subtotal_value.setText(commonMethods.priceDecimalFormator(businessOrder.totorderamt));
        }

        if (businessOrder.invnum != null) {
            Invoice_value.setText(businessOrder.invnum);
        }
        if (businessOrder.refnum != null) {
            Ref_value.setText(businessOrder.refnum);
        }


        if (businessOrder.orderon != null) {
            orderDateTime = commonMethods.getDateTime(businessOrder.orderon);
        }
        // This runs even when orderon is null, in which case it uses whatever orderDateTime
        // already held.
        et_order_date.setText(commonMethods.dateTimeToUTC(orderDateTime));

        if (businessOrder.reqdelon != null) {
            deliveryDateTime = commonMethods.getDateTime(businessOrder.reqdelon);
        }

        final CommonMethods vendorDatamapClass= new CommonMethods(this);
        String deliveryDateTimeString = vendorDatamapClass.showDateTimeSpecificTimeZone(deliveryDateTime);
        et_delivery_date_qp.setText(deliveryDateTimeString);
        et_delivery_date_qp.setText(commonMethods.dateTimeToUTC(deliveryDateTime));

        adapterLocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_purchase_location.setAdapter(adapterLocation);
        spinner_purchase_location.bringToFront();
        if (businessOrder.inventoryguid != null) {
            // The selection index is the GUID's position in arrayListLocationGUID, so that list
            // must hold the same entries in the same order as adapterLocation.
            spinner_purchase_location.setSelection(arrayListLocationGUID.indexOf(businessOrder.inventoryguid));
        }



        adapterPrior.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_purchase_priority.setAdapter(adapterPrior);
        spinner_purchase_priority.bringToFront();
        if (businessOrder.priocode != null) {
            // priocode is 1-based and spinner positions are 0-based: priority "1" selects position
            // 0. A non-numeric priocode makes Integer.valueOf throw NumberFormatException.
            spinner_purchase_priority.setSelection(Integer.valueOf(businessOrder.priocode) -1);
        }


        String userName = getUserName();
        if (userName != null)
            tv_user.setText(userName);

            // This runs every time; the if above guards only the setText.
            TaxCalculationAndUpdate(businessOrder);

        ArrayList<RowData> arrayListRowDatasOfLineItem = new ArrayList<>();
        arrayListRowDatasOfLineItem = getAllValuesFromBusinessOrderLineItemByBusinessOrderGUID(newPurchaseOrderGuid);

        if (arrayListRowDatasOfLineItem != null && arrayListRowDatasOfLineItem.size() > 0) {
            for (int i = 0; i < arrayListRowDatasOfLineItem.size(); i++) {
                // Each pass overwrites fulfilledQuantity, so the check below sees only the last
                // line item's value.
                fulfilledQuantity = getFullQty(arrayListRowDatasOfLineItem.get(i));
            }
        }

        // Line items already partly fulfilled cannot be edited
        if (!commonMethods.isZeroCheck(fulfilledQuantity) && fulfilledQuantity != null && !fulfilledQuantity.equals("")) {
            // The flag is only ever set to false here; when the check fails it keeps its current
            // value.
            isButtonEditPartialFulfill = false;
        }
        // The adapter is rebuilt on every call and takes the edit flag only at construction.
        quickpurchaseAdapter = new QuickPurchaseAdapter(this, this, R.layout.quick_purchase_list_item, arrayQuickItem, isButtonEditPartialFulfill);
        recyclerView_quick_purchase.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView_quick_purchase.setLayoutManager(mLayoutManager);
        recyclerView_quick_purchase.setAdapter(quickpurchaseAdapter);
        recyclerView_quick_purchase.setItemAnimator(new DefaultItemAnimator());
        quickpurchaseAdapter.setOnDataChangeListener(this);

        // arrayQuickItem must be non-null. The location spinner can be changed only while there is
        // at least one item.
        if (arrayQuickItem.size() > 0) {
            spinner_purchase_location.setEnabled(true);
        } else {
            spinner_purchase_location.setEnabled(false);
        }

    }





}
