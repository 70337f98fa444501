/*
 * Copies records parsed from web-service responses into the app's local SQLite tables through the
 * static DBAdapter helpers, and also writes a few rows created on the device, such as categories
 * and error logs. Each method fills one ContentValues keyed by column name and then inserts,
 * updates, or upserts it. An upsert either queries or updates first and inserts only when no row
 * matched. Rows built from server data get SyncStatus "1", while locally created categories and
 * error logs get "0" until a server reply flips them. The "New" variants repeat a base method but
 * take the download timestamp from a caller-supplied transTime. A deleted sales-order line starts
 * a chain that subtracts its price and then recomputes the order's totals through two private
 * helpers.
 */
package com.cyreto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.bol;
import com.cyreto.webservices.Errorlog;
import com.cyreto.webservices.ad;
import com.cyreto.webservices.addr;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.cn;
import com.cyreto.webservices.cont;
import com.cyreto.webservices.contact;
import com.cyreto.webservices.ct;
import com.cyreto.webservices.ctype;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.df;
import com.cyreto.webservices.file;
import com.cyreto.webservices.inv;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.pay;
import com.cyreto.webservices.pcm;
import com.cyreto.webservices.productcategorymaps;
import com.cyreto.webservices.so;
import com.cyreto.webservices.sol;
import com.cyreto.webservices.soliimap;
import com.cyreto.webservices.solut;
import com.cyreto.webservices.st;
import com.cyreto.webservices.translog;
import com.cyreto.webservices.vc;
import com.cyreto.webservices.vcm;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds a Context plus one CommonMethods built from it. No row data survives between calls, so one
 * instance can map any number of responses in sequence.
 */
public class InsertData {

	/**
	 * Shared helper for decimal arithmetic, percentage amounts, timestamps and image download.
	 * Several methods build a fresh CommonMethods from ctx instead of using this one.
	 */
	private CommonMethods cm;
	/**
	 * Used to build CommonMethods instances and to read the systemUserID preference when a sales
	 * order is recomputed.
	 */
	private Context ctx;
	
	public InsertData(Context context)
	{
		cm = new CommonMethods(context);
		ctx=context;
	}

	/**
	 * Inserts a SystemUser row whose five settings columns hold empty strings. The target table is
	 * SystemUser, the same table that insertSystemUserDetails fills with its own set of empty
	 * columns.
	 */
	void insertSettingsDetails() {
		ContentValues cv = new ContentValues();
		cv.put("Organisation", "");
		cv.put("BusinessUnit", "");
		cv.put("Unit", "");
		cv.put("Currency", "");
		cv.put("TrackSalenbyInventory", "");

		DBAdapter.insertRow("SystemUser", cv);
	}
	
