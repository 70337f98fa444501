/*
 * Holds one shared set of stock transfer data: a destinationlocationlog, a sourcelocationlog and
 * an Invitemadjustment, each null until a setter or a direct field write fills it. getInstance
 * creates the instance on its first call and returns that same object afterwards, so all its
 * callers share the same fields.
 */
package com.cyreto.webservices;

/**
 * 
 * <p>This Model is represent the first level object in the Stock Transfer information Model<p>
 */

public class InformationStorageStockTransfer {
	
	public destinationlocationlog getDestinationlocationlog() {
		return destinationlocationlog;
	}
	public void setDestinationlocationlog(
			destinationlocationlog destinationlocationlog) {
		this.destinationlocationlog = destinationlocationlog;
	}
	public sourcelocationlog getSourcelocationlog() {
		return sourcelocationlog;
	}
	public void setSourcelocationlog(sourcelocationlog sourcelocationlog) {
		this.sourcelocationlog = sourcelocationlog;
	}
	public Invitemadjustment getInvitemadjustment() {
		return invitemadjustment;
	}
	public void setInvitemadjustment(Invitemadjustment invitemadjustment) {
		this.invitemadjustment = invitemadjustment;
	}

	/**
	 * Public, so code can reset it to null; the next getInstance call then builds a fresh, empty
	 * instance.
	 */
	public static InformationStorageStockTransfer mInstance= null;
		
		public destinationlocationlog destinationlocationlog = null;
		public sourcelocationlog sourcelocationlog = null;
		public Invitemadjustment invitemadjustment = null;
	
	public static InformationStorageStockTransfer getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new InformationStorageStockTransfer();
		}
		return mInstance;
	}
	
	
	

}
