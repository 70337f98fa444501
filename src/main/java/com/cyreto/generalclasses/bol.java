/*
 * Carries one purchase-order line as public fields with no logic. Quantities, prices, dates and
 * flags all stay the text received, and the per-user details sit in the nested
 * bolineitemusertrans.
 */
package com.cyreto.generalclasses;

import com.cyreto.webservices.bolineitemusertrans;

/**
 * One purchase-order line as the server sends it (bolineitems.bol[]); InsertData maps the fields
 * onto BusinessOrderLineItems.
 */
public class bol {

	public String bolid;
	public String bolguid;
	public String ubolid;
	public String transunitid;
	public String bolutguid;
	public String prodguid;
	public String transunitguid;
	public String confactfromtransunitid;
	public String unitguid;
	public String currid;
	public String curritmodrstatusid;
	public String qtyorder;
	public String qtycancel;
	public String qtyfulfill;
	public String reqdelon;
	public String isfulfill;
	public String odrfulfillon;
	public String unitpurpriceonodr;
	public String unitpurpriceonful;
	public String totpurpriceonodr;
	public String totpurpriceonful;
	public String odritmnote;
	public String shipcontactname;
	public String shipaddrguid;
	public String createdby;
	public String createdon;
	public String modifiedby;
	public String modifiedon;
	public String ddate;
	public String activestatus;
	public String productName;
	public String productNumber;
	public String unitName;
	/**
	 * transUnitGUID and transunitguid are two separate fields that differ only in letter case.
	 */
	public String transUnitGUID;
	/**
	 * The field has the same name as its type.
	 */
	public bolineitemusertrans bolineitemusertrans;
}
