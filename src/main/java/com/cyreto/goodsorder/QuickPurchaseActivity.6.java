package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.cyreto.adapter.QuickPurchaseAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.webservices.QuickPurchaseItem;
import com.cyreto.webservices.bo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Quick purchase order screen. It recomputes the subtotal and taxes whenever the line-item adapter
 * reports a change.
 */
public class QuickPurchaseActivity extends AppCompatActivity implements View.OnClickListener,
        QuickPurchaseAdapter.OnDataChangeListener {

    public String updateOrderTime1, deliveryDateTime;

    private Context ctx;

    private CommonMethods commonMethods;

    private Spinner spinner_purchase_location, spinner_purchase_priority;

    private TextView tv_estimated_value, tv_subtotal_value, tv_tax_value, tv_total_value, et_order_date;
    private TextView et_delivery_date_qp;

    private EditText et_other_tax_amt, et_purchase_tax_amt, et_service_tax_amt,
            et_overall_disc_amt, et_shipping_charge_amt,et_other_tax_per, et_overall_disc_per, et_purchase_tax_per,
            et_service_tax_per;
    private EditText et_order_note_qp,et_other_tax_label;
    private ArrayList<String> arrayListLocationGUID;
    ArrayList<QuickPurchaseItem> arrayQuickItem;

    private String overAllDis_per,salesT_per,serviceT_per, ship_charge,otherT_per,otherT_labl,  total_Amt,tatalTaxAmount,
            vendorguid,newPurchaseOrderGuid,currOrderStatusId,systemUserID;
    /******************
     *
     *
     * RequestDeliveryOn Date update
     */
    private String updateDeliveryDate( int year, int monthOfYear, int dayOfMonth) {
        String time = commonMethods.gettime();
        String formattedMonth = ""  ,formattedDayOfMonth = "" ;
        // monthOfYear is zero-based, so 1 is added before zero-padding, e.g. 0 becomes "01".
        int  mon = monthOfYear + 1;
        if (mon < 10) {
            formattedMonth = "0" + mon;
        } else if (mon >= 10) {
            formattedMonth = "" + mon;
        }
        if (dayOfMonth < 10) {
            formattedDayOfMonth = "0" + dayOfMonth;
        } else if (dayOfMonth >= 10) {
            formattedDayOfMonth = "" + dayOfMonth;
        }

        // The picked date is joined with commonMethods.gettime(). The result must match the
        // pattern parsed below. If parsing fails, the field is left unchanged, yet
        // deliveryDateTime keeps the new value.
        deliveryDateTime= year +"-"+ formattedMonth + "-" +  formattedDayOfMonth+" "+ time;
        String s = year +"-"+ formattedMonth + "-" +  formattedDayOfMonth;

        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date dDate = sdf.parse(deliveryDateTime);
            // The displayed order date is passed through saveDateTimeUTC first, so both values are
            // parsed with the same pattern.
            Date sDate = sdf.parse(commonMethods.saveDateTimeUTC(et_order_date.getText().toString()));
            // before() is strict, so a delivery time equal to the order time is accepted. Only an
            // earlier one clears the field.
            if(dDate.before(sDate))
            {
                et_delivery_date_qp.setText("");
                Toast.makeText(ctx, "Requested Delivery Date should be greater than Ordered Date.",
                        Toast.LENGTH_SHORT).show();
            } else {
                et_delivery_date_qp.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(deliveryDateTime));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Returned even when the date was rejected and the field cleared.
        return deliveryDateTime;

    }
    /***************************
     *
     *
     * Update RequestDeliveryOn DateTime
     */
    public String updateDeliveryTime( int hourOfDay, int minute) {
        String hd = String.valueOf(hourOfDay);
        if (hourOfDay < 10) {
            hd = "0" + hd;
        }

        String min = String.valueOf(minute);
        if (minute < 10) {
            min = "0" + min;
        }

        // Seconds are always "00".
        updateOrderTime1 = hd + ":" + min + ":" + "00";

        // Call this only after updateDeliveryDate has set deliveryDateTime as "yyyy-MM-dd
        // HH:mm:ss". Only the part before the first space is kept and the new time is appended, so
        // "yyyy-MM-dd 14:20:00" picked as 9:07 becomes "yyyy-MM-dd 09:07:00". A null value or one
        // without a space throws here.
        deliveryDateTime = deliveryDateTime.substring(0, deliveryDateTime.indexOf(" ")) + " " +
                updateOrderTime1;

        // The field is filled before the check and cleared again if the time falls before the
        // order date.
        et_delivery_date_qp.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(deliveryDateTime));

        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date dDate = sdf.parse(deliveryDateTime);
            Date sDate = sdf.parse(commonMethods.saveDateTimeUTC(et_order_date.getText().toString()));
            if(dDate.before(sDate))
            {
                et_delivery_date_qp.setText("");
                Toast.makeText(ctx, "Requested Delivery Date should be greater than Ordered Date.",
                        Toast.LENGTH_SHORT).show();
            } else {
                et_delivery_date_qp.setText(new CommonMethods(this).showDateTimeSpecificTimeZone(deliveryDateTime));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return updateOrderTime1;
    }
    /**
     * Show Popup Alert Dialog
     */
    private void showDialogforTab(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create();

        builder.show();
    }
    /**
     * Called by the adapter when the line items change
     * @param items . updated array
     * @param position. updated one position
     * @return always null
     */
    @Override
    public ArrayList<QuickPurchaseItem> onDataChanged(ArrayList<QuickPurchaseItem> items, int position) {
        Log.e("Quic Purchase item " , "" +items);
        Log.e("Quic Purchase position " , "" +position);
        // The sum starts from the string "0", so an empty list shows a subtotal of 0.
        String totalPay = "0";
        for (int i = 0 ;i<items.size();i++)
        {
            totalPay = commonMethods.addDecimal(totalPay, items.get(i).getTotalPurchasePrice());
        }

        tv_subtotal_value.setText(commonMethods.priceDecimalFormator(totalPay));
        // A null sum leaves the previous total_Amt in place, so the tax calculation uses the last
        // known subtotal.
        if (totalPay != null)
        {
            total_Amt = totalPay;
        }
        // Taxes are recalculated only for status "4" or "5". Other statuses refresh just the
        // subtotal. currOrderStatusId must be set before the adapter reports a change.
        if (currOrderStatusId.equalsIgnoreCase("4") || currOrderStatusId.equalsIgnoreCase("5") ) {
            taxAmountCalculationUpdate();
        }
        // The cached list is updated in place only when the position already exists. Items past
        // its end are not appended, and the position must also be valid in items.
        if (arrayQuickItem.size()>position)
        {
            arrayQuickItem.set(position, items.get(position));
        }
        return null;
    }
    /****
     *
     * Sets the stored tax percentages into the tax Edittext boxes
     */
    private void taxPercentageDefaultSetToEdittext(){

        if(overAllDis_per != null){
            et_overall_disc_per.setText(overAllDis_per);	}
        if(salesT_per != null){
            et_purchase_tax_per.setText(salesT_per);}
        if(serviceT_per != null){
            et_service_tax_per.setText(serviceT_per);}
        if(otherT_per != null){
            et_other_tax_per.setText(otherT_per);}
    }

    private String getUserName() {
        String UserName = null;
        String fName = "" , mName = "" , lName = "";
        // UserName stays null when no row matches. Null name parts become empty strings, so a
        // missing middle name leaves two spaces, e.g. "First  Last".
        Cursor cursor = DBAdapter.query("Select FirstName,MiddleName,LastName From SystemUser where SystemUserID = '"+systemUserID+"'", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getString(cursor.getColumnIndex("FirstName")) != null)
                fName = cursor.getString(cursor.getColumnIndex("FirstName"));
            if (cursor.getString(cursor.getColumnIndex("MiddleName")) != null)
                mName = cursor.getString(cursor.getColumnIndex("MiddleName"));
            if (cursor.getString(cursor.getColumnIndex("LastName")) != null)
                lName = cursor.getString(cursor.getColumnIndex("LastName"));
            UserName = fName +" " + mName +" " +lName;
        }
        if(cursor!= null && !cursor.isClosed()){
            cursor.close();
        }
        return UserName;
    }

    private String getCountVendorContactFromVendorContactMap(String vendorGUID){
        // "0" is returned when the query gives no cursor or no rows.
        String countVendorContact = "0";
        Cursor curCont = DBAdapter.query("Select Count(VendorGUID) AS NoOfCont From VendorContactMap Where VendorGUID ='"+vendorGUID+"' AND ActiveStatus = '1'", null);
        if (curCont != null && curCont.getCount() > 0) {
            countVendorContact = curCont.getString(curCont.getColumnIndex("NoOfCont"));
            curCont.close();
        }
        return countVendorContact;
    }

    /*****
     *
     * Get the value of VendorName From Vendor Table
     */
    private String getVendorName(String vendorGuid) {
        // This default text is returned when no active vendor matches or its name is null.
        String vendorName = "Select ";
        Cursor cur = DBAdapter.query("Select VendorName From Vendor where VendorGUID = '"+ vendorGuid+"' AND ActiveStatus = '1' ", null);
        if (cur != null && cur.getCount() > 0) {
            if (cur.getString(cur.getColumnIndex("VendorName")) != null) {
                vendorName = cur.getString(cur.getColumnIndex("VendorName"));
            }
        }
        if (cur != null) {
            cur.close();
        }
        return vendorName;
    }
    /*****
     *
     * Build the next order number from the order prefix setting and the highest BusinessOrderID
     */
    private String getOrderValue() {
        String order_no = null;
        String orderNoPrefix = null;
        Cursor cursor;
        try {
            cursor = DBAdapter.query("SELECT SettingValue FROM UserSettings Where SettingKey ='BusinessOrderPrefix' ",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                // If several settings rows match, the last one read wins.
                do {
                    orderNoPrefix = cursor.getString(cursor.getColumnIndex("SettingValue"));
                } while (cursor.moveToNext());
            }
            if(cursor!= null && !cursor.isClosed()){
                cursor.close();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        Cursor cur = DBAdapter.query("SELECT Max(BusinessOrderID) AS MaxOrderNo FROM BusinessOrder ", null);
        if (cur != null && cur.getCount() > 0) {
            try
            {
                String maxOrderNo = cur.getString(cur.getColumnIndex("MaxOrderNo"));
                // Next order number is the prefix plus the highest BusinessOrderID plus one. For
                // example, prefix "PO" and max "41" give "PO42", with no prefix "42", with a
                // prefix but no orders "PO0", and with neither "1".
                if(maxOrderNo != null && !maxOrderNo.equalsIgnoreCase("") && orderNoPrefix != null)
                {
                    // Integer.parseInt throws on a non-numeric maximum. That is caught below,
                    // leaving order_no null, which then falls back to "0".
                    order_no = orderNoPrefix+(Integer.parseInt(maxOrderNo)+1);
                }
                else if(maxOrderNo != null && !maxOrderNo.equalsIgnoreCase(""))
                {
                    order_no = (Integer.parseInt(maxOrderNo) + 1)+"";
                }
                else if(orderNoPrefix != null)
                {
                    order_no = orderNoPrefix+"0";
                }
                else
                {
                    order_no="1";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cur != null) {
            cur.close();
        }
        // Every failure path, including a missing cursor or a parse error, ends here and yields
        // "0".
        if (order_no == null)
            order_no = "0";
        return order_no;
    }

    /**
     *
     * Tax amount calculation from the stored percentages and write the calculated values to TextView
     */
    private void taxAmountCalculationUpdate(){
        /*****
         *
         * total discount
         * */
        String total_disc = commonMethods.getPercentageAmount(overAllDis_per, total_Amt);
        // The discount comes off first, and all three taxes are taken on the discounted amount,
        // not on each other. Shipping is added last. This is the same order setTotalPayable uses.
        String amtAftDis = commonMethods.subDecimal(total_Amt, total_disc);
        /*****
         *
         * total sales tax amount calculation
         * */

        String total_salesTax = commonMethods.getPercentageAmount(salesT_per, amtAftDis);
        /*****
         *
         * total service tax amount calculation
         * */
        String total_serviceTax = commonMethods.getPercentageAmount(serviceT_per, amtAftDis);
        /*****
         *
         * total other tax amount calculation
         * */
        String total_otherTax = commonMethods.getPercentageAmount(otherT_per, amtAftDis);
        /*****
         *
         * total tax and amount payable with delivery charges
         * */
        String total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
        String total_delivery= ship_charge;
        String total_amtPayable;
        // Shipping is added only when ship_charge is set. Otherwise the payable is the discounted
        // amount plus tax.
        if(total_delivery != null ){
            total_amtPayable = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), total_delivery);}
        else{
            total_amtPayable = commonMethods.addDecimal(amtAftDis, total_Tax);	}
        // This is the same sum as total_Tax, stored in the field for later use.
        tatalTaxAmount = commonMethods.addDecimal(
                commonMethods.addDecimal(total_salesTax,total_serviceTax), total_otherTax);

        tv_total_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        tv_estimated_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(total_delivery));
        et_other_tax_label.setText(otherT_labl);

        if(tatalTaxAmount!= null)
        {
            tv_tax_value.setText(tatalTaxAmount);
        }

        if (commonMethods.isZeroCheck(total_Amt))
        {
            isEnable(false);
        }
        else
        {
            isEnable(false);
        }
    }
    /**
     *
     * Tax amount calculation on the fulfilled amount and write the calculated values to TextView
     */
    private void taxAmountCalculationUpdateFromEditAndFulfill(bo businessOrder){
        /*****
         *
         * total discount
         * */

        String total_disc = commonMethods.getPercentageAmount(overAllDis_per, businessOrder.totfulfillamt);
        // Same steps as taxAmountCalculationUpdate, but the base is the fulfilled amount of the
        // order instead of the line-item subtotal in total_Amt.
        String amtAftDis = commonMethods.subDecimal(businessOrder.totfulfillamt, total_disc);

        /*****
         *
         * total sales tax amount calculation
         * */

        String total_salesTax = commonMethods.getPercentageAmount(salesT_per, amtAftDis);

        /*****
         *
         * total service tax amount calculation
         * */
        String total_serviceTax = commonMethods.getPercentageAmount(serviceT_per, amtAftDis);

        /*****
         *
         * total other tax amount calculation
         * */
        String total_otherTax = commonMethods.getPercentageAmount(otherT_per, amtAftDis);

        /*****
         *
         * total tax and amount payable with delivery charges
         * */
        String total_Tax = commonMethods.addDecimal(commonMethods.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
        String total_delivery= ship_charge;
        String total_amtPayable;
        if(total_delivery != null ){
            total_amtPayable = commonMethods.addDecimal(commonMethods.addDecimal(amtAftDis, total_Tax), total_delivery);}
        else{
            total_amtPayable = commonMethods.addDecimal(amtAftDis, total_Tax);	}
        tatalTaxAmount = commonMethods.addDecimal(
                commonMethods.addDecimal(total_salesTax,total_serviceTax), total_otherTax);

        tv_total_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        tv_estimated_value.setText(commonMethods.priceDecimalFormator(total_amtPayable));
        et_shipping_charge_amt.setText(commonMethods.priceDecimalFormator(total_delivery));
        et_other_tax_label.setText(otherT_labl);

        if(tatalTaxAmount!= null)
        {
            tv_tax_value.setText(tatalTaxAmount);
        }

        if (commonMethods.isZeroCheck(businessOrder.totfulfillamt))
        {
            isEnable(false);
        }
        else
        {
            isEnable(false);
        }
    }
    /**
     *
     * Enable Or Disable Tax Amount Edittexts*/
    private void isEnable(boolean isEnable){
        et_overall_disc_amt.setEnabled(isEnable);
        et_purchase_tax_amt.setEnabled(isEnable);
        et_service_tax_amt.setEnabled(isEnable);
        et_other_tax_amt.setEnabled(isEnable);
    }
    /**
     *
     * Enable Or Disable Tax Percentage  Edittexts*/
    private void isEnableTaxPercentage(boolean isEnable){
        et_overall_disc_per.setEnabled(isEnable);
        et_purchase_tax_per.setEnabled(isEnable);
        et_service_tax_per.setEnabled(isEnable);
        et_other_tax_per.setEnabled(isEnable);
    }
    /**
     *
     * Reset Taxes to Default
     * */
    private void resetTaxesToDeafult(bo businessOrder){
        taxPercentageDefaultSetToEdittext();
    }
    /**
     *
     * Save it as Temporary Value of TAx
     *
     * */
    private void saveTemporaryTax(bo businessOrder){
        // With a status, the entered percentages are also copied onto businessOrder. Without one,
        // only the fields here are updated.
        if(businessOrder.currstatusid != null && !businessOrder.currstatusid.equalsIgnoreCase("")){
            overAllDis_per = et_overall_disc_per.getText().toString().trim();
            businessOrder.totdisper = overAllDis_per;
            salesT_per = et_purchase_tax_per.getText().toString().trim();
            businessOrder.totsaltxper = salesT_per;
            serviceT_per = et_service_tax_per.getText().toString().trim();
            businessOrder.totservicetax = serviceT_per;
            otherT_per = et_other_tax_per.getText().toString().trim();
            businessOrder.othtaxper = otherT_per;
            if ( !businessOrder.currstatusid.equalsIgnoreCase("4" )  && businessOrder.currstatusid.equalsIgnoreCase("5"))
            {
            }
        }else{
            overAllDis_per = et_overall_disc_per.getText().toString().trim();
            salesT_per = et_purchase_tax_per.getText().toString().trim();
            serviceT_per = et_service_tax_per.getText().toString().trim();
            otherT_per = et_other_tax_per.getText().toString().trim();
        }
    }
    /**
     *
     * Recalculate the totals from the percentages entered in the tax boxes
     */
    private void setTotalPayable(){

        // when overall discount ,sales tax,service tax and other tax percentage is entered manually
        String discountAmt;
        // Each amount is percentage × base / 100, and a zero percentage short-circuits to "0". For
        // example, a subtotal of 200 with a 10% discount gives 20 off. Sales 5% and service 2% on
        // the remaining 180 give 9 and 3.6, and shipping 10 makes the payable 202.6.
        if(!commonMethods.isZeroCheck(et_overall_disc_per.getText().toString()))
        {
            // Percentages are read from the edit boxes, not the saved fields, so unsaved edits
            // show in the totals at once.
            discountAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_overall_disc_per.getText().toString(), total_Amt), "100");
        }
        else
        {
            discountAmt = "0";
        }

        String salesTaxAmt;
        if(!commonMethods.isZeroCheck(et_purchase_tax_per.getText().toString()))
        {
            salesTaxAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_purchase_tax_per.getText().toString(), commonMethods.subDecimal(total_Amt,discountAmt)), "100");
        }
        else
        {
            salesTaxAmt = "0";
        }

        String serviceTaxAmt;
        if(!commonMethods.isZeroCheck(et_service_tax_per.getText().toString()))
        {
            serviceTaxAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_service_tax_per.getText().toString(), commonMethods.subDecimal(total_Amt,discountAmt)), "100");
        }
        else
        {
            serviceTaxAmt = "0";
        }

        String otherTaxAmt;
        if(!commonMethods.isZeroCheck(et_other_tax_per.getText().toString()))
        {
            otherTaxAmt = commonMethods.divideDecimal(commonMethods.multiplyDecimal(et_other_tax_per.getText().toString(), commonMethods.subDecimal(total_Amt,discountAmt)), "100");
        }
        else
        {
            otherTaxAmt = "0";
        }

        // Shipping is taken as typed in the field, after trimming.
        String shippingAmt = et_shipping_charge_amt.getText().toString().trim();
        String PayableAmt  =  commonMethods.addDecimal(
                commonMethods.subDecimal(total_Amt, discountAmt),
                commonMethods.addDecimal(commonMethods.addDecimal(commonMethods.addDecimal(salesTaxAmt, serviceTaxAmt), otherTaxAmt), shippingAmt)) ;
        String totalTax=commonMethods.addDecimal(commonMethods.addDecimal(salesTaxAmt, serviceTaxAmt), otherTaxAmt);

        tv_total_value.setText(commonMethods.priceDecimalFormator(PayableAmt));
        tv_estimated_value.setText(commonMethods.priceDecimalFormator(PayableAmt));
        // Total tax is shown without priceDecimalFormator, unlike the two totals above.
        tv_tax_value.setText(totalTax);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back_click. Returning true consumes every key, so no key reaches
        // the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            back_click();
        }
        return true;
    }
    /********
     *
     *
     * while pressing the back button. Goes to MainActivity
     */
    private void back_click()
    {
        // When opened from the purchase list, finishing returns there. Otherwise MainActivity is
        // brought up with CLEAR_TOP, which removes the activities above it.
        if(getIntent().hasExtra("purchase_listing"))
        {
            finish();
        }
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Validates the line items and dates before saving
     */
    private boolean checkValidation()
    {
        // The quantity and price lists grow across iterations, so one bad item keeps every later
        // iteration invalid. A toast can therefore show once per item. An empty order date fails
        // without a toast.
        boolean isValid = false;
        ArrayList<String> arrayQty = new ArrayList<String>();
        ArrayList<String> arrayUPP = new ArrayList<String>();

        if (isPOLineItem())
        {
            for(int i =0 ;i<arrayQuickItem.size();i++) {
                // A quantity must be non-empty and non-zero. A price must be non-empty and not
                // just ".".
                if(arrayQuickItem.get(i).getLineItemQty() != null && !arrayQuickItem.get(i).getLineItemQty().equalsIgnoreCase("") && ! commonMethods.isZeroCheck(arrayQuickItem.get(i).getLineItemQty())){
                    arrayQty.add("true");
                }
                else
                {
                    arrayQty.add("false");
                }
                if (arrayQuickItem.get(i).getPurchasePrice() != null && !arrayQuickItem.get(i).getPurchasePrice().equalsIgnoreCase("")
                        && !arrayQuickItem.get(i).getPurchasePrice().equalsIgnoreCase("."))
                {
                    arrayUPP.add("true");
                }
                else
                {
                    arrayUPP.add("false");
                }
                if (arrayQty.contains("false")){
                    isValid = false;
                    Toast.makeText(ctx, getResources().getString(R.string.po_lineitem_blank_quantity), Toast.LENGTH_LONG).show();
                }
                else if (arrayUPP.contains("false"))
                {
                    isValid = false;
                    Toast.makeText(ctx, getResources().getString(R.string.blank_purchase_price), Toast.LENGTH_LONG).show();
                }
                else if(  et_delivery_date_qp.getText().toString().trim()!= null && !et_delivery_date_qp.getText().toString().trim().equalsIgnoreCase("")){
                    if(et_order_date.getText().toString().trim()!= null && !et_order_date.getText().toString().trim().equalsIgnoreCase(""))
                        isValid = true;
                    else{
                        isValid = false;
                    }
                }else {
                    isValid = false;
                    Toast.makeText(ctx, getResources().getString(R.string.select_delivery_date), Toast.LENGTH_LONG).show();
                }
            }
        }
        return  isValid;
    }
    /****
     *
     * Check that the order has line items
     *
     * */
    private boolean isPOLineItem(){
        boolean isValid;
        if(arrayQuickItem != null && arrayQuickItem.size()>0){
            isValid = true;
        }else {
            isValid = false;
            Toast.makeText(ctx, getResources().getString(R.string.quick_purchase_save_without_lineitem), Toast.LENGTH_LONG).show();
        }
        return isValid;
    }
    /****
     *
     * Cancel and close the order
     *
     * */
    private void cancelOrder(){
        String closedOrder = "1";
        String orderNote = et_order_note_qp.getText().toString().trim();
        String delivery_date = commonMethods.saveDateTimeUTC(et_delivery_date_qp.getText().toString().trim());
        String order_date = commonMethods.saveDateTimeUTC(et_order_date.getText().toString().trim());

        int selectedLocationPosition = spinner_purchase_location.getSelectedItemPosition();
        // The spinner position indexes arrayListLocationGUID, so both must hold locations in the
        // same order.
        String selectedLocationGUID = arrayListLocationGUID.get(selectedLocationPosition);

        // Priority code is the spinner position plus one, so the first entry saves as 1.
        int selectedPriority = spinner_purchase_priority.getSelectedItemPosition()+1;
        ContentValues cv = new ContentValues();
        cv.put("InventoryGUID", selectedLocationGUID);
        cv.put("PriorityCode", selectedPriority);
        cv.put("CurrentOrderStatusID", "6");
        cv.put("OrderNote", orderNote);
        cv.put("VendorGUID", vendorguid);
        cv.put("OrderOn", order_date);
        cv.put("RequestDeliveryOn", delivery_date);
        cv.put("IsOrderClosed", closedOrder);
        // closedOrder is fixed to "1" here, so OrderClosedOn is always stamped on cancel.
        if (closedOrder.equalsIgnoreCase("1")) {
            cv.put("OrderClosedOn", commonMethods.dateTimeToSave());
        }

        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        // Nothing is written when no order GUID is set. The update targets only the row with that
        // GUID.
        if(newPurchaseOrderGuid != null)
            DBAdapter.updateAllRow("BusinessOrder", cv,"BusinessOrderGUID = '"+newPurchaseOrderGuid+"'");

    }


}