	/**
	 * Inserts a BusinessUnit row in which every listed column is an empty string. The
	 * package-private insert...Details methods with no parameters follow this pattern: one blank
	 * row per call, with no lookup first.
	 */
	void insertBusinessUnitDetails() {
		ContentValues cv = new ContentValues();
		cv.put("BusinessUnitID", "");
		cv.put("BusinessUnitGUID", "");
		cv.put("Name", "");
		cv.put("Description", "");
		cv.put("OrganizationID", "");
		cv.put("ParentBusinessUnitID", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("Bill_AddressID", "");
		cv.put("Ship_AddressID", "");
		cv.put("WebSiteUrl", "");
		cv.put("EMailAddress", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("BusinessUnit", cv);
	}

	/**
	 * Writes a blank row to the table spelled "Organistion". insertOrganizationDetails writes the
	 * same columns to "Organization", so the two calls reach different tables.
	 */
	void insertOrganistionDetails() {
		ContentValues cv = new ContentValues();
		cv.put("OrganizationID", "");
		cv.put("OrganizationGUID", "");
		cv.put("ParentOrganizationID", "");
		cv.put("Name", "");
		cv.put("Description", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("Bill_AddressID", "");
		cv.put("Ship_AddressID", "");
		cv.put("AllowSync", "");
		cv.put("MinSyncInterval", "");
		cv.put("IsRegistered", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedOn", "");
		cv.put("DownloadedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Organistion", cv);
	}

	void insertUnitDetails() {
		ContentValues cv = new ContentValues();
		cv.put("UnitID", "");
		cv.put("UnitGUID", "");
		cv.put("OrganizationID", "");
		cv.put("BusinessUnitID", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("UnitTypeID", "");
		cv.put("UnitName", "");
		cv.put("UnitFullName", "");
		cv.put("Description", "");
		cv.put("IsSystemDefined", "");
		cv.put("IsDefault", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Unit", cv);
	}

	void insertCurrencyDetails() {
		ContentValues cv = new ContentValues();
		cv.put("CurrencyID", "");
		cv.put("Name", "");
		cv.put("ISOCurrencyCode", "");
		cv.put("HtmlCurrencyCode", "");
		cv.put("Description", "");
		cv.put("SymbolImg", "");
		cv.put("SymbolExt", "");
		cv.put("SymbolUrl", "");
		cv.put("StorageTypeID", "");
		cv.put("Sequence", "");
		cv.put("ModifiedOn", "");
		cv.put("DownloadedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Currency", cv);
	}

	/**
	 * Writes a blank row to OrganistionUserMap. DownloadedOn is put twice, and the second put
	 * replaces the first with the same empty string, so the row still carries one value for that
	 * column.
	 */
	void insertOrganistionUserMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderID", "");
		cv.put("UserBusinessOrderID", "");
		cv.put("OrganizationID", "");
		cv.put("BusinessUnitID", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("OrderNumber", "");
		cv.put("PriorityCode", "");
		cv.put("CurrentOrderStatusID", "");
		cv.put("OrderNote", "");
		cv.put("Invoice_Num", "");
		cv.put("Ref_Num", "");
		cv.put("CurrencyID", "");
		cv.put("TotalAmount", "");
		cv.put("TotalDiscountAmount", "");
		cv.put("DiscountPercentage", "");
		cv.put("DownloadedOn", "");
		cv.put("TotalDeliveryFee", "");
		cv.put("TotalServiceFee", "");
		cv.put("TotalAmountLessInShipping", "");
		cv.put("TotalSalesTax", "");
		cv.put("OtherTax", "");
		cv.put("OtherTaxLabel", "");
		cv.put("TotalTax", "");
		cv.put("VendorID", "");
		cv.put("ShipTo_ContactName", "");
		cv.put("BillTo_ContactName", "");
		cv.put("BillTo_AddressID", "");
		cv.put("ShipTo_AddressID", "");
		cv.put("RequestDeliveryBy", "");
		cv.put("DateFulfilled", "");
		cv.put("DownloadedOn", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("DownloadOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("OrganistionUserMap", cv);
	}

	void insertProductDetails() {
		ContentValues cv = new ContentValues();
		cv.put("ProductID", "");
		cv.put("UserProductID", "");
		cv.put("ProductGUID", "");
		cv.put("OrganizationID", "");
		cv.put("BusinessUnitID", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("Name", "");
		cv.put("Description", "");
		cv.put("ProductNumber", "");
		cv.put("ProductNumberLabel", "");
		cv.put("OriginalBarcodeNo", "");
		cv.put("NewBarcodeNo", "");
		cv.put("OriginalTagPrice", "");
		cv.put("NewTagPrice", "");
		cv.put("NotForSale", "");
		cv.put("PurchasePrice", "");
		cv.put("SalePrice", "");
		cv.put("NewSalePrice", "");
		cv.put("IsUpchargeActive", "");
		cv.put("UpchargePercentage", "");
		cv.put("UpchargeNote", "");
		cv.put("UpchargeStartDate", "");
		cv.put("UpchargeEndDate", "");
		cv.put("CurrencyID", "");
		cv.put("ShippingMethodType", "");
		cv.put("PaymentMethodType", "");
		cv.put("UnitID", "");
		cv.put("IsStockItem", "");
		cv.put("QuantityOnHand", "");
		cv.put("VendorName", "");
		cv.put("VendorPartNumber", "");
		cv.put("IsPublished", "");
		cv.put("PublishedDate", "");
		cv.put("IsPublishedForMarketPlace", "");
		cv.put("MarketPlacePublishedDate", "");
		cv.put("PrimaryImageID", "");
		cv.put("IsDisabled", "");
		cv.put("DisabledReason", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Product", cv);
	}

	void insertAddressDetails() {
		ContentValues cv = new ContentValues();
		cv.put("AddressID", "");
		cv.put("AddressTypeID", "");
		cv.put("ObjectID", "");
		cv.put("ObjectTypeID", "");
		cv.put("FirstName", "");
		cv.put("MiddleName", "");
		cv.put("LastName", "");
		cv.put("Address1", "");
		cv.put("Address2", "");
		cv.put("City", "");
		cv.put("StateID", "");
		cv.put("CountryID", "");
		cv.put("Zip", "");
		cv.put("Phone1", "");
		cv.put("Phone2", "");
		cv.put("Mobile1", "");
		cv.put("Mobile2", "");
		cv.put("Fax", "");
		cv.put("Email1", "");
		cv.put("Email2", "");
		cv.put("IsDefault", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Address", cv);
	}

	void insertAppSettingsDetails() {
		ContentValues cv = new ContentValues();
		cv.put("AppSettingsID", "");
		cv.put("ObjectID", "");
		cv.put("ObjectTypeID", "");
		cv.put("SettingKey", "");
		cv.put("SettingValue", "");
		cv.put("DataType", "");
		cv.put("Notes", "");
		cv.put("DownloadOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("AppSettings", cv);
	}

	/**
	 * Inserts one BusinessOrder row from a downloaded order without first looking up its
	 * BusinessOrderGUID. Repeated calls for the same order are kept apart only by whatever
	 * constraints the table itself declares. SyncStatus "1" marks the row as already matching the
	 * server.
	 */
	public void getBusinessOrderDataFromServerResponse(bo businessOrder) {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderID", businessOrder.boid);
		cv.put("BusinessOrderGUID",businessOrder.boguid);
		cv.put("UserBusinessOrderID", businessOrder.usrboid);
		cv.put("OrganizationGUID", businessOrder.orgguid);
		cv.put("BusinessUnitGUID", businessOrder.buguid);
		cv.put("InventoryGUID", businessOrder.invguid);
		cv.put("OwnerUserID", businessOrder.usrid);
		cv.put("OrderNumber", businessOrder.odrno);
		cv.put("PriorityCode", businessOrder.priocode);
		cv.put("CurrentOrderStatusID", businessOrder.currstatusid);
		cv.put("OrderNote", businessOrder.note);
		cv.put("Invoice_Num", businessOrder.invnum);
		cv.put("Ref_Num", businessOrder.refnum);
		cv.put("CurrencyID", businessOrder.currid);
		cv.put("TotalOrderAmount", businessOrder.totorderamt);
		cv.put("FulfilledAmount", businessOrder.fulfillamt);
		cv.put("TotalFulfilledAmount", businessOrder.totfulfillamt);
		cv.put("TotalDiscountAmount", businessOrder.totdisamt);
		cv.put("DiscountPercentage", businessOrder.disper);
		cv.put("TotalDeliveryFee", businessOrder.totdelfee);
		cv.put("TotalSalesTax", businessOrder.totsaltx);
		cv.put("SalesTaxPercentage", businessOrder.saltxper);
		cv.put("TotalServiceTax",businessOrder.totservicetax);
		cv.put("ServiceTaxPercentage",businessOrder.servicetaxper);
		cv.put("OtherTax", businessOrder.othtax);
		cv.put("OtherTaxPercentage", businessOrder.othtaxper);
		cv.put("OtherTaxLabel", businessOrder.othtaxlbl);
		cv.put("TotalTax", businessOrder.tottax);
		cv.put("VendorGUID", businessOrder.vendorguid);
		cv.put("BillTo_AddressID", businessOrder.billtoaddrid);
		cv.put("ShipTo_AddressID",businessOrder.shiptoaddrid);
		cv.put("BillTo_AddressGUID", businessOrder.billtoaddrguid);
		cv.put("ShipTo_AddressGUID",businessOrder.shiptoaddrguid);
		cv.put("OrderOn",businessOrder.orderon);
		cv.put("RequestDeliveryOn", businessOrder.reqdelon);
		cv.put("IsOrderClosed", businessOrder.isorderclosed);
		cv.put("OrderClosedOn", businessOrder.orderclosedon);
		cv.put("CreatedBy",businessOrder.createdby);
		cv.put("CreatedOn",businessOrder.createdon);
		cv.put("ModifiedBy",businessOrder.modifiedby);
		cv.put("ModifiedOn",businessOrder.modifiedon);
		cv.put("DownloadOn", businessOrder.ddate);
		// Every server-derived row in this class carries SyncStatus "1". Locally created rows use
		// "0", and the TransactionLog purge selects on "0" to find rows not yet synced.
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", businessOrder.activestatus);

		DBAdapter.insertRow("BusinessOrder", cv);
	}

	void insertBusinessOrderLineItemsDetails() {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderLineItemID", "");
		cv.put("UserBusinessOrderLineItemID", "");
		cv.put("BusinessOrderID", "");
		cv.put("ProductID", "");
		cv.put("UnitID", "");
		cv.put("CurrencyID", "");
		cv.put("QuantityOrdered", "");
		cv.put("QuantityFulfilled", "");
		cv.put("OrderFulfillOn", "");
		cv.put("RequestDeliveryBy", "");
		cv.put("ManualDiscountAmount", "");
		cv.put("VolumeDiscountAmount", "");
		cv.put("PricePerUnit", "");
		cv.put("ExtendedAmount", "");
		cv.put("Tax", "");
		cv.put("OrderNote", "");
		cv.put("Invoice_Num", "");
		cv.put("Ref_Num", "");
		cv.put("ShipTo_ContactName", "");
		cv.put("ShipTo_AddressID", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("DownloadOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("BusinessOrderLineItems", cv);
	}

	void insertBusinessOrderVendorContactMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderVendorContactMapID", "");
		cv.put("SystemBusinessOrderID", "");
		cv.put("VendorID", "");
		cv.put("ContactID", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("BusinessOrderVendorContactMap", cv);
	}

	/**
	 * Creates a Category row on the device with CategoryID "0" and SyncStatus "0", so the row
	 * counts as not yet sent to the server. StorageType "1", Sequence "0" and IsSystemDefined "0"
	 * are fixed for every category made here. CategoryLevel receives the same description string
	 * as Description.
	 */
	public void insertCategoryDetails(String categoryGUID,String orguid,
			String buguid,String systemUserID,String categoryName, String description,
			String imgUrl,String extension,String createdOn, boolean flagEditCategory ) {
		
		ContentValues cv = new ContentValues();
		cv.put("CategoryID", "0");
		cv.put("CategoryGUID", categoryGUID);
		cv.put("OrganizationGUID", orguid);
		cv.put("BusinessUnitGUID", buguid);
		cv.put("OwnerUserID", systemUserID);
		cv.put("Name", categoryName); 
		cv.put("Description", description);
		cv.put("CategoryLevel", description);
		cv.put("ImageUrl", imgUrl); 
		cv.put("ImageExt", extension); 
		cv.put("StorageType", "1");
		cv.put("Sequence", "0"); 
		cv.put("IsSystemDefined", "0"); 
		cv.put("IsDefault", ""); 
		// Only one timestamp column is written. With flagEditCategory true and createdOn "T", the
		// values hold ModifiedOn=T and no CreatedOn at all.
		if(flagEditCategory){
			cv.put("ModifiedOn", createdOn); 
		}
		else{
			cv.put("CreatedOn", createdOn);
		}
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		

		DBAdapter.insertRow("Category", cv);
		
		Log.i("AddCategory", "Inserted Successfully ...!");
		
	}

	/**
	 * Builds the same values as insertCategoryDetails but overwrites every Category row whose
	 * CategoryGUID matches instead of adding a row. Setting SyncStatus back to "0" queues the
	 * edited category for upload again.
	 */
	public void updateCategoryDetails(String categoryGUID,String orguid,
			String buguid,String systemUserID,String categoryName, String description,
			String imgUrl,String extension,String createdOn, boolean flagEditCategory ) {
		
		ContentValues cv = new ContentValues();
		cv.put("CategoryID", "0");
		cv.put("CategoryGUID", categoryGUID);
		cv.put("OrganizationGUID", orguid);
		cv.put("BusinessUnitGUID", buguid);
		cv.put("OwnerUserID", systemUserID);
		cv.put("Name", categoryName); 
		cv.put("Description", description);
		cv.put("CategoryLevel", description);
		cv.put("ImageUrl", imgUrl); 
		cv.put("ImageExt", extension); 
		cv.put("StorageType", "1");
		cv.put("Sequence", "0"); 
		cv.put("IsSystemDefined", "0"); 
		cv.put("IsDefault", ""); 
		// When editing, CreatedOn is absent from the values, so the stored creation time survives
		// as long as updateAllRow writes only the columns present.
		if(flagEditCategory){
			cv.put("ModifiedOn", createdOn); 
		}
		else{
			cv.put("CreatedOn", createdOn);
		}
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		

		// The GUID is quoted through sqlLiteral. A value such as ab'c becomes 'ab''c', so an
		// apostrophe cannot end the literal early.
		DBAdapter.updateAllRow("Category", cv, "CategoryGUID="+sqlLiteral(categoryGUID));
		
		Log.i("update Category", "update Successfully ...!");
	}

	void insertCategoryGroupDetails() {
		ContentValues cv = new ContentValues();
		cv.put("CategoryGroupID", "");
		cv.put("CategoryGroupGUID", "");
		cv.put("OrganizationID", "");
		cv.put("BusinessUnitID", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("CategoryGroupName", "");
		cv.put("CategoryGroupDescription", "");
		cv.put("StoredFileID", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("CategoryGroup", cv);
	}

	void insertCategoryGroupMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("CategoryMapID", "");
		cv.put("CategoryID", "");
		cv.put("CategoryGroupID", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("CategoryGroupMap", cv);
	}

	void insertCategoryMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("CategoryMapID", "");
		cv.put("CategoryID", "");
		cv.put("SubcategoryID", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("CategoryMap", cv);
	}

	/**
	 * Records a downloaded help file in SystemFile. It then refreshes the locally saved help HTML
	 * and adds a Help row that points at the file's local copy. The delete call runs before the
	 * save so that only the newly saved content remains.
	 */
	public void insertSystemFileDetails(file file) {
		ContentValues cv = new ContentValues();
		cv.put("SystemFileID", file.sfid);
		cv.put("FileName", file.filename);
		cv.put("FileDescription", file.desc);
		cv.put("FileUrl", file.fileurl);
		cv.put("DownloadOn", file.ddate);
		cv.put("ActiveStatus", file.activestatus);

		DBAdapter.insertRow("SystemFile", cv);

		// Replace the saved help HTML
		new CommonMethods(ctx).DeleteHTMLInDatabase();
		new CommonMethods(ctx).SaveHTMLInDatabase(file);
		
		ContentValues cv1 = new ContentValues();
		// HelpID comes from CommonMethods.getId("Help") and DeviceTypeID from getDeviceID. Both
		// are computed when the row is built, not taken from the response.
		cv1.put("HelpID", new CommonMethods(ctx).getId("Help"));
		cv1.put("DeviceTypeID", new CommonMethods(ctx).getDeviceID());
		cv1.put("AppVersion", "");
		cv1.put("SectionName", file.filename);
		// The local path is helpFolder followed directly by the file name. For example, a file
		// named faq.html is recorded as helpFolder + "faq.html".
		cv1.put("HelpContextHtml", CommonMethods.helpFolder+file.filename);
		cv1.put("Note", "");
		cv1.put("ModifiedOn", "");
		cv1.put("DownloadedOn", file.ddate);
		cv1.put("ActiveStatus", "1");
		
		DBAdapter.insertRow("Help", cv1);
		
	}

	/**
	 * Inserts a Contact row from a server contact, with DownloadedOn taken from the record's own
	 * ddate. There is no lookup first, unlike the vendor-contact path further down, which updates
	 * by ContactGUID before inserting.
	 */
	public void getContactDataFromServerResponse(contact contact) {
		ContentValues cv = new ContentValues();
		cv.put("ContactID", contact.cid);
		cv.put("ContactGUID", contact.cguid);
		cv.put("OrganizationGUID", contact.orgguid);
		cv.put("BusinessUnitGUID", contact.buguid);
		cv.put("OwnerUserID", contact.userid);
		cv.put("ContactTypeGUID", contact.typeguid);
		cv.put("FirstName", contact.fname);
		cv.put("MiddleName", contact.mname);
		cv.put("LastName", contact.lname);
		cv.put("ContactName", contact.cname);
		cv.put("Description", contact.desc);
		cv.put("JobTitle", contact.title);
		cv.put("Phone1", contact.phone1);
		cv.put("Phone1Ext", contact.phone1ext);
		cv.put("Phone2", contact.phone2);
		cv.put("Phone2Ext", contact.phone2ext);
		cv.put("Mobile1", contact.mobile1);
		cv.put("Mobile2", contact.mobile2);
		cv.put("Fax", contact.fax);
		cv.put("Email1", contact.email1);
		cv.put("Email2", contact.email2);
		cv.put("CreatedOn", contact.createdon);
		cv.put("ModifiedOn", contact.modifiedon);
		cv.put("DownloadedOn", contact.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", contact.activestatus);

		DBAdapter.insertRow("Contact", cv);
	}
	/**
	 * Same mapping as getContactDataFromServerResponse, except DownloadedOn comes from transTime.
	 * This lets a caller stamp every row of one sync with a single time.
	 */
	public void getContactDataFromServerResponseNew(contact contact, String transTime) {
		ContentValues cv = new ContentValues();
		cv.put("ContactID", contact.cid);
		cv.put("ContactGUID", contact.cguid);
		cv.put("OrganizationGUID", contact.orgguid);
		cv.put("BusinessUnitGUID", contact.buguid);
		cv.put("OwnerUserID", contact.userid);
		cv.put("ContactTypeGUID", contact.typeguid);
		cv.put("FirstName", contact.fname);
		cv.put("MiddleName", contact.mname);
		cv.put("LastName", contact.lname);
		cv.put("ContactName", contact.cname);
		cv.put("Description", contact.desc);
		cv.put("JobTitle", contact.title);
		cv.put("Phone1", contact.phone1);
		cv.put("Phone1Ext", contact.phone1ext);
		cv.put("Phone2", contact.phone2);
		cv.put("Phone2Ext", contact.phone2ext);
		cv.put("Mobile1", contact.mobile1);
		cv.put("Mobile2", contact.mobile2);
		cv.put("Fax", contact.fax);
		cv.put("Email1", contact.email1);
		cv.put("Email2", contact.email2);
		cv.put("CreatedOn", contact.createdon);
		cv.put("ModifiedOn", contact.modifiedon);
		cv.put("DownloadedOn", transTime);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", contact.activestatus);

		DBAdapter.insertRow("Contact", cv);
	}
	

	/**
	 * Inserts a ContactType row from a downloaded type record, stamped with the record's own
	 * ddate.
	 */
	public void getContactTypeDetailsFromServerResponse(ctype ctype) {
		ContentValues cv = new ContentValues();
		cv.put("ContactTypeID", ctype.ctid);
		cv.put("ContactTypeGUID", ctype.ctguid);
		cv.put("ContactTypeName", ctype.ctname);
		cv.put("Description", ctype.desc);
		cv.put("OrganizationGUID", ctype.orgguid);
		cv.put("BusinessUnitGUID", ctype.buguid);
		cv.put("OwnerUserID", ctype.userid);
		cv.put("CreatedOn", ctype.createdon);
		cv.put("ModifiedOn", ctype.modifiedon);
		cv.put("DownloadedOn", ctype.ddate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", ctype.activestatus);

		DBAdapter.insertRow("ContactType", cv);
	}
	

	/**
	 * transTime replaces the record's ddate as DownloadedOn. All other columns match the base
	 * method.
	 */
	public void getContactTypeDetailsFromServerResponseNew(ctype ctype, String transTime) {
		ContentValues cv = new ContentValues();
		cv.put("ContactTypeID", ctype.ctid);
		cv.put("ContactTypeGUID", ctype.ctguid);
		cv.put("ContactTypeName", ctype.ctname);
		cv.put("Description", ctype.desc);
		cv.put("OrganizationGUID", ctype.orgguid);
		cv.put("BusinessUnitGUID", ctype.buguid);
		cv.put("OwnerUserID", ctype.userid);
		cv.put("CreatedOn", ctype.createdon);
		cv.put("ModifiedOn", ctype.modifiedon);
		cv.put("DownloadedOn", transTime);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", ctype.activestatus);

		DBAdapter.insertRow("ContactType", cv);
	}

	
	/**
	 * Inserts a VendorCategory row that also carries ModifiedBy and CreatedBy.
	 * getVendorCategoryDataFromServerResponse writes the same table without those two columns.
	 */
	public void getVendorCategoryFromServerResponse(vc vendorCategoryEntry) {
		ContentValues cv = new ContentValues();
		cv.put("VendorCategoryID", vendorCategoryEntry.vcid);
		cv.put("VendorCategoryGUID", vendorCategoryEntry.vcguid);
		cv.put("OrganizationGUID", vendorCategoryEntry.orgguid);
		cv.put("BusinessUnitGUID", vendorCategoryEntry.buguid);
		cv.put("OwnerUserID", vendorCategoryEntry.userid);
		cv.put("VendorCategoryName", vendorCategoryEntry.vcname);
		cv.put("Description", vendorCategoryEntry.desc);
		cv.put("ModifiedBy", vendorCategoryEntry.modifiedby);
		cv.put("ModifiedOn", vendorCategoryEntry.modifiedon);
		cv.put("CreatedBy", vendorCategoryEntry.createdby);
		cv.put("CreatedOn", vendorCategoryEntry.createdon);
		cv.put("DownloadOn", vendorCategoryEntry.ddate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", vendorCategoryEntry.activestatus);
		
		DBAdapter.insertRow("VendorCategory", cv);
	}
	
	/**
	 * Upserts one Payment row by PaymentGUID and then, separately, one PaymentEntityMap row by its
	 * own GUID. Both rows use the same ContentValues for update and insert, so an update rewrites
	 * every mapped column, SyncStatus included.
	 */
	public void getPaymentFromServerResponse(pay pay) {
		ContentValues cv = new ContentValues();
		cv.put("PaymentID", pay.payid);
		cv.put("PaymentGUID", pay.payguid);
		cv.put("PaymentType", pay.paytype);
		cv.put("PaymentDate", pay.paydate);
		cv.put("Amount", pay.amt);
		cv.put("RefNo", pay.refno);
		cv.put("Note", pay.note);
		cv.put("ModifiedBy", pay.paymodby);
		cv.put("ModifiedOn", pay.paymodon);
		cv.put("CreatedBy", pay.paycreby);
		cv.put("CreatedOn", pay.paycreon);
		cv.put("DownloadedOn", pay.ddate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", pay.payactivestatus);
		
		// The cursor is used only for its row count, which decides between update and insert. It
		// is closed once that choice has run.
		Cursor curlPayment = DBAdapter.getAllRows("Payment", "PaymentGUID = "+sqlLiteral(pay.payguid));
		
		// A null cursor and an empty result both lead to an insert, so a failed lookup adds a new
		// payment row.
		if(curlPayment != null && curlPayment.getCount() > 0)
		 {
			DBAdapter.updateAllRow("Payment", cv, "PaymentGUID = "+sqlLiteral(pay.payguid));
		 }
		 else
		 {
		DBAdapter.insertRow("Payment", cv);
		 }
		if(curlPayment != null){
			curlPayment.close();
		}
		//Insert or update PaymentEntityMap.
		 ContentValues cv1 = new ContentValues();
		 cv1.put("PaymentEntityMapID", pay.pemid);
		 cv1.put("PaymentEntityMapGUID", pay.pemguid);
		 cv1.put("EntityTypeID", pay.pementtypeid);
		 cv1.put("EntityID", pay.pementid);
		 cv1.put("EntityGUID", pay.pementguid);
		 cv1.put("PaymentID", pay.pempayid);
		 cv1.put("PaymentGUID", pay.pempayguid);
		 cv1.put("Amount", pay.pemamt);
		 cv1.put("IsFullPayment", pay.pemisfullpay);
		 cv1.put("ModifiedBy", pay.pemmodifiedby);
		 cv1.put("ModifiedOn", pay.pemmodifiedon);
		 cv1.put("CreatedBy", pay.pemcreatedby);
		 cv1.put("CreatedOn", pay.pemcreatedon);
		 cv1.put("DownloadedOn", pay.ddate);
		 cv1.put("SyncStatus", "1");
		 cv1.put("ActiveStatus", pay.pemactivestatus);
				
			// The map's existence check is independent of the payment branch above. A new payment
			// can therefore update an existing map row, and the reverse is also possible.
			Cursor curlPayment1 = DBAdapter.getAllRows("PaymentEntityMap", "PaymentEntityMapGUID = "+sqlLiteral(pay.pemguid));
			
			if(curlPayment1 != null && curlPayment1.getCount() > 0)
			 {
				DBAdapter.updateAllRow("PaymentEntityMap", cv1, "PaymentEntityMapGUID = "+sqlLiteral(pay.pemguid));
			 }
			 else
			 {
			DBAdapter.insertRow("PaymentEntityMap", cv1);
			 }
			if(curlPayment1 != null){
				curlPayment1.close();
			}
	}
	
	/**
	 * Inserts a Country row exactly as received. There is no duplicate check and no SyncStatus
	 * column.
	 */
	public void getCountryDataFromServerResponse(cn cn) {
		ContentValues cv = new ContentValues();
		cv.put("CountryID", cn.cid);
		cv.put("Name", cn.cname);
		cv.put("Description", cn.cdesc);
		cv.put("CountryCode", cn.ccode);
		cv.put("DefaultCurrencyID", cn.defcurrid);
		cv.put("ModifiedOn", cn.modifiedon);
		cv.put("ActiveStatus", cn.activestatus);

		DBAdapter.insertRow("Country", cv);
	}
	
	/**
	 * Blank DownloadStatus row. Every column, including IsDownloaded, is an empty string.
	 */
	void insertDownloadStatusDetails() {
		ContentValues cv = new ContentValues();
		cv.put("DownloadStatusID", "");
		cv.put("ObjectName", "");
		cv.put("IsDownloaded", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("DownloadStatus", cv);
	}

	void insertEmailDraftDetails() {
		ContentValues cv = new ContentValues();
		cv.put("EmailDraftID", "");
		cv.put("EmailTemplateID", "");
		cv.put("ToAddress", "");
		cv.put("CcAddress", "");
		cv.put("BccAddress", "");
		cv.put("FromAddress", "");
		cv.put("Subject", "");
		cv.put("Message", "");
		cv.put("IsHtml", "");
		cv.put("Priority", "");
		cv.put("ModifiedOn", "");

		DBAdapter.insertRow("EmailDraft", cv);
	}

	void insertEmailTemplateDetails() {
		ContentValues cv = new ContentValues();
		cv.put("EmailTemplateID", "");
		cv.put("EmailTemplateName", "");
		cv.put("ToAddress", "");
		cv.put("CcAddress", "");
		cv.put("BccAddress", "");
		cv.put("FromAddress", "");
		cv.put("Subject", "");
		cv.put("Message", "");
		cv.put("IsHtml", "");
		cv.put("Priority", "");
		cv.put("DownloadedOn", "");
		cv.put("ModifiedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("EmailTemplate", cv);
	}

	/**
	 * Blank ErrorLog row without a GUID or SyncStatus. insertErrorLog is the path that fills those
	 * columns.
	 */
	void insertErrorLogDetails() {
		ContentValues cv = new ContentValues();
		cv.put("ErrorLogID", "");
		cv.put("SmallMessage", "");
		cv.put("Message", "");
		cv.put("ModuleInfo", "");
		cv.put("AddedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("ErrorLog", cv);
	}
	

	/**
	 * Inserts an Inventory row, taking OwnerUserID from invt.uinvid and DownloadOn from the
	 * record's ddate.
	 */
	public void getInventoryDataFromServerResponse(inv invt) {
		ContentValues cv = new ContentValues();
		cv.put("InventoryID", invt.invid);
		cv.put("InventoryGUID", invt.invguid);
		cv.put("OrganizationGUID", invt.orgguid);
		cv.put("BusinessUnitGUID", invt.buguid);
		cv.put("OwnerUserID", invt.uinvid);
		cv.put("Name", invt.name);
		cv.put("Description", invt.description);
		cv.put("CreatedOn", invt.createdon);
		cv.put("ModifiedOn", invt.modifiedon);
		cv.put("DownloadOn", invt.ddate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", invt.activestatus);

		DBAdapter.insertRow("Inventory", cv);
	}
	
	/**
	 * Same Inventory mapping, with DownloadOn taken from transTime instead of the record.
	 */
	public void getInventoryDataFromServerResponseNew(inv invt, String transTime) {
		ContentValues cv = new ContentValues();
		cv.put("InventoryID", invt.invid);
		cv.put("InventoryGUID", invt.invguid);
		cv.put("OrganizationGUID", invt.orgguid);
		cv.put("BusinessUnitGUID", invt.buguid);
		cv.put("OwnerUserID", invt.uinvid);
		cv.put("Name", invt.name);
		cv.put("Description", invt.description);
		cv.put("CreatedOn", invt.createdon);
		cv.put("ModifiedOn", invt.modifiedon);
		cv.put("DownloadOn", transTime);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", invt.activestatus);

		DBAdapter.insertRow("Inventory", cv);
	}
	
	/**
	 * Inserts one InventoryItems row from a downloaded item. invtl.unitguid must be non-null,
	 * because the case check below calls equals and toUpperCase on it.
	 */
	public void getInventoryListDataFromServerResponse(invitem invtl) {
		ContentValues cv = new ContentValues();
		cv.put("InventoryItemID", invtl.invitemid);
		cv.put("InventoryItemGUID", invtl.invitemguid);
		cv.put("InventoryGUID", invtl.invguid);
		cv.put("BusinessOrderGUID", invtl.boguid);
		cv.put("BusinessOrderLineItemGUID", invtl.bolguid);
		cv.put("ProductGUID", invtl.pguid);
		cv.put("QuantityFulfilled", invtl.qtyfulfill);
		cv.put("QuantitySold", invtl.qtysold);
		cv.put("QuantitySoldShipped", invtl.qtysoldshipped);
		cv.put("QuantityOnHand", invtl.qtyonhand);
		
		// Unit GUIDs without lower-case letters are stored in lower case
		boolean hasLowercase;
		// Comparing the GUID with its upper-case form detects lower-case letters. "AB12-CD" equals
		// its upper form, so it is stored as "ab12-cd". "Ab12-cd" differs, so it is stored
		// unchanged.
		if (!invtl.unitguid.equals(invtl.unitguid.toUpperCase())) {
			hasLowercase = true;
		}
		else {
			hasLowercase = false;
		}
		if(hasLowercase == false) {
			String unitGuidLowerCase =invtl.unitguid.toLowerCase();
			cv.put("UnitGUID", unitGuidLowerCase);
		}
		else {
			cv.put("UnitGUID", invtl.unitguid);
		}
		
		cv.put("UnitPurchasePrice", invtl.unitpurprice);
		cv.put("UnitSalePrice", invtl.unitsaleprice);
		cv.put("ManufactureDate", invtl.manufacturedate);
		try
		{
			cv.put("ItemExpiryDate", invtl.itemexpirydate);	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		cv.put("Description", invtl.itemnote);
		cv.put("CreatedOn", invtl.createdon);
		cv.put("ModifiedOn", invtl.modifiedon);
		cv.put("DownloadOn", invtl.ddate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", invtl.activestatus);
		cv.put("LotNumber", invtl.lotno);
		
		DBAdapter.insertRow("InventoryItems", cv);
	}

	void insertOrderStatusLogDetails() {
		ContentValues cv = new ContentValues();
		cv.put("OrderStatusLogID", "");
		cv.put("OrderID", "");
		cv.put("OrderTypeID", "");
		cv.put("OrderStatusID", "");
		cv.put("StatusDate", "");
		cv.put("ModifiedOn", "");
		cv.put("DownloadOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("OrderStatusLog", cv);
	}

	void insertOrganizationDetails() {
		ContentValues cv = new ContentValues();
		cv.put("OrganizationID", "");
		cv.put("OrganizationGUID", "");
		cv.put("ParentOrganizationID", "");
		cv.put("Name", "");
		cv.put("Description", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("Bill_AddressID", "");
		cv.put("Ship_AddressID", "");
		cv.put("AllowSync", "");
		cv.put("MinSyncInterval", "");
		cv.put("IsRegistered", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedOn", "");
		cv.put("DownloadedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Organization", cv);
	}

	void insertOrganizationUserMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("OrganizationUserMapID", "");
		cv.put("OrganizationID", "");
		cv.put("UserGroupID", "");
		cv.put("UserGroupTypeID", "");
		cv.put("IsOwner", "");
		cv.put("UserRoleID", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("OrganizationUserMap", cv);
	}

	void insertPermissionDetails() {
		ContentValues cv = new ContentValues();
		cv.put("PermissionID", "");
		cv.put("PermissionObjectTypeID", "");
		cv.put("PermissionTypeID", "");
		cv.put("PermissionName", "");
		cv.put("Description", "");
		cv.put("Sequence", "");
		cv.put("IsSystemDefined", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Permission", cv);
	}

	void insertPermissionTypeDetails() {
		ContentValues cv = new ContentValues();
		cv.put("PermissionTypeID", "");
		cv.put("PermissionTypeName", "");
		cv.put("Description", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("PermissionType", cv);
	}

	void insertProductCategoryMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("ProductCategoryMapID", "");
		cv.put("ProductID", "");
		cv.put("CategoryID", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("ProductCategoryMap", cv);
	}

	void insertRoleDetails() {
		ContentValues cv = new ContentValues();
		cv.put("RoleID", "");
		cv.put("ParentRoleID", "");
		cv.put("OrganizationID", "");
		cv.put("BusinessUnitID", "");
		cv.put("Name", "");
		cv.put("Description", "");
		cv.put("IsSystemDefined", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Role", cv);
	}

	void insertRolePermissionMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("RolePermissionID", "");
		cv.put("RoleID", "");
		cv.put("PermissionID", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("RolePermissionMap", cv);
	}
	


	/**
	 * Inserts a SalesOrder row from a downloaded order. The amount, discount and tax columns are
	 * copied as sent; this method does no arithmetic. updateSalesTableForItemDeleteFromDevice
	 * later rewrites them when a line is removed.
	 */
	public void getSalesOrderDataFromServerResponse(so salesOrder) {
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderID", salesOrder.soid);
		cv.put("SalesOrderGUID", salesOrder.soguid);
		cv.put("UserSalesOrderID", salesOrder.usrsoid);
		cv.put("OrderNumber", salesOrder.odrno);
		cv.put("CurrentOrderStatusID", salesOrder.currodrstatusid);
		cv.put("OrganizationGUID", salesOrder.orgguid);
		cv.put("BusinessUnitGUID", salesOrder.buguid);
		cv.put("OwnerUserID", salesOrder.usrid);
		cv.put("CourierName", salesOrder.courname);
		cv.put("PO_Num", salesOrder.ponum);
		cv.put("Ref_Num", salesOrder.refnum);
		cv.put("SalesPersonID", salesOrder.salespersonid);
		cv.put("TrackingNumber", salesOrder.tracknumb);
		cv.put("InventoryGUID", salesOrder.inventoryguid);
		cv.put("PriorityCode", salesOrder.pricode);
		cv.put("SalesOrderNote", salesOrder.note);
		cv.put("SaleOn", salesOrder.saleon);
		cv.put("CustomerGUID", salesOrder.custguid);
		cv.put("IsRegisteredCustomer", salesOrder.isregcust);
		cv.put("CustomerInstruction", salesOrder.custinst);
		cv.put("CurrencyID", salesOrder.currid);
		cv.put("SaleOrderAmount", salesOrder.soamt);
		cv.put("TotalAmountPayable", salesOrder.totamtpayble);
		cv.put("TotalDiscountAmount", salesOrder.totdisamt);
		cv.put("DiscountPercentage", salesOrder.dispersent);
		cv.put("TotalSalesTax", salesOrder.totsaletax);
		cv.put("TotalSalesTaxPercentage", salesOrder.totsaletaxpercent);
		cv.put("TotalServiceTax", salesOrder.totservtax);
		cv.put("TotalServiceTaxPercentage", salesOrder.totservtaxpercent);
		cv.put("OtherTax", salesOrder.othrtax);
		cv.put("OtherTaxPercentage", salesOrder.othertaxpercent);
		cv.put("OtherTaxLabel", salesOrder.othrtaxlbl);
		cv.put("TotalTax", salesOrder.tottax);
		cv.put("TotalDeliveryFee", salesOrder.totdelfee);
		cv.put("IsPickup", salesOrder.ispickup);
		cv.put("BillTo_AddressGUID", salesOrder.billaddrguid);
		cv.put("ShipTo_AddressGUID", salesOrder.shipaddrguid);
		cv.put("ExpectedDeliveryOn", salesOrder.expctdelon);
		cv.put("ActualDeliveryOn", salesOrder.actualdelon);
		cv.put("SaleUsingInventory", salesOrder.saleinvent);
		cv.put("SalesOptionID", salesOrder.salesoptionid);
		cv.put("IsClosed", salesOrder.isclosed);
		cv.put("ClosedOn", salesOrder.closedon);
		cv.put("CreatedBy", salesOrder.createdby);
		cv.put("CreatedOn", salesOrder.createdon);
		cv.put("ModifiedBy", salesOrder.modifiedby);
		cv.put("ModifiedOn", salesOrder.modifiedon);
		cv.put("DownloadOn", salesOrder.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", salesOrder.activestatus);
		cv.put("SaleTypeUsing", salesOrder.saletypeusing);

		DBAdapter.insertRow("SalesOrder", cv);
	}
	
	/**
	 * Same SalesOrder mapping, with DownloadOn taken from transTime.
	 */
	public void getSalesOrderDataFromServerResponseNew(so salesOrder, String transTime) {
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderID", salesOrder.soid);
		cv.put("SalesOrderGUID", salesOrder.soguid);
		cv.put("UserSalesOrderID", salesOrder.usrsoid);
		cv.put("OrderNumber", salesOrder.odrno);
		cv.put("CurrentOrderStatusID", salesOrder.currodrstatusid);
		cv.put("OrganizationGUID", salesOrder.orgguid);
		cv.put("BusinessUnitGUID", salesOrder.buguid);
		cv.put("OwnerUserID", salesOrder.usrid);
		cv.put("CourierName", salesOrder.courname);
		cv.put("PO_Num", salesOrder.ponum);
		cv.put("Ref_Num", salesOrder.refnum);
		cv.put("SalesPersonID", salesOrder.salespersonid);
		cv.put("TrackingNumber", salesOrder.tracknumb);
		cv.put("InventoryGUID", salesOrder.inventoryguid);
		cv.put("PriorityCode", salesOrder.pricode);
		cv.put("SalesOrderNote", salesOrder.note);
		cv.put("SaleOn", salesOrder.saleon);
		cv.put("CustomerGUID", salesOrder.custguid);
		cv.put("IsRegisteredCustomer", salesOrder.isregcust);
		cv.put("CustomerInstruction", salesOrder.custinst);
		cv.put("CurrencyID", salesOrder.currid);
		cv.put("SaleOrderAmount", salesOrder.soamt);
		cv.put("TotalAmountPayable", salesOrder.totamtpayble);
		cv.put("TotalDiscountAmount", salesOrder.totdisamt);
		cv.put("DiscountPercentage", salesOrder.dispersent);
		cv.put("TotalSalesTax", salesOrder.totsaletax);
		cv.put("TotalSalesTaxPercentage", salesOrder.totsaletaxpercent);
		cv.put("TotalServiceTax", salesOrder.totservtax);
		cv.put("TotalServiceTaxPercentage", salesOrder.totservtaxpercent);
		cv.put("OtherTax", salesOrder.othrtax);
		cv.put("OtherTaxPercentage", salesOrder.othertaxpercent);
		cv.put("OtherTaxLabel", salesOrder.othrtaxlbl);
		cv.put("TotalTax", salesOrder.tottax);
		cv.put("TotalDeliveryFee", salesOrder.totdelfee);
		cv.put("IsPickup", salesOrder.ispickup);
		cv.put("BillTo_AddressGUID", salesOrder.billaddrguid);
		cv.put("ShipTo_AddressGUID", salesOrder.shipaddrguid);
		cv.put("ExpectedDeliveryOn", salesOrder.expctdelon);
		cv.put("ActualDeliveryOn", salesOrder.actualdelon);
		cv.put("SaleUsingInventory", salesOrder.saleinvent);
		cv.put("SalesOptionID", salesOrder.salesoptionid);
		cv.put("IsClosed", salesOrder.isclosed);
		cv.put("ClosedOn", salesOrder.closedon);
		cv.put("CreatedBy", salesOrder.createdby);
		cv.put("CreatedOn", salesOrder.createdon);
		cv.put("ModifiedBy", salesOrder.modifiedby);
		cv.put("ModifiedOn", salesOrder.modifiedon);
		cv.put("DownloadOn", transTime);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", salesOrder.activestatus);
		cv.put("SaleTypeUsing", salesOrder.saletypeusing);

		DBAdapter.insertRow("SalesOrder", cv);
	}

	/**
	 * Handles one downloaded sales-order line in two separate stages. The first stage runs only
	 * for composite lines, and the second stage only for lines whose three composite fields are
	 * all null or all "0". Exactly one stage acts on any given line. A line with a mix, such as
	 * parent null, id "0" and flag null, counts as composite.
	 */
	public void getSalesOrderLineItemsDataFromServerResponse(sol salesOrderLine) {
		
		// Non-composite lines are handled only by the block further down.
		boolean nonCompositeLine = (salesOrderLine.compositeproductparentid == null && salesOrderLine.compositeproductid == null && salesOrderLine.iscompositeproduct == null)
				|| ("0".equals(salesOrderLine.compositeproductparentid) && "0".equals(salesOrderLine.compositeproductid) && "0".equals(salesOrderLine.iscompositeproduct));
		//A null product GUID is skipped. An all-zero product GUID marks a deleted item:
		//its sale price is subtracted from the order's SaleOrderAmount.
		if(!nonCompositeLine && salesOrderLine.prodguid != null && !salesOrderLine.prodguid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
			// Composite line with a real product GUID: one SalesOrderLineItems row is inserted,
			// including whichever composite columns were sent.
			ContentValues cv = new ContentValues();
			cv.put("SalesOrderLineItemID", salesOrderLine.solid);
			cv.put("SalesOrderLineItemGUID", salesOrderLine.solguid);
			cv.put("UserSalesOrderLineItemID", salesOrderLine.usolid);
			cv.put("SalesOrderGUID", salesOrderLine.soguid);
			cv.put("InventoryGUID", salesOrderLine.invguid);
			cv.put("InventoryItemGUID", salesOrderLine.invitemguid);
			cv.put("SalesOrderLineItemUserTransID", salesOrderLine.solutid);
			cv.put("SalesOrderLineItemUserTransGUID", salesOrderLine.solutguid);
			cv.put("ProductGUID", salesOrderLine.prodguid);
			cv.put("CurrentItemOrderStatusID", salesOrderLine.curritmordrstatusid);
			cv.put("IsClosed", salesOrderLine.isclose);
			cv.put("UnitGUID", salesOrderLine.unitguid);
			cv.put("ConversionFactorFromTransUnitID", salesOrderLine.confactfromtransunitid);
			cv.put("TransUnitGUID", salesOrderLine.transunitguid);
			cv.put("CurrencyID", salesOrderLine.currid);
			cv.put("QuantitySold", salesOrderLine.qtysold);
			cv.put("UnitPurchasePrice", salesOrderLine.unitpurprice);
			cv.put("TotalPurchasePrice", salesOrderLine.totpurprice);
			cv.put("UnitSalePrice", salesOrderLine.unitsaleprice);
			cv.put("TotalSalesPrice", salesOrderLine.totsaleprice);
			cv.put("DiscountAmount", salesOrderLine.disamt);
			cv.put("DiscountPercentage", salesOrderLine.dispercent);
			cv.put("RequestDeliveryOn", salesOrderLine.reqdelon);
			cv.put("QuantityShipped", salesOrderLine.qtyship);
			cv.put("OrderShippedDate", salesOrderLine.ordrshipdate);
			cv.put("QuantityBackOrdered", salesOrderLine.qtybackorder);
			cv.put("QuantityCancelled", salesOrderLine.qtycancel);
			cv.put("ItemNote", salesOrderLine.itemnote);
			cv.put("ShipTo_AddressGUID", salesOrderLine.shiptoaddrguid);
			cv.put("SaleUsingInventory", salesOrderLine.saleinventory);
			cv.put("SalesOptionID", salesOrderLine.salesoptionid);
			cv.put("CreatedBy", salesOrderLine.createdby);

			// Each composite column is added only when present. Absent ones are left out of the
			// ContentValues, so the table's defaults apply.
			if(salesOrderLine.compositeproductparentid != null)
			{
				cv.put("CompositeProductParentID", salesOrderLine.compositeproductparentid);	
			}

			if(salesOrderLine.compositeproductid != null)
			{		
				cv.put("CompositeProductID", salesOrderLine.compositeproductid);
			}

			if(salesOrderLine.iscompositeproduct != null)
			{	
				cv.put("IsCompositeProduct", salesOrderLine.iscompositeproduct);					
			}


			cv.put("CreatedOn", salesOrderLine.createdon);
			cv.put("ModifiedBy", salesOrderLine.modifiedby);
			cv.put("ModifiedOn", salesOrderLine.modifiedon);
			cv.put("DownloadOn", salesOrderLine.ddate);
			cv.put("SyncStatus", "1");
			cv.put("ActiveStatus", salesOrderLine.activestatus);

			DBAdapter.insertRow("SalesOrderLineItems", cv);
		}
		else if(!nonCompositeLine && salesOrderLine.prodguid != null && salesOrderLine.prodguid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
				&& salesOrderLine.totsaleprice != null){
				// The subtraction runs inside SQL against the stored amount. For example, with
				// SaleOrderAmount 100.00 and a deleted line of 25.00, the column becomes 75.00
				// before the totals are recomputed.
				DBAdapter.executeQuery("Update SalesOrder Set SaleOrderAmount = SaleOrderAmount - " + sqlLiteral(salesOrderLine.totsaleprice) +
											" Where SalesOrderGUID = " + sqlLiteral(salesOrderLine.soguid));
				
				// The totals are recomputed only after the SQL subtraction. Calling it first would
				// rebuild them from the old amount.
				updateSalesTableForItemDeleteFromDevice(salesOrderLine.soguid);
		}
		
		String compositeProductParentID;
		String compositeProductID;
		String isCompositeProduct;
		// Reading the three fields again decides the second stage. If reading fails, all three
		// become null, which the test below treats as a non-composite line.
		try
		{
			compositeProductParentID = salesOrderLine.compositeproductparentid;
			compositeProductID = salesOrderLine.compositeproductid;
			isCompositeProduct = salesOrderLine.iscompositeproduct;
		}
		catch(Exception e)
		{	
			e.printStackTrace();
			compositeProductParentID = null;
			compositeProductID = null;
			isCompositeProduct = null;
		}

		// Line items that are not part of a composite product
		if((compositeProductParentID == null && compositeProductID == null && isCompositeProduct == null)
				||("0".equals(compositeProductParentID) && "0".equals(compositeProductID) && "0".equals(isCompositeProduct)))
		{
			
			// Non-composite line with a real product GUID: the same columns as the composite
			// insert, minus the three composite columns.
			if(salesOrderLine.prodguid != null && !salesOrderLine.prodguid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
				ContentValues cv = new ContentValues();
				cv.put("SalesOrderLineItemID", salesOrderLine.solid);
				cv.put("SalesOrderLineItemGUID", salesOrderLine.solguid);
				cv.put("UserSalesOrderLineItemID", salesOrderLine.usolid);
				cv.put("SalesOrderGUID", salesOrderLine.soguid);
				cv.put("InventoryGUID", salesOrderLine.invguid);
				cv.put("InventoryItemGUID", salesOrderLine.invitemguid);
				cv.put("SalesOrderLineItemUserTransID", salesOrderLine.solutid);
				cv.put("SalesOrderLineItemUserTransGUID", salesOrderLine.solutguid);
				cv.put("ProductGUID", salesOrderLine.prodguid);
				cv.put("CurrentItemOrderStatusID", salesOrderLine.curritmordrstatusid);
				cv.put("IsClosed", salesOrderLine.isclose);
				cv.put("UnitGUID", salesOrderLine.unitguid);
				cv.put("ConversionFactorFromTransUnitID", salesOrderLine.confactfromtransunitid);
				cv.put("TransUnitGUID", salesOrderLine.transunitguid);
				cv.put("CurrencyID", salesOrderLine.currid);
				cv.put("QuantitySold", salesOrderLine.qtysold);
				cv.put("UnitPurchasePrice", salesOrderLine.unitpurprice);
				cv.put("TotalPurchasePrice", salesOrderLine.totpurprice);
				cv.put("UnitSalePrice", salesOrderLine.unitsaleprice);
				cv.put("TotalSalesPrice", salesOrderLine.totsaleprice);
				cv.put("DiscountAmount", salesOrderLine.disamt);
				cv.put("DiscountPercentage", salesOrderLine.dispercent);
				cv.put("RequestDeliveryOn", salesOrderLine.reqdelon);
				cv.put("QuantityShipped", salesOrderLine.qtyship);
				cv.put("OrderShippedDate", salesOrderLine.ordrshipdate);
				cv.put("QuantityBackOrdered", salesOrderLine.qtybackorder);
				cv.put("QuantityCancelled", salesOrderLine.qtycancel);
				cv.put("ItemNote", salesOrderLine.itemnote);
				cv.put("ShipTo_AddressGUID", salesOrderLine.shiptoaddrguid);
				cv.put("SaleUsingInventory", salesOrderLine.saleinventory);
				cv.put("SalesOptionID", salesOrderLine.salesoptionid);
				cv.put("CreatedBy", salesOrderLine.createdby);

				cv.put("CreatedOn", salesOrderLine.createdon);
				cv.put("ModifiedBy", salesOrderLine.modifiedby);
				cv.put("ModifiedOn", salesOrderLine.modifiedon);
				cv.put("DownloadOn", salesOrderLine.ddate);
				cv.put("SyncStatus", "1");
				cv.put("ActiveStatus", salesOrderLine.activestatus);

				DBAdapter.insertRow("SalesOrderLineItems", cv);
			}else if(salesOrderLine.prodguid != null && salesOrderLine.prodguid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
					&& salesOrderLine.totsaleprice != null){
			
				// Deleted non-composite line: same subtraction and recomputation as the composite
				// branch. A line with a null product GUID, or a deleted line with no totsaleprice,
				// changes nothing.
				DBAdapter.executeQuery("Update SalesOrder Set SaleOrderAmount = SaleOrderAmount - " + sqlLiteral(salesOrderLine.totsaleprice) +
										" Where SalesOrderGUID = " + sqlLiteral(salesOrderLine.soguid));
				
				updateSalesTableForItemDeleteFromDevice(salesOrderLine.soguid);
			}
		}
	}
	
	/**
	 * Single-stage version of the line mapper. It makes no composite split and writes no composite
	 * columns, and it stamps DownloadOn with transTime. It inserts when the product GUID is real,
	 * and it subtracts and recomputes for a deleted line that carries a price.
	 */
	public void getSalesOrderLineItemsDataFromServerResponseNew(sol salesOrderLine, String transTime) {
		

		//A null product GUID is skipped. An all-zero product GUID marks a deleted item:
		//its sale price is subtracted from the order's SaleOrderAmount.
		if(salesOrderLine.prodguid != null && !salesOrderLine.prodguid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
			ContentValues cv = new ContentValues();
			cv.put("SalesOrderLineItemID", salesOrderLine.solid);
			cv.put("SalesOrderLineItemGUID", salesOrderLine.solguid);
			cv.put("UserSalesOrderLineItemID", salesOrderLine.usolid);
			cv.put("SalesOrderGUID", salesOrderLine.soguid);
			cv.put("InventoryGUID", salesOrderLine.invguid);
			cv.put("InventoryItemGUID", salesOrderLine.invitemguid);
			cv.put("SalesOrderLineItemUserTransID", salesOrderLine.solutid);
			cv.put("SalesOrderLineItemUserTransGUID", salesOrderLine.solutguid);
			cv.put("ProductGUID", salesOrderLine.prodguid);
			cv.put("CurrentItemOrderStatusID", salesOrderLine.curritmordrstatusid);
			cv.put("IsClosed", salesOrderLine.isclose);
			cv.put("UnitGUID", salesOrderLine.unitguid);
			cv.put("ConversionFactorFromTransUnitID", salesOrderLine.confactfromtransunitid);
			cv.put("TransUnitGUID", salesOrderLine.transunitguid);
			cv.put("CurrencyID", salesOrderLine.currid);
			cv.put("QuantitySold", salesOrderLine.qtysold);
			cv.put("UnitPurchasePrice", salesOrderLine.unitpurprice);
			cv.put("TotalPurchasePrice", salesOrderLine.totpurprice);
			cv.put("UnitSalePrice", salesOrderLine.unitsaleprice);
			cv.put("TotalSalesPrice", salesOrderLine.totsaleprice);
			cv.put("DiscountAmount", salesOrderLine.disamt);
			cv.put("DiscountPercentage", salesOrderLine.dispercent);
			cv.put("RequestDeliveryOn", salesOrderLine.reqdelon);
			cv.put("QuantityShipped", salesOrderLine.qtyship);
			cv.put("OrderShippedDate", salesOrderLine.ordrshipdate);
			cv.put("QuantityBackOrdered", salesOrderLine.qtybackorder);
			cv.put("QuantityCancelled", salesOrderLine.qtycancel);
			cv.put("SalesOptionID", salesOrderLine.salesoptionid);
			cv.put("ItemNote", salesOrderLine.itemnote);
			cv.put("ShipTo_AddressGUID", salesOrderLine.shiptoaddrguid);
			cv.put("SaleUsingInventory", salesOrderLine.saleinventory);
			cv.put("CreatedBy", salesOrderLine.createdby);

			cv.put("CreatedOn", salesOrderLine.createdon);
			cv.put("ModifiedBy", salesOrderLine.modifiedby);
			cv.put("ModifiedOn", salesOrderLine.modifiedon);
			cv.put("DownloadOn", transTime);
			cv.put("SyncStatus", "1");
			cv.put("ActiveStatus", salesOrderLine.activestatus);

			DBAdapter.insertRow("SalesOrderLineItems", cv);
		}
		else if(salesOrderLine.prodguid != null && salesOrderLine.prodguid.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")
				&& salesOrderLine.totsaleprice != null){
		
			DBAdapter.executeQuery("Update SalesOrder Set SaleOrderAmount = SaleOrderAmount - " + sqlLiteral(salesOrderLine.totsaleprice) +
									" Where SalesOrderGUID = " + sqlLiteral(salesOrderLine.soguid));
			
			updateSalesTableForItemDeleteFromDevice(salesOrderLine.soguid);
		}
	}
	
	
	/**
	 * Rebuilds every derived total of one sales order from its current SaleOrderAmount and the
	 * percentages stored on the order. It then writes them back together with a ModifiedBy and
	 * ModifiedOn stamp.
	 */
	private void updateSalesTableForItemDeleteFromDevice(String _selSalesGuid) {
		
			ContentValues cv = new ContentValues();
			// The amount comes from the active SalesOrder row after the SQL subtraction. It falls
			// back to "0" when no active row matches.
			String salesAmt = getTotalSalesAmountAfterDelete(_selSalesGuid);
			cv.put("SaleOrderAmount", salesAmt);
			
			
			// The totals start as empty strings. If the order row cannot be read, they are written
			// back as empty strings rather than left untouched.
			String total_disc = "";
			String total_salesTax = "";
			String total_serviceTax = "";
			String total_otherTax = "";
			String total_Tax = "";
			String total_amtPayable = "";
			Cursor cur = DBAdapter.getAllRows("SalesOrder", "SalesOrderGUID = " + sqlLiteral(_selSalesGuid));
			if(cur!=null){				
				if (cur.getCount() > 0) {
									
					// Discount is taken as a percentage of the new amount. Every tax percentage is
					// then applied to the amount after that discount, so the order of these steps
					// matters.
					total_disc = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("DiscountPercentage")), salesAmt);
					String amtAftDis = cm.subDecimal(salesAmt, total_disc);
					total_salesTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalSalesTaxPercentage")), amtAftDis);
					total_serviceTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("TotalServiceTaxPercentage")), amtAftDis);
					total_otherTax = cm.getPercentageAmount(cur.getString(cur.getColumnIndex("OtherTaxPercentage")), amtAftDis);
					// TotalTax is the sum of the sales, service and other tax amounts, each
					// computed on the same post-discount base.
					total_Tax = cm.addDecimal(cm.addDecimal(total_salesTax, total_serviceTax), total_otherTax);
					String total_delivery = cur.getString(cur.getColumnIndex("TotalDeliveryFee")); 
					// The delivery fee is added only when the stored value is non-null. Otherwise
					// TotalAmountPayable is the discounted amount plus tax.
					if(cur.getString(cur.getColumnIndex("TotalDeliveryFee")) != null){
						total_amtPayable = cm.addDecimal(cm.addDecimal(amtAftDis , total_Tax), total_delivery);
					}else{
						total_amtPayable = cm.addDecimal(amtAftDis , total_Tax);
					}
				}
			}
			if(cur != null){
				cur.close();
			}
			cv.put("TotalAmountPayable", total_amtPayable);
			cv.put("TotalDiscountAmount", total_disc);
			cv.put("TotalSalesTax", total_salesTax);
			cv.put("TotalServiceTax", total_serviceTax);
			cv.put("OtherTax", total_otherTax);
			cv.put("TotalTax", total_Tax);
			// ModifiedBy falls back to "0" when no systemUserID preference has been saved.
			cv.put("ModifiedBy", PreferenceConnector.readString(ctx, "systemUserID", "0"));
			cv.put("ModifiedOn", cm.dateTimeToSave());
			
			DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = " + sqlLiteral(_selSalesGuid));
						
	}
	
	
	/**
	 * Returns the stored SaleOrderAmount of the active order as a BigDecimal string, or "0" when
	 * no active row matches. It is read after the SQL subtraction, so it already reflects the
	 * removed line.
	 */
	private String getTotalSalesAmountAfterDelete(String _selSalesGuid) {
		
		String totalSalesAmt = "";
		    BigDecimal totalSalesAmt1 = new BigDecimal("0");

		// Filtering on ActiveStatus='1' means an inactive order yields "0" here, even though
		// updateSalesTableForItemDeleteFromDevice still updates that order's row.
		Cursor cur= DBAdapter.getAllRows("SalesOrder","SalesOrderGUID = " + sqlLiteral(_selSalesGuid) + " AND ActiveStatus='1'");
		if (cur != null) {
			if (cur.getCount() > 0) {
				totalSalesAmt1 = new BigDecimal(cur.getString(cur.getColumnIndex("SaleOrderAmount")));
				}
		}
		if(cur != null){
			cur.close();
		}
		totalSalesAmt = totalSalesAmt1+"";
		return totalSalesAmt;
	}
	
	/**
	 * Inserts one SalesOrderLineItemUserTrans row from the downloaded transaction-unit record,
	 * with no lookup first.
	 */
	public void getSalesOrderLineItemUserTransDataFromServerResponse(solut solut) {
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderLineItemUserTransID", solut.solutid);
		cv.put("SalesOrderLineItemUserTransGUID", solut.solutguid);
		cv.put("TransUnitGUID", solut.tranutguid);
		cv.put("QuantitySold", solut.qtysold);
		cv.put("UnitPurchasePrice", solut.utpurprice);
		cv.put("TotalPurchasePrice", solut.totpurprice);
		cv.put("UnitSalePrice", solut.utsaleprice);
		cv.put("TotalSalesPrice", solut.totsaleprice);
		cv.put("QuantityShipped", solut.qtyshipped);
		cv.put("QuantityBackOrdered", solut.qtybackordered);
		cv.put("QuantityCancelled", solut.qtycancelled);
		cv.put("DiscountAmount", solut.discamt);
		cv.put("DiscountPercentage", solut.discpercent);
		cv.put("CreatedOn", solut.createdon);
		cv.put("ModifiedOn", solut.modifiedon);
		cv.put("DownloadOn", solut.ddate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", solut.activestatus);

		DBAdapter.insertRow("SalesOrderLineItemUserTrans", cv);

	}

	/**
	 * Upserts a SalesOrderLineItemInvItemMap row keyed on all three GUIDs: order, line and
	 * inventory item. The same item under a different line counts as a separate row.
	 */
	public void getSalesOrderLineItemInvItemMapDataFromServerResponse(soliimap soliimap) {
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderLineItemInvItemMapID", soliimap.solinvitemmapid);
		cv.put("SalesOrderLineItemInvItemMapGUID", soliimap.solinvitemmapguid);
		cv.put("SalesOrderGUID", soliimap.soguid);
		cv.put("SalesOrderLineItemGUID", soliimap.solguid);
		cv.put("InventoryItemGUID", soliimap.invitemguid);
		cv.put("QuantitySold", soliimap.qtysold);
		cv.put("QuantityShipped", soliimap.qtyshipped);
		cv.put("CreatedBy", soliimap.createdby);
		cv.put("CreatedOn", soliimap.createdon);
		cv.put("ModifiedBy", soliimap.modifiedby);
		cv.put("ModifiedOn", soliimap.modifiedon);
		cv.put("DownloadOn", soliimap.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", soliimap.activestatus);
		CommonMethods commonMethods=new CommonMethods(ctx);
		if(commonMethods.checkIfSOGuidAndSOLIGuidExistsInSalesOrderLineItemInvItemMap(soliimap.soguid, soliimap.solguid,soliimap.invitemguid))
		{
			// The WHERE clause matches the same three GUIDs the existence check used. If it
			// matched on fewer, one update could rewrite sibling rows.
			DBAdapter.updateAllRow("SalesOrderLineItemInvItemMap", cv, "SalesOrderGUID = "+sqlLiteral(soliimap.soguid)+" And SalesOrderLineItemGUID = "+sqlLiteral(soliimap.solguid)+" And InventoryItemGUID = "+sqlLiteral(soliimap.invitemguid));
	
		}
		else
		{
			DBAdapter.insertRow("SalesOrderLineItemInvItemMap", cv);
		}
		
	}
	
	/**
	 * Same three-GUID upsert, with DownloadOn taken from transTime.
	 */
	public void getSalesOrderLineItemInvItemMapDataFromServerResponseNew(soliimap soliimap, String transTime) {
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderLineItemInvItemMapID", soliimap.solinvitemmapid);
		cv.put("SalesOrderLineItemInvItemMapGUID", soliimap.solinvitemmapguid);
		cv.put("SalesOrderGUID", soliimap.soguid);
		cv.put("SalesOrderLineItemGUID", soliimap.solguid);
		cv.put("InventoryItemGUID", soliimap.invitemguid);
		cv.put("QuantitySold", soliimap.qtysold);
		cv.put("QuantityShipped", soliimap.qtyshipped);
		cv.put("CreatedBy", soliimap.createdby);
		cv.put("CreatedOn", soliimap.createdon);
		cv.put("ModifiedBy", soliimap.modifiedby);
		cv.put("ModifiedOn", soliimap.modifiedon);
		cv.put("DownloadOn", transTime);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", soliimap.activestatus);
		CommonMethods commonMethods=new CommonMethods(ctx);
		if(commonMethods.checkIfSOGuidAndSOLIGuidExistsInSalesOrderLineItemInvItemMap(soliimap.soguid, soliimap.solguid,soliimap.invitemguid))
		{
			DBAdapter.updateAllRow("SalesOrderLineItemInvItemMap", cv, "SalesOrderGUID = "+sqlLiteral(soliimap.soguid)+" And SalesOrderLineItemGUID = "+sqlLiteral(soliimap.solguid)+" And InventoryItemGUID = "+sqlLiteral(soliimap.invitemguid));
	
		}
		else
		{
			DBAdapter.insertRow("SalesOrderLineItemInvItemMap", cv);
		}
		
	}
	

	void insertSalesOrderPaymentDetails() {
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderPaymentID", "");
		cv.put("SalesOrderID", "");
		cv.put("OrderNumber", "");
		cv.put("CustomerID", "");
		cv.put("TotalAmount", "");
		cv.put("MerchantLoginID", "");
		cv.put("PaymentMode", "");
		cv.put("AppType", "");
		cv.put("GatewayTypeID", "");
		cv.put("CardTypeID", "");
		cv.put("CreditCardTypeID", "");
		cv.put("BankName", "");
		cv.put("NameOnCard", "");
		cv.put("FirstName", "");
		cv.put("LastName", "");
		cv.put("CardNo", "");
		cv.put("CardLast4Char", "");
		cv.put("ExpireDate", "");
		cv.put("AccountNo", "");
		cv.put("AccountNoLabel", "");
		cv.put("TransactionStatusID", "");
		cv.put("GatewayResponseCode", "");
		cv.put("GatewayResponseXML", "");
		cv.put("CardFee", "");
		cv.put("CardFeePercentage", "");
		cv.put("TransactionFeeTypeID", "");
		cv.put("TransactionFee", "");
		cv.put("TransactionFeePercentage", "");
		cv.put("Note", "");
		cv.put("DeviceID", "");
		cv.put("DeviceTypeID", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("SalesOrderPayment", cv);
	}
	
	/**
	 * Inserts a State row. ActiveStatus is forced to "1" whatever the server sent.
	 */
	public void getStateDataFromServerResponse(st statusType) {
		ContentValues cv = new ContentValues();
		cv.put("StateID", statusType.sid);
		cv.put("CountryID", statusType.cid);
		cv.put("StateName", statusType.sname);
		cv.put("Description", statusType.sdesc);
		cv.put("StateCode", statusType.scode);
		cv.put("IsSystemDefined", statusType.issysdefine);
		cv.put("Sequence", statusType.seq);
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("State", cv);
	}

	void insertStatusHistoryDetails() {
		ContentValues cv = new ContentValues();
		cv.put("StatusHistoryID", "");
		cv.put("MessageID", "");
		cv.put("CurrentStatusID", "");
		cv.put("CurrentStatusNote", "");
		cv.put("AddedBy", "");
		cv.put("AddedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("StatusHistory", cv);
	}
	
	/**
	 * Inserts a StoredFile row from the typed arguments. The remaining audit and size columns are
	 * set to empty strings.
	 */
	void insertStoredFileDetails(int storedfileid,int fileobjectid, int fileobjecttypeid, int storedfiletypeid,String filename, String filedescription, int storagetype, String extension, String filepath, int contenttypeid, String mime) {
		Cursor cir = DBAdapter.getAllRows("StoredFile", null);
		cir.close();

		ContentValues cv = new ContentValues();
		cv.put("StoredFileID", storedfileid);
		cv.put("FileObjectID", fileobjectid);
		cv.put("FileObjectTypeID", fileobjecttypeid);
		cv.put("StroredFileTypeID", storedfiletypeid);
		cv.put("FileName", filename);
		cv.put("FileDescription", "");
		cv.put("StorageType", storagetype);
		cv.put("FileExt", extension);
		cv.put("FileUrl", filepath);
		cv.put("FileBinary", "");
		cv.put("ContentTypeID",contenttypeid);
		cv.put("MimeType",mime);
		cv.put("ContentLength", "");
		cv.put("Sequence", "");
		cv.put("DateAdded", "");
		cv.put("AddedBy", "");
		cv.put("DateModified", "");
		cv.put("ModifiedBy", "");
		cv.put("DateDeleted", "");
		cv.put("DeletedBy", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("StoredFile", cv);
	}

	void insertStringMapDetails() {
		ContentValues cv = new ContentValues();
		cv.put("StringMapID", "");
		cv.put("ObjectTypeID", "");
		cv.put("ObjectValue", "");
		cv.put("ObjectText", "");
		cv.put("ObjectKey", "");
		cv.put("DisplayOrder", "");
		cv.put("DevNote", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("StringMap", cv);
	}

	void insertStringMapObjectTypeDetails() {
		ContentValues cv = new ContentValues();
		cv.put("ObjectTypeID", "");
		cv.put("ObjectTypeName", "");
		cv.put("Description", "");
		cv.put("DevNote", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("StringMapObjectType", cv);
	}

	void insertSyncDetails() {
		ContentValues cv = new ContentValues();
		cv.put("SyncID", "");
		cv.put("SyncTypeID", "");
		cv.put("UserID", "");
		cv.put("DeviceID", "");
		cv.put("DeviceTypeID", "");
		cv.put("SyncStartTime", "");
		cv.put("SyncEndTime", "");
		cv.put("SyncStatus", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("Sync", cv);
	}

	void insertSystemUserDetails() {
		ContentValues cv = new ContentValues();
		cv.put("SystemUserID", "");
		cv.put("SystemUserGUID", "");
		cv.put("LoginID", "");
		cv.put("Password", "");
		cv.put("PasswordQuestion", "");
		cv.put("PasswordAnswer", "");
		cv.put("IsBusinessOwner", "");
		cv.put("FirstName", "");
		cv.put("MiddleName", "");
		cv.put("LastName", "");
		cv.put("PrimaryEmailID", "");
		cv.put("AlternateEmailID", "");
		cv.put("IsRegistered", "");
		cv.put("CreatedOn", "");
		cv.put("DownloadOn", "");
		cv.put("ModifiedOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("SystemUser", cv);
	}

	void insertSystemUserRoleDetails() {
		ContentValues cv = new ContentValues();
		cv.put("SystemUserRoleID", "");
		cv.put("SystemUserID", "");
		cv.put("RoleID", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("SystemUserRole", cv);
	}

	void insertTransactionLogDetails() {
		ContentValues cv = new ContentValues();
		cv.put("TransLogID", "");
		cv.put("TransType", "");
		cv.put("TransActionType", "");
		cv.put("IsTrackSaleByInventory", "");
		cv.put("InventoryItemID", "");
		cv.put("ProductID", "");
		cv.put("SalesOrderID", "");
		cv.put("AvailableQuantityBeforeTrans", "");
		cv.put("TransQuantity", "");
		cv.put("TotalQuantityAfterTrans", "");
		cv.put("UnitPurchasePrice", "");
		cv.put("UnitSalePrice", "");
		cv.put("UnitID", "");
		cv.put("TransDate", "");
		cv.put("TransByUserID", "");
		cv.put("TransLocationTypeID", "");
		cv.put("TransDeviceID", "");
		cv.put("TransDeviceTypeID", "");
		cv.put("IsSynced", "");
		cv.put("SyncDate", "");

		DBAdapter.insertRow("TransactionLog", cv);
	}

	void insertUnitTypeDetails() {
		ContentValues cv = new ContentValues();
		cv.put("UnitTypeID", "");
		cv.put("Name", "");
		cv.put("Description", "");
		cv.put("IsDefault", "");
		cv.put("CreatedBy", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedBy", "");
		cv.put("ModifiedOn", "");
		cv.put("VersionNumber", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("UnitType", cv);
	}


	/**
	 * Inserts the Vendor row and then fans out to the nested collections in this order: addresses,
	 * then contact maps (each of which writes contacts and contact types), then vendor categories.
	 * Each nested collection is skipped when its wrapper or list is null or empty.
	 */
	public void getVendorDataFromServerResponse(vendor vendor) {
		ContentValues cv = new ContentValues();
		cv.put("VendorID", vendor.vid);
		cv.put("VendorGUID", vendor.vendorguid);
		cv.put("VendorName", vendor.name);
		cv.put("Description", vendor.desc);
		cv.put("OrganizationGUID", vendor.orgguid);
		cv.put("BusinessUnitGUID", vendor.buguid);
		cv.put("OwnerUserID", vendor.userid);
		cv.put("VendorAddressGUID", vendor.vaddrguid);
		cv.put("VendorCategoryGUID", vendor.vcatguid);
		cv.put("VendorType", vendor.vtype);
		cv.put("CreatedOn", vendor.createdon);
		cv.put("ModifiedOn", vendor.modifiedon);
		cv.put("DownloadOn", vendor.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", vendor.activestatus);

		DBAdapter.insertRow("Vendor", cv);
		
		if(vendor.address!=null)
		{
			ArrayList<addr> arrayListAddr=new ArrayList<addr>();
			arrayListAddr=vendor.address.addr;
			if(arrayListAddr!=null && arrayListAddr.size()>0)
			{
				for(int i=0;i<arrayListAddr.size();i++)
				{
					// Addresses go through the plain insert mapper, so an address downloaded again
					// with a later vendor is added again without a GUID check.
					getAddressDataFromServerResponse(arrayListAddr.get(i));
				}
			}
		}
		
		if(vendor.vendorcontactmaps!=null)
		{
			ArrayList<vcm> arrayListvcm=new ArrayList<vcm>();
			arrayListvcm=vendor.vendorcontactmaps.vcm;
			if(arrayListvcm!=null && arrayListvcm.size()>0)
			{
				for(int i=0;i<arrayListvcm.size();i++)
				{
					// Each contact map inserts its VendorContactMap row and then upserts the
					// contacts it carries.
					insertdownloadedVendorContactMapDataFromServerResponse(arrayListvcm.get(i));
				}
			}
		}
		
		if(vendor.vendorcategory!=null)
		{
			ArrayList<vc> arrayListvc=new ArrayList<vc>();
			arrayListvc=vendor.vendorcategory.vc;
			if(arrayListvc!=null && arrayListvc.size()>0)
			{
				for(int i=0;i<arrayListvc.size();i++)
				{
					getVendorCategoryDataFromServerResponse(arrayListvc.get(i));
				}
			}
		}
	}
	
	/**
	 * Same fan-out as getVendorDataFromServerResponse. Only the Vendor row takes transTime; nested
	 * addresses, maps and categories keep their own ddate.
	 */
	public void getVendorDataFromServerResponseNew(vendor vendor, String transTime) {
		ContentValues cv = new ContentValues();
		cv.put("VendorID", vendor.vid);
		cv.put("VendorGUID", vendor.vendorguid);
		cv.put("VendorName", vendor.name);
		cv.put("Description", vendor.desc);
		cv.put("OrganizationGUID", vendor.orgguid);
		cv.put("BusinessUnitGUID", vendor.buguid);
		cv.put("OwnerUserID", vendor.userid);
		cv.put("VendorAddressGUID", vendor.vaddrguid);
		cv.put("VendorCategoryGUID", vendor.vcatguid);
		cv.put("VendorType", vendor.vtype);
		cv.put("CreatedOn", vendor.createdon);
		cv.put("ModifiedOn", vendor.modifiedon);
		cv.put("DownloadOn", transTime);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", vendor.activestatus);

		DBAdapter.insertRow("Vendor", cv);
		
		if(vendor.address!=null)
		{
			ArrayList<addr> arrayListAddr=new ArrayList<addr>();
			arrayListAddr=vendor.address.addr;
			if(arrayListAddr!=null && arrayListAddr.size()>0)
			{
				for(int i=0;i<arrayListAddr.size();i++)
				{
					getAddressDataFromServerResponse(arrayListAddr.get(i));
				}
			}
		}
		
		if(vendor.vendorcontactmaps!=null)
		{
			ArrayList<vcm> arrayListvcm=new ArrayList<vcm>();
			arrayListvcm=vendor.vendorcontactmaps.vcm;
			if(arrayListvcm!=null && arrayListvcm.size()>0)
			{
				for(int i=0;i<arrayListvcm.size();i++)
				{
					insertdownloadedVendorContactMapDataFromServerResponse(arrayListvcm.get(i));
				}
			}
		}
		
		if(vendor.vendorcategory!=null)
		{
			ArrayList<vc> arrayListvc=new ArrayList<vc>();
			arrayListvc=vendor.vendorcategory.vc;
			if(arrayListvc!=null && arrayListvc.size()>0)
			{
				for(int i=0;i<arrayListvc.size();i++)
				{
					getVendorCategoryDataFromServerResponse(arrayListvc.get(i));
				}
			}
		}
	}

	/**
	 * Inserts one ProductCategoryMap row per entry in the nested pcm list. The method checks the
	 * pcms wrapper for null but not the list inside it, so a wrapper holding no list cannot be
	 * processed.
	 */
	public void getProductCategoryMapDataFromServerResponse(productcategorymaps productcategorymaps) {
		
		
		if (productcategorymaps.pcms != null) {
			ArrayList<pcm> productCategoryMapList = productcategorymaps.pcms.pcm;
			for (int i = 0; i < productCategoryMapList.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("ProductCategoryMapID", productCategoryMapList.get(i).pcmid);
				cv.put("ProductCategoryMapGUID", productCategoryMapList.get(i).pcmguid);
				cv.put("ProductGUID", productCategoryMapList.get(i).pguid);
				cv.put("CategoryGUID", productCategoryMapList.get(i).categoryguid);
				cv.put("IsDefault", productCategoryMapList.get(i).isdefault);
				cv.put("DownloadOn", productCategoryMapList.get(i).ddate);
				cv.put("SyncStatus", "1");
				cv.put("ActiveStatus", productCategoryMapList.get(i).activestatus);

				DBAdapter.insertRow("ProductCategoryMap", cv);
			}
			
		}
	}
	
	/**
	 * VendorCategory insert used by the vendor fan-out. It omits the ModifiedBy and CreatedBy
	 * columns that getVendorCategoryFromServerResponse writes.
	 */
	public void getVendorCategoryDataFromServerResponse(vc vendorCategoryEntry) {
		ContentValues cv = new ContentValues();
		cv.put("VendorCategoryID", vendorCategoryEntry.vcid);
		cv.put("VendorCategoryGUID", vendorCategoryEntry.vcguid);
		cv.put("OrganizationGUID", vendorCategoryEntry.orgguid);
		cv.put("BusinessUnitGUID", vendorCategoryEntry.buguid);
		cv.put("OwnerUserID", vendorCategoryEntry.userid);
		cv.put("VendorCategoryName", vendorCategoryEntry.vcname);
		cv.put("Description", vendorCategoryEntry.desc);
		cv.put("CreatedOn", vendorCategoryEntry.createdon);
		cv.put("ModifiedOn", vendorCategoryEntry.modifiedon);
		cv.put("DownloadOn", vendorCategoryEntry.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", vendorCategoryEntry.activestatus);
		
		DBAdapter.insertRow("VendorCategory", cv);
		
	}
	
	/**
	 * Inserts a VendorContactMap row from a vm record. Unlike the vcm path, it writes no contacts.
	 */
	public void getVendorContactMapDataFromServerResponse(vm vendorMap) {
		ContentValues cv = new ContentValues();
		cv.put("VendorContactMapID", vendorMap.vcmid);
		cv.put("VendorContactMapGUID", vendorMap.vcmguid);
		cv.put("VendorGUID", vendorMap.vguid);
		cv.put("ContactGUID", vendorMap.contactguid);
		cv.put("DownloadOn", vendorMap.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", vendorMap.activestatus);
		DBAdapter.insertRow("VendorContactMap", cv);
		
	}
	
	/**
	 * Inserts the VendorContactMap row, then upserts each contact it lists.
	 * vendorContactMap.contact must be non-null; only the list inside it is checked.
	 */
	public void insertdownloadedVendorContactMapDataFromServerResponse(vcm vendorContactMap) {
			ArrayList<cont> arrayListcont=new ArrayList<cont>();
			ContentValues cv = new ContentValues();
			cv.put("VendorContactMapID", vendorContactMap.vcmid);
			cv.put("VendorContactMapGUID", vendorContactMap.vcmguid);
			cv.put("VendorGUID", vendorContactMap.vguid);
			cv.put("ContactGUID", vendorContactMap.contactguid);
			cv.put("DownloadOn", vendorContactMap.ddate);
			cv.put("SyncStatus","1");
			cv.put("ActiveStatus", vendorContactMap.activestatus);
			DBAdapter.insertRow("VendorContactMap", cv);
			//Entry of Contact and ContactType in Database.
			arrayListcont =vendorContactMap.contact.cont;
			if (arrayListcont != null && arrayListcont.size() > 0) {
				for (int i = 0; i < arrayListcont.size(); i++) {
					insertDownloadedVendorContactMapContactDataFromServerResponse(arrayListcont.get(i));
				}
			}
		
	}

	/**
	 * Upserts one contact by ContactGUID, then upserts its contact type by ContactTypeGUID. Both
	 * use a single ContentValues for the update and the fallback insert.
	 */
	public void insertDownloadedVendorContactMapContactDataFromServerResponse(cont cont){
		ContentValues cv = new ContentValues();
		ContentValues cvconType=new ContentValues();
		
				cv.put("ContactID", cont.cid);
				cv.put("ContactGUID", cont.cguid);
				cv.put("OrganizationGUID", cont.orgguid);
				cv.put("BusinessUnitGUID", cont.buguid);
				cv.put("UserContactID", cont.userid);
				cv.put("FirstName", cont.fname);
				cv.put("MiddleName", cont.mname);
				cv.put("LastName", cont.lname);
				cv.put("ContactName", cont.cname);
				cv.put("Description", cont.desc);
				cv.put("JobTitle", cont.title);
				cv.put("Phone1", cont.phone1);
				cv.put("Mobile1", cont.mobile1);
				cv.put("Email1", cont.email1);
				cv.put("Phone1Ext", cont.phone1ext);
				cv.put("Phone2", cont.phone2);
				cv.put("Phone2Ext", cont.phone2ext);
				cv.put("Mobile2", cont.mobile2);
				cv.put("Fax", cont.fax);
				cv.put("Email2", cont.email2);
                cv.put("ModifiedBy", cont.modifiedby);
				cv.put("ModifiedOn", cont.modifiedon);
				cv.put("CreatedBy", cont.createdby);
				cv.put("CreatedOn", cont.createdon);

				cv.put("ActiveStatus", cont.activestatus);
				cv.put("SyncStatus", "1");
				cv.put("DownloadedOn", cont.ddate);
				// An insert happens only when updateAllRow returns false, which this code treats
				// as "no Contact row had that GUID".
				if (!DBAdapter.updateAllRow("Contact", cv, " ContactGUID = " + sqlLiteral(cont.cguid))) {
					DBAdapter.insertRow("Contact", cv);
				}
				
				//Insert or update ContactType.

				cvconType.put("ContactTypeID", cont.cid);
				cvconType.put("ContactTypeGUID", cont.typeguid);
				cvconType.put("ContactTypeName", cont.ctname);
				cvconType.put("Description", cont.ctdesc);
				cvconType.put("OrganizationGUID", cont.orgguid);
				cvconType.put("BusinessUnitGUID", cont.buguid);
				cvconType.put("CreatedBy", cont.createdby);
				cvconType.put("CreatedOn", cont.createdon);
				cvconType.put("ModifiedBy", cont.modifiedby);
				cvconType.put("ModifiedOn", cont.modifiedon);
				cvconType.put("DownloadedOn", cont.ddate);
				cvconType.put("SyncStatus", "1");
				cvconType.put("ActiveStatus", cont.activestatus);
				// The contact type is upserted by its own GUID. Many contacts sharing one type all
				// rewrite the same ContactType row; a contact saved with no type writes none.
				if(cont.typeguid != null && !cont.typeguid.isEmpty()
						&& !DBAdapter.updateAllRow("ContactType", cvconType, "ContactTypeGUID = " + sqlLiteral(cont.typeguid))) {
					DBAdapter.insertRow("ContactType", cvconType);
				}
	}

	void insertVendorTypeDetails() {
		ContentValues cv = new ContentValues();
		cv.put("VendorTypeID", "");
		cv.put("OrganizationID", "");
		cv.put("BusinessUnitID", "");
		cv.put("OwnerUserGroupID", "");
		cv.put("OwnerUserGroupTypeID", "");
		cv.put("VendorTypeName", "");
		cv.put("Description", "");
		cv.put("CreatedOn", "");
		cv.put("ModifiedOn", "");
		cv.put("DownloadOn", "");
		cv.put("ActiveStatus", "");

		DBAdapter.insertRow("VendorType", cv);
	}
	
	/**
	 * Inserts the billing addresses, then the shipping addresses, and then the Customer row, all
	 * without a lookup. ActiveStatus is forced to "1".
	 */
	public void getCustomerDataFromServerResponse(customer customer){
		ContentValues cv = new ContentValues();
		cv.put("CustomerID", customer.cid);
		cv.put("CustomerGUID", customer.cguid);
		cv.put("FirstName", customer.fname);
		cv.put("MiddleName", customer.mname);
		cv.put("LastName", customer.lname);
		cv.put("FullName", customer.fullname);
		cv.put("Email", customer.email);
		cv.put("MobileNo", customer.mobno);

		cv.put("Bill_AddressGUID", customer.billaddguid);
		cv.put("Ship_AddressGUID", customer.shipaddguid);
		cv.put("Bill_AddressID", customer.billaddid);
		cv.put("Ship_AddressID", customer.shipaddid);

		cv.put("CreatedOn", customer.createdon);
		cv.put("ModifiedOn", customer.modifiedon);
		cv.put("DownloadOn", customer.ddate);

		cv.put("BusinessUnitGUID", customer.buguid);
		cv.put("OrganizationGUID", customer.orgguid);
		// CustomerCode is added only when sent, so a missing code leaves the column to its table
		// default instead of writing null.
		if(customer.custcode != null)
			cv.put("CustomerCode", customer.custcode);		
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", "1");

		if(customer.billingaddress!=null)
		{
			ArrayList<addr> arrayListAddr=new ArrayList<addr>();
			arrayListAddr=customer.billingaddress.addr;
			if(arrayListAddr!=null && arrayListAddr.size()>0)
			{
				for(int i=0;i<arrayListAddr.size();i++)
				{
					getAddressDataFromServerResponse(arrayListAddr.get(i));
				}
			}
		}
		if(customer.shippingaddress!=null)
		{
			ArrayList<addr> arrayListAddr=new ArrayList<addr>();
			arrayListAddr=customer.shippingaddress.addr;
			if(arrayListAddr!=null && arrayListAddr.size()>0)
			{
				for(int i=0;i<arrayListAddr.size();i++)
				{
					getAddressDataFromServerResponse(arrayListAddr.get(i));
				}
			}
		}

		DBAdapter.insertRow("Customer", cv);
	}
	/**
	 * Same as getCustomerDataFromServerResponse, except the Customer row takes DownloadOn from
	 * transTime. The nested addresses keep their own ddate.
	 */
	public void getCustomerDataFromServerResponseNew(customer customer, String transTime){
		ContentValues cv = new ContentValues();
		cv.put("CustomerID", customer.cid);
		cv.put("CustomerGUID", customer.cguid);
		cv.put("FirstName", customer.fname);
		cv.put("MiddleName", customer.mname);
		cv.put("LastName", customer.lname);
		cv.put("FullName", customer.fullname);
		cv.put("Email", customer.email);
		cv.put("MobileNo", customer.mobno);

		cv.put("Bill_AddressGUID", customer.billaddguid);
		cv.put("Ship_AddressGUID", customer.shipaddguid);
		cv.put("Bill_AddressID", customer.billaddid);
		cv.put("Ship_AddressID", customer.shipaddid);

		cv.put("CreatedOn", customer.createdon);
		cv.put("ModifiedOn", customer.modifiedon);
		cv.put("DownloadOn", transTime);

		cv.put("BusinessUnitGUID", customer.buguid);
		cv.put("OrganizationGUID", customer.orgguid);
		if(customer.custcode != null)
			cv.put("CustomerCode", customer.custcode);		
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", "1");

		if(customer.billingaddress!=null)
		{
			ArrayList<addr> arrayListAddr=new ArrayList<addr>();
			arrayListAddr=customer.billingaddress.addr;
			if(arrayListAddr!=null && arrayListAddr.size()>0)
			{
				for(int i=0;i<arrayListAddr.size();i++)
				{
					getAddressDataFromServerResponse(arrayListAddr.get(i));
				}
			}
		}
		if(customer.shippingaddress!=null)
		{
			ArrayList<addr> arrayListAddr=new ArrayList<addr>();
			arrayListAddr=customer.shippingaddress.addr;
			if(arrayListAddr!=null && arrayListAddr.size()>0)
			{
				for(int i=0;i<arrayListAddr.size();i++)
				{
					getAddressDataFromServerResponse(arrayListAddr.get(i));
				}
			}
		}

		DBAdapter.insertRow("Customer", cv);
	}
	
	
	/**
	 * Inserts an Address row from an addr record with SyncStatus "1" and ActiveStatus forced to
	 * "1". The server's active flag is not used.
	 */
	public void getAddressDataFromServerResponse(addr ad) {
		ContentValues cv = new ContentValues();
		cv.put("AddressID", ad.addrid);
		cv.put("AddressGUID", ad.addrguid);
		cv.put("AddressTypeID", ad.addrtypeid);
		cv.put("ObjectID", ad.addrobjid);
		cv.put("ObjectGUID", ad.addrobjguid);
		cv.put("ObjectTypeID", ad.addrobjtypeid);
		cv.put("FirstName", ad.fname);
		cv.put("MiddleName", ad.mname);
		cv.put("LastName", ad.lname);
		cv.put("Address1", ad.addr1);
		cv.put("Address2", ad.addr2);
		cv.put("City", ad.city);
		cv.put("StateID", ad.stateid);
		cv.put("CountryID", ad.countryid);
		cv.put("Zip", ad.zip);
		
		cv.put("Phone1", ad.phone1);
		cv.put("Phone2", ad.phone2);
		cv.put("Mobile1", ad.mobile1);
		cv.put("Mobile2", ad.mobile2);
		cv.put("Fax", ad.fax);
		cv.put("Email1", ad.email1);
		cv.put("Email2", ad.email2);
		
		cv.put("CreatedBy", ad.createdby);
		cv.put("CreatedOn", ad.createdon);
        cv.put("ModifiedBy", ad.modifiedby);
		cv.put("ModifiedOn", ad.modifiedon);
		cv.put("DownloadedOn", ad.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", "1");


		DBAdapter.insertRow("Address", cv);
	}
	
	
	/**
	 * Overload for the ad record type, with the same column mapping and forced flags as the addr
	 * version.
	 */
	public void getAddressDataFromServerResponse(ad ad) {
		ContentValues cv = new ContentValues();
		cv.put("AddressID", ad.addrid);
		cv.put("AddressGUID", ad.addrguid);
		cv.put("AddressTypeID", ad.addrtypeid);
		cv.put("ObjectID", ad.addrobjid);
		cv.put("ObjectGUID", ad.addrobjguid);
		cv.put("ObjectTypeID", ad.addrobjtypeid);
		cv.put("FirstName", ad.fname);
		cv.put("MiddleName", ad.mname);
		cv.put("LastName", ad.lname);
		cv.put("Address1", ad.addr1);
		cv.put("Address2", ad.addr2);
		cv.put("City", ad.city);
		cv.put("StateID", ad.stateid);
		cv.put("CountryID", ad.countryid);
		cv.put("Zip", ad.zip);
		
		cv.put("Phone1", ad.phone1);
		cv.put("Phone2", ad.phone2);
		cv.put("Mobile1", ad.mobile1);
		cv.put("Mobile2", ad.mobile2);
		cv.put("Fax", ad.fax);
		cv.put("Email1", ad.email1);
		cv.put("Email2", ad.email2);
		
		cv.put("CreatedBy", ad.createdby);
		cv.put("CreatedOn", ad.createdon);
        cv.put("ModifiedBy", ad.modifiedby);
		cv.put("ModifiedOn", ad.modifiedon);
		cv.put("DownloadedOn", ad.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", "1");


		DBAdapter.insertRow("Address", cv);
	}

	/**
	 * Stores one downloaded transaction log. Each call first purges every local TransactionLog row
	 * that is still unsynced and active. For a batch of N logs the purge runs N times, and only
	 * the first run finds rows unless new local rows appear in between.
	 */
	public void getTransLogDataFromServerResponse(translog translog){
		
		//Delete the local TransactionLog records that are not yet synced.
		Cursor cur=DBAdapter.getAllRows("TransactionLog", "SyncStatus = '0' AND ActiveStatus = '1' ");
		if(cur != null && cur.getCount() >0){
			// Columns are read before any move, so this loop relies on getAllRows returning a
			// cursor already placed on its first row. moveToNext then advances one row per pass.
			for(int i=0; i < cur.getCount(); i++){
				String transLogGUID = cur.getString(cur.getColumnIndex("TransLogGUID"));
				DBAdapter.deleteRow("TransactionLog", "TransLogGUID = '"+transLogGUID +"'");
				cur.moveToNext();
			}
		}
		if(cur!=null)
		{
			cur.close();
		}
		
		ContentValues cv = new ContentValues();
		cv.put("TransLogID", translog.translogid);
		cv.put("TransLogGUID", translog.translogguid);
		cv.put("TransType", translog.transtype);
		cv.put("TransActionType", translog.transactiontype);
		cv.put("IsTrackSaleByInventory", translog.issalebyinventory);
		cv.put("InventoryGUID", translog.invguid);
		// A null frominvguid is replaced by the constant GUID shown, so this variant never stores
		// null in FromInventoryGUID. The New variant stores null as given.
		if(translog.frominvguid != null){
			cv.put("FromInventoryGUID", translog.frominvguid);
		}else{
			cv.put("FromInventoryGUID", "00000000-0000-0000-0000-000000000000");
		}
		cv.put("BusinessOrderGUID ", translog.boguid);
		cv.put("BusinessOrderLineItemGUID", translog.bolguid);
		cv.put("SalesOrderGUID", translog.salesorderguid);
		cv.put("SalesOrderLineItemGUID ", translog.solguid);
		cv.put("TransCategoryID ", translog.transcatid);
		cv.put("InventoryItemGUID", translog.invitemguid);
		cv.put("ProductGUID", translog.productguid);
		cv.put("SalesOrderGUID", translog.salesorderguid);
		cv.put("AvailableQuantityBeforeTrans", translog.avlqtybeforetrans);
		cv.put("TransQuantity", translog.transqty);
		cv.put("TotalQuantityAfterTrans", translog.totalqtyaftertrans);
		cv.put("UnitPurchasePrice", translog.unitpurprice);
		cv.put("UnitSalePrice", translog.unitsaleprice);
		cv.put("UnitID", translog.unitid);
		boolean hasLowercase;
		// Example: unitguid empty and unitid "7" looks up the Unit row with UnitID '7'. If that
		// returns "ABC-1", which has no lower-case letters, "abc-1" is stored. If the lookup finds
		// nothing, the result is null, which counts as lower-case, and null is stored.
		if (getUGuidFromUnit(translog.unitid, translog.unitguid) == null || !getUGuidFromUnit(translog.unitid, translog.unitguid).equals(getUGuidFromUnit(translog.unitid, translog.unitguid).toUpperCase())) {
			hasLowercase = true;
		}
		else {
			hasLowercase = false;
		}
		if(hasLowercase == false) {
			String unitGuidLowerCase = getUGuidFromUnit(translog.unitid, translog.unitguid).toLowerCase();
			cv.put("UnitGUID", unitGuidLowerCase);
		}
		else {
			cv.put("UnitGUID", getUGuidFromUnit(translog.unitid, translog.unitguid));
		}
		cv.put("TransDate", translog.transdate);
		cv.put("TransByUserID", translog.transbyuserid);
		cv.put("TransLocationTypeID", translog.transloctypeid);
		cv.put("TransDeviceID", translog.transdeviceid);
		cv.put("TransDeviceTypeID", translog.transdevicetypeid);
		cv.put("DownloadOn", translog.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("TransactionLog", cv);
		
		
	}
	/**
	 * Same purge and insert as getTransLogDataFromServerResponse, with DownloadOn taken from
	 * transTime. FromInventoryGUID and UnitGUID are stored exactly as obtained, without the
	 * replacement or lower-casing.
	 */
	public void getTransLogDataFromServerResponseNew(translog translog, String transTime){
		
		//Delete the local TransactionLog records that are not yet synced.
		Cursor cur=DBAdapter.getAllRows("TransactionLog", "SyncStatus = '0' AND ActiveStatus = '1' ");
		if(cur != null && cur.getCount() >0){
			for(int i=0; i < cur.getCount(); i++){
				String transLogGUID = cur.getString(cur.getColumnIndex("TransLogGUID"));
				DBAdapter.deleteRow("TransactionLog", "TransLogGUID = '"+transLogGUID +"'");
				cur.moveToNext();
			}
		}
		if(cur!=null)
		{
			cur.close();
		}
		
		ContentValues cv = new ContentValues();
		cv.put("TransLogID", translog.translogid);
		cv.put("TransLogGUID", translog.translogguid);
		cv.put("TransType", translog.transtype);
		cv.put("TransActionType", translog.transactiontype);
		cv.put("IsTrackSaleByInventory", translog.issalebyinventory);
		cv.put("InventoryGUID", translog.invguid);
		cv.put("FromInventoryGUID", translog.frominvguid);
		cv.put("BusinessOrderGUID ", translog.boguid);
		cv.put("BusinessOrderLineItemGUID", translog.bolguid);
		cv.put("SalesOrderGUID", translog.salesorderguid);
		cv.put("SalesOrderLineItemGUID ", translog.solguid);
		cv.put("TransCategoryID ", translog.transcatid);
		cv.put("InventoryItemGUID", translog.invitemguid);
		cv.put("ProductGUID", translog.productguid);
		cv.put("SalesOrderGUID", translog.salesorderguid);
		cv.put("AvailableQuantityBeforeTrans", translog.avlqtybeforetrans);
		cv.put("TransQuantity", translog.transqty);
		cv.put("TotalQuantityAfterTrans", translog.totalqtyaftertrans);
		cv.put("UnitPurchasePrice", translog.unitpurprice);
		cv.put("UnitSalePrice", translog.unitsaleprice);
		cv.put("UnitID", translog.unitid);
		cv.put("UnitGUID", getUGuidFromUnit(translog.unitid, translog.unitguid));
		cv.put("TransDate", translog.transdate);
		cv.put("TransByUserID", translog.transbyuserid);
		cv.put("TransLocationTypeID", translog.transloctypeid);
		cv.put("TransDeviceID", translog.transdeviceid);
		cv.put("TransDeviceTypeID", translog.transdevicetypeid);
		cv.put("DownloadOn", transTime);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("TransactionLog", cv);
		
		
	}
	
	/**
	 * Returns unGuid unchanged when it is non-empty. Otherwise, when unitId is given, it reads
	 * UnitGUID from the Unit row with that ID. Either way it can return null or "" if nothing
	 * better is found.
	 */
	private String getUGuidFromUnit(String unitId, String unGuid){
		//To get UnitGUID if unitguid is null or empty
		
		String unitGUID = unGuid;
		if(unitGUID == null || unitGUID.equals("")){
			if(unitId != null && !unitId.equalsIgnoreCase("")){
				Cursor curUnit = DBAdapter.query("Select UnitGUID from Unit where UnitID = "+sqlLiteral(unitId), null);
				// The value comes from the cursor's current row, which again relies on query
				// returning a cursor positioned on a row.
				if (curUnit != null && curUnit.getCount() > 0) {
					for (int i = 0; i < curUnit.getCount(); i++) {
						unitGUID = curUnit.getString(curUnit.getColumnIndex("UnitGUID"));
					}
					curUnit.moveToNext();
				}
				
				if(curUnit != null){
					curUnit.close();
				}
				
			}
		}
		
		return unitGUID;
	}
	
	/**
	 * Inserts a transaction log for a sales order with the same lower-casing of UnitGUID as the
	 * first variant. It does not purge unsynced local logs, so local pending rows survive.
	 */
	public void getTransLogDataFromServerResponseForSalesOrder(translog translog){
		
		ContentValues cv = new ContentValues();
		cv.put("TransLogID", translog.translogid);
		cv.put("TransLogGUID", translog.translogguid);
		cv.put("TransType", translog.transtype);
		cv.put("TransActionType", translog.transactiontype);
		cv.put("IsTrackSaleByInventory", translog.issalebyinventory);
		cv.put("InventoryGUID", translog.invguid);
		cv.put("FromInventoryGUID", translog.frominvguid);
		cv.put("BusinessOrderGUID ", translog.boguid);
		cv.put("BusinessOrderLineItemGUID", translog.bolguid);
		cv.put("SalesOrderGUID", translog.salesorderguid);
		cv.put("SalesOrderLineItemGUID ", translog.solguid);
		cv.put("TransCategoryID ", translog.transcatid);
		cv.put("InventoryItemGUID", translog.invitemguid);
		cv.put("ProductGUID", translog.productguid);
		cv.put("SalesOrderGUID", translog.salesorderguid);
		cv.put("AvailableQuantityBeforeTrans", translog.avlqtybeforetrans);
		cv.put("TransQuantity", translog.transqty);
		cv.put("TotalQuantityAfterTrans", translog.totalqtyaftertrans);
		cv.put("UnitPurchasePrice", translog.unitpurprice);
		cv.put("UnitSalePrice", translog.unitsaleprice);
		cv.put("UnitID", translog.unitid);
		boolean hasLowercase;
		if (getUGuidFromUnit(translog.unitid, translog.unitguid) == null || !getUGuidFromUnit(translog.unitid, translog.unitguid).equals(getUGuidFromUnit(translog.unitid, translog.unitguid).toUpperCase())) {
			hasLowercase = true;
		}
		else {
			hasLowercase = false;
		}
		if(hasLowercase == false) {
			String unitGuidLowerCase = getUGuidFromUnit(translog.unitid, translog.unitguid).toLowerCase();
			cv.put("UnitGUID", unitGuidLowerCase);
		}
		else {
			cv.put("UnitGUID", getUGuidFromUnit(translog.unitid, translog.unitguid));
		}
		cv.put("TransDate", translog.transdate);
		cv.put("TransByUserID", translog.transbyuserid);
		cv.put("TransLocationTypeID", translog.transloctypeid);
		cv.put("TransDeviceID", translog.transdeviceid);
		cv.put("TransDeviceTypeID", translog.transdevicetypeid);
		cv.put("DownloadOn", translog.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", "1");

		DBAdapter.insertRow("TransactionLog", cv);
		
		
	}
	
	/**
	 * Inserts one DeviceFilterSettings row from a df record as received.
	 */
	public void insertDeviceFilterDetails(df df) {
		ContentValues cv = new ContentValues();
		cv.put("DeviceFilterSettingID", df.dfsid);
		cv.put("EntityName", df.entname);
		cv.put("Type", df.type);
		cv.put("Value", df.value);
		cv.put("DownloadedOn", df.ddate);
		cv.put("ActiveStatus", df.activestatus);
		DBAdapter.insertRow("DeviceFilterSettings", cv);
	}
	
	/**
	 * Inserts the Category row first, then tries to fetch its image through cm.getByteFromUrl.
	 * Only when bytes arrive does it save them and point ImageUrl at the local copy; a null result
	 * leaves ImageUrl unset.
	 */
	public  void getCategoryDataFromServer(ct ctd){
		
		ContentValues cv = new ContentValues();
		cv.put("CategoryID", ctd.cid);
		cv.put("CategoryGUID", ctd.cguid);
		cv.put("OrganizationGUID", ctd.orgguid);
		cv.put("BusinessUnitGUID", ctd.buguid);
		cv.put("OwnerUserID", ctd.usrid);
		cv.put("Name", ctd.cname);
		cv.put("Description", ctd.desc);
		cv.put("CategoryLevel", ctd.clbl);
		cv.put("ImageExt", ctd.imgextn); 
		cv.put("StorageType", ctd.storagety);
		cv.put("Sequence", ctd.seq);
		cv.put("IsSystemDefined", ctd.issysdefine); 
		cv.put("CreatedOn", ctd.createdon);
		cv.put("ModifiedOn", ctd.modifiedon);
		cv.put("DownloadOn", ctd.ddate);
		cv.put("ActiveStatus", ctd.activestatus);
		cv.put("SyncStatus", "1");
		
		DBAdapter.insertRow("Category", cv);
		
		byte[] b=cm.getByteFromUrl(ctd.imgurl);
		if(b != null){
		cm.saveCategoryImageInGallery(ctd.cname, ctd.imgextn, b);
		ContentValues cv1 = new ContentValues();
		// Name and extension are joined with nothing between them, so imgextn has to carry its own
		// separator for the path to read name.ext.
		cv1.put("ImageUrl", CommonMethods.productImageFolderPath+ctd.cname+ctd.imgextn); 
		DBAdapter.updateAllRow("Category", cv1, "CategoryGUID = "+sqlLiteral(ctd.cguid));
		}
		
	}

	/**
	 * Joins stack frames with no separator and stops once the text reaches 300 characters. For
	 * example, with 80-character frames it stops after the fourth frame at 320, so the result can
	 * exceed 300 by up to one frame. An empty trace gives "".
	 */
	public String getStackTrace(Exception e)
	{
		String stackTraceError = "";
		StackTraceElement[] ste = e.getStackTrace();
		for(int i=0;i<ste.length;i++)
		{
			stackTraceError = stackTraceError+ste[i];
			if(stackTraceError.length() >= 300)
				break;
		}
		return stackTraceError;
		
	}
	
	/**
	 * Same 300-character truncation as getStackTrace, for an OutOfMemoryError.
	 */
	public String getOutOffMemoryStackTrace(OutOfMemoryError e)
	{
		String stackTraceError = "";
		StackTraceElement[] ste = e.getStackTrace();
		for(int i=0;i<ste.length;i++)
		{
			stackTraceError = stackTraceError+ste[i];
			if(stackTraceError.length() >= 300)
				break;
		}
		return stackTraceError;
		
	}
	
	/**
	 * Queues a device-side error: the next numeric ID, a random UUID for matching the server
	 * reply, a timestamp, and SyncStatus "0" until updateAfterResponseErrorLog flips it.
	 */
	public void insertErrorLog(String smallMessage,String error,String moduleInfo)
	{
		ContentValues contval = new ContentValues();
		UUID errorLogGUID = UUID.randomUUID();
		// getErrorLogID returns null if the stored maximum cannot be parsed, and that null is then
		// written as the ID.
		contval.put("ErrorLogID", getErrorLogID());
		contval.put("ErrorLogGUID", errorLogGUID.toString());
		contval.put("SmallMessage", smallMessage);
		contval.put("Message", error);
		contval.put("ModuleInfo", moduleInfo);
		contval.put("AddedOn", new CommonMethods(ctx).dateTimeToSave());
		contval.put("SyncStatus", "0");
		contval.put("ActiveStatus", "1");
		DBAdapter.insertRow("ErrorLog", contval);
		
	}

	
	/**
	 * Marks the local error log whose GUID the server echoed back as synced. It also copies the
	 * server's ID and active flag onto that row.
	 */
	public void updateAfterResponseErrorLog(Errorlog errorlog)
	{
		ContentValues contval = new ContentValues();
		contval.put("ErrorLogID", errorlog.elid);
		contval.put("SyncStatus", "1");
		contval.put("ActiveStatus", errorlog.activestatus);
		DBAdapter.updateAllRow("ErrorLog", contval, "ErrorLogGUID = "+sqlLiteral(errorlog.elguid));
		
	}

	/**
	 * String.valueOf turns null into the text "null", so a null argument becomes the quoted
	 * literal 'null' rather than SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	//Next ErrorLogID: highest stored ID plus one, or "0" when the table is empty
	public String getErrorLogID() {
		// MAX over an empty table still returns one row holding NULL, so the count check passes
		// and the "0" branch handles the empty table.
		Cursor cur = DBAdapter.query("SELECT Max(ErrorLogID) AS MaxErrorLogID FROM ErrorLog ", null);
		String ErrorLogID = null;
		if (cur != null && cur.getCount() > 0) {
			try{
			if (cur.getString(cur.getColumnIndex("MaxErrorLogID")) != null) {
				// Example: a stored maximum of "41" yields "42". A non-numeric maximum throws
				// inside the try, and null is returned.
				ErrorLogID = (Integer.parseInt(cur.getString(cur.getColumnIndex("MaxErrorLogID"))) + 1)+"";}
			else {
				ErrorLogID = "0";
			}}
			catch(Exception e){e.printStackTrace();}
		}
		if(cur != null){
			cur.close();
		}
		return ErrorLogID;
	}
	
	
	/**
	 * Inserts a BusinessOrderLineItems row from a downloaded line. The order ID and GUID come from
	 * the caller's arguments rather than the line record, so the caller decides which order the
	 * line belongs to.
	 */
	public void insertBusinessOrderLineItemsDetails(bol businessOrderLineItem, String BusinessOrderGUId, String boid) {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderLineItemID", businessOrderLineItem.bolid);
		cv.put("BusinessOrderLineItemGUID", businessOrderLineItem.bolguid);
		cv.put("UserBusinessOrderLineItemID", businessOrderLineItem.ubolid);
		cv.put("BusinessOrderLineItemUserTransID", businessOrderLineItem.transunitid);
		cv.put("BusinessOrderLineItemUserTransGUID", businessOrderLineItem.bolutguid);
		cv.put("BusinessOrderID", boid);
		cv.put("BusinessOrderGUID", BusinessOrderGUId);
		cv.put("ProductGUID", businessOrderLineItem.prodguid);
		cv.put("TransUnitGUID", businessOrderLineItem.transunitguid);
		cv.put("ConversionFactorFromTransUnitID", businessOrderLineItem.confactfromtransunitid);
		cv.put("UnitGUID", businessOrderLineItem.unitguid);
		cv.put("CurrencyID", businessOrderLineItem.currid);
		cv.put("CurrentItemOrderStatusID", businessOrderLineItem.curritmodrstatusid);
		cv.put("QuantityOrdered", businessOrderLineItem.qtyorder);
		cv.put("QuantityCancelled", businessOrderLineItem.qtycancel);
		cv.put("QuantityFulfilled", businessOrderLineItem.qtyfulfill);
		cv.put("RequestDeliveryOn", businessOrderLineItem.reqdelon);
		cv.put("IsFulfilled", businessOrderLineItem.isfulfill);
		cv.put("OrderFulfilledOn", businessOrderLineItem.odrfulfillon);
		cv.put("UnitPurchasePriceOnOrder", businessOrderLineItem.unitpurpriceonodr);
		cv.put("UnitPurchasePriceOnFulfill", businessOrderLineItem.unitpurpriceonful);
		cv.put("TotalPurchasePriceOnOrder", businessOrderLineItem.totpurpriceonodr);
		cv.put("TotalPurchasePriceOnFulfill", businessOrderLineItem.totpurpriceonful);
		cv.put("OrderItemNote", businessOrderLineItem.odritmnote);
		cv.put("ShipTo_ContactName", businessOrderLineItem.shipcontactname);
		cv.put("ShipTo_AddressGUID", businessOrderLineItem.shipaddrguid);
		cv.put("CreatedBy", businessOrderLineItem.createdby);
		cv.put("CreatedOn", businessOrderLineItem.createdon);
		cv.put("ModifiedBy", businessOrderLineItem.modifiedby);
		cv.put("ModifiedOn", businessOrderLineItem.modifiedon);
		cv.put("DownloadOn", businessOrderLineItem.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", businessOrderLineItem.activestatus);

		DBAdapter.insertRow("BusinessOrderLineItems", cv);
	}

	/**
	 * Inserts a BusinessOrderLineItemUserTrans row from the downloaded transaction-unit record,
	 * with no lookup first.
	 */
	public void insertBusinessOrderLineItemUserTransDetails(bolut bolutrans) {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderLineItemUserTransID", bolutrans.bolutid);
		cv.put("BusinessOrderLineItemUserTransGUID", bolutrans.bolutguid);
		cv.put("TransUnitGUID", bolutrans.transunitguid);
		cv.put("QuantityOrdered", bolutrans.transqtyordered);
		cv.put("QuantityCancelled", bolutrans.transqtycancelled);
		cv.put("QuantityFulfilled", bolutrans.transqtyfulfilled);
		cv.put("UnitPurchasePriceOnOrder", bolutrans.transunitpurpriceonodr);
		cv.put("UnitPurchasePriceOnFulfill", bolutrans.transunitpurpriceonful);
		cv.put("TotalPurchasePriceOnOrder", bolutrans.transtotpurpriceonodr);
		cv.put("TotalPurchasePriceOnFulfill", bolutrans.transtotpurpriceonful);
		cv.put("CreatedBy", bolutrans.transcreatedby);
		cv.put("CreatedOn", bolutrans.transcreatedon);
		cv.put("ModifiedBy", bolutrans.transmodifiedby);
		cv.put("ModifiedOn", bolutrans.transmodifiedon);
		cv.put("DownloadOn", bolutrans.ddate);
		cv.put("SyncStatus","1");
		cv.put("ActiveStatus", bolutrans.transActiveStatus);

		DBAdapter.insertRow("BusinessOrderLineItemUserTrans", cv);
	}

/**
 * Inserts a SignatureCapture row in which every listed column is an empty string.
 */
void insertSignatureCaptureDetails() {
	ContentValues cv = new ContentValues();
	cv.put("SignatureCaptureId", "");
	cv.put("DocumentId", "");
	cv.put("SignatureTextHTML", "");
	cv.put("SignatureText", "");
	cv.put("SignatureAcceptedHTML", "");
	cv.put("SignatureAccepted", "");
	cv.put("SignaturePath", "");
	cv.put("PrintName", "");
	cv.put("IsSignReview", "");
	cv.put("IP", "");
	cv.put("Latitude", "");
	cv.put("Longitude", "");
	cv.put("SignOnDate", "");
	cv.put("SignatureType", "");
	cv.put("UserID", "");
	cv.put("DeviceGUID", "");
	cv.put("DeviceTypeId", "");
	cv.put("CreatedBy", "");
	cv.put("CreatedOn", "");
	cv.put("ModifiedBy", "");
	cv.put("ModifiedOn", "");
	cv.put("ActiveStatus", "");
	
	
	DBAdapter.insertRow("SignatureCapture", cv);
}

	//END OF InsertData
}
