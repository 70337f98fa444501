package com.cyreto.webservices;

/**
 * 
 * <p>This Model is represent the Invitemadjustment information Model<p>
 */

public class Invitemadjustment {

	/**
	 * Quantities and dates are all held as Strings and are never parsed here.
	 */
	public String invitemguid,invitemid, qtybeforeadj, qtyafteradj, adjustedqty,
    unitname, adjustedby, adjustmentreason, note ,adjustmenttype, itaid, adjustedon,modifiedon;

	
}
