/*
 * Holds one record of quantities, discount, and unit and total prices, all as String, with no
 * logic.
 */
package com.cyreto.webservices;

public class solut {

    public String solutid;

    public String tranutid;

    public String productNumber;

    public String unitName;

    public String productName;

    public String qtysold;

    public String discpercent;

    public String discamt;

    public String utpurprice;

    public String totpurprice;

    public String utsaleprice;

    public String totsaleprice;

    public String ddate;

    public String createdon;
    public String modifiedon;
    public String createdby;
    public String modifiedby;

    public String transUnitGUID;

    public String productGuid;

    public String activestatus;

    public String solutguid;

    public String salesOrderLineItemUserTransGUID;

    public String qtybackordered;

    public String qtycancelled;

    public String conversionFactorFromTransUnitID;

    public String qtyshipped;

    public String saleUsingInventory;

    public String unitGuid;

    public String invGuid;



    /**
     * tranutguid and transUnitGUID are separate fields, so setting one leaves the other null.
     */
    public String tranutguid;

    public String salesOrderLineItemGUID;

}
