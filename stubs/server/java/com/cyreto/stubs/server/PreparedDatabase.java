/*
 * Part of the stand-in for the app's web service (tests and the start command only): the
 * database the server prepares for an account that has set itself up, which UserSettings'
 * first save downloads (GetStorageByOwnership "1", GetDatabaseFtpUrl_V2) in place of
 * GoodsOrder.db: the app's own schema (the database the build makes from src/main/sql/schema.sql)
 * holding the account's rows the app reads: this server as the applied server, the user and its
 * role with the role's details and the role types, the units and their conversions, the user settings, the payment
 * types (Cash, Cheque, Credit Card) under the owner's id, and every live record the account holds,
 * as its list carries it, in the tables and columns the app's downloads write it to (TABLES).
 * Zipped, as the app unzips it.
 */
package com.cyreto.stubs.server;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.webservices.EncryptorHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PreparedDatabase {
    static final String[] PAYMENT_TYPES = {"Cash", "Cheque", "Credit Card"};
    /**
     * Where the app's downloads (the login's lists, UserSettings' GetLists, InsertData,
     * CommonMethods.storeList) write the records of a target, or the rows that its records nest
     * along a path ("SalesOrder solineitems.sol"): the table and its "Column:field" pairs.
     */
    private static final String[][] TABLES = {
            {"Organization", "Organization", "OrganizationGUID:orgguid OrganizationID:orgid Name:orgname Description:orgdesc "
                    + "ParentOrganizationGUID:parentorgguid OwnerUserID:userid IsRegistered:isregd CreatedOn:createdon "
                    + "ModifiedOn:modifiedon DownloadedOn:ddate ActiveStatus:activestatus"},
            {"BusinessUnit", "BusinessUnit", "BusinessUnitGUID:buguid BusinessUnitID:buid Name:name Description:desc "
                    + "OrganizationGUID:orgguid ParentBusinessUnitID:parentbuid OwnerUserID:userid CurrencyID:currid EMailAddress:emailid "
                    + "CreatedOn:createdon ModifiedOn:modifiedon DownloadedOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"Inventory", "Inventory", "InventoryGUID:invguid InventoryID:invid OrganizationGUID:orgguid BusinessUnitGUID:buguid "
                    + "OwnerUserID:uinvid Name:name Description:description CreatedOn:createdon DownloadOn:ddate SyncStatus:=1 "
                    + "ActiveStatus:activestatus"},
            {"Category", "Category", "CategoryID:cid CategoryGUID:cguid OrganizationGUID:orgguid BusinessUnitGUID:buguid OwnerUserID:usrid "
                    + "Name:cname Description:desc CategoryLevel:clbl ImageExt:imgextn StorageType:storagety Sequence:seq "
                    + "IsSystemDefined:issysdefine CreatedOn:createdon ModifiedOn:modifiedon DownloadOn:ddate ActiveStatus:activestatus SyncStatus:=1"},
            {"Product", "Product", "ProductID:pid ProductGUID:pguid UserProductID:usrpid Name:pname ProductNumber:pno "
                    + "ProductNumberLabel:pnolabel Description:pdesc PurchasePrice:purprice SalePrice:saleprice UnitGUID:uguid "
                    + "OrganizationGUID:orgguid IsFreeProduct:isfree ShippingMethodType:shippingtype MinQtyForLowStock:minqtyforlowstock "
                    + "IsPublished:ispublished PublishedDate:publisheddate CanSale:cansale IsDisabled:isdisabled DisabledReason:disabledreason "
                    + "ProductType:producttype CreatedOn:createdon ModifiedOn:modifiedon DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"Product pcms.pcm", "ProductCategoryMap", "ProductCategoryMapID:pcmid ProductCategoryMapGUID:pcmguid ProductGUID:pguid "
                    + "CategoryGUID:categoryguid IsDefault:isdefault DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"Product pums.pum", "ProductUnitMap", "ProductUnitMapID:pumid ProductUnitMapGUID:pumguid ProductGUID:pguid UnitGUID:uguid "
                    + "IsEnabled:isenabled IsDefaultPurchaseUnit:isdefaultpurunit IsDefaultSaleUnit:isdefaultsaleunit CreatedOn:createdon "
                    + "ModifiedOn:modifiedon SyncStatus:=1 ActiveStatus:activestatus"},
            {"Product sf", "StoredFile", "StoredFileGUID:sfguid StoredFileID:sfid FileObjectID:pguid FileObjectGUID:pguid "
                    + "StroredFileTypeID:storefiletypeid FileName:sfguid FileExt:imgextn FileUrl:imgurl MimeType:mimetype IsDefault:isprimary "
                    + "ModifiedOn:modifiedon SyncStatus:=1 ActiveStatus:activestatus"},
            {"VendorCategory", "VendorCategory", "VendorCategoryID:vcid VendorCategoryGUID:vcguid OrganizationGUID:orgguid "
                    + "BusinessUnitGUID:buguid OwnerUserID:userid VendorCategoryName:vcname Description:desc ModifiedBy:modifiedby "
                    + "ModifiedOn:modifiedon CreatedBy:createdby CreatedOn:createdon DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"Vendor", "Vendor", "VendorID:vid VendorGUID:vendorguid VendorName:name Description:desc OrganizationGUID:orgguid "
                    + "BusinessUnitGUID:buguid OwnerUserID:userid VendorAddressGUID:vaddrguid VendorCategoryGUID:vcatguid VendorType:vtype "
                    + "CreatedOn:createdon ModifiedOn:modifiedon DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"Vendor vendorcontactmaps.vcm", "VendorContactMap", "VendorContactMapID:vcmid VendorContactMapGUID:vcmguid VendorGUID:vguid "
                    + "ContactGUID:contactguid DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"ContactType", "ContactType", "ContactTypeID:ctid ContactTypeGUID:ctguid ContactTypeName:ctname Description:desc "
                    + "OrganizationGUID:orgguid BusinessUnitGUID:buguid OwnerUserID:userid CreatedOn:createdon ModifiedOn:modifiedon "
                    + "DownloadedOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"Contact", "Contact", "ContactID:cid ContactGUID:cguid OrganizationGUID:orgguid BusinessUnitGUID:buguid OwnerUserID:userid "
                    + "ContactTypeGUID:typeguid FirstName:fname MiddleName:mname LastName:lname ContactName:cname Description:desc "
                    + "JobTitle:title Phone1:phone1 Phone1Ext:phone1ext Phone2:phone2 Phone2Ext:phone2ext Mobile1:mobile1 Mobile2:mobile2 "
                    + "Fax:fax Email1:email1 Email2:email2 CreatedOn:createdon ModifiedOn:modifiedon DownloadedOn:ddate SyncStatus:=1 "
                    + "ActiveStatus:activestatus"},
            {"Address", "Address", "AddressID:addrid AddressGUID:addrguid AddressTypeID:addrtypeid ObjectID:addrobjid "
                    + "ObjectGUID:addrobjguid ObjectTypeID:addrobjtypeid FirstName:fname MiddleName:mname LastName:lname Address1:addr1 "
                    + "Address2:addr2 City:city StateID:stateid CountryID:countryid Zip:zip Phone1:phone1 Phone2:phone2 Mobile1:mobile1 "
                    + "Mobile2:mobile2 Fax:fax Email1:email1 Email2:email2 CreatedBy:createdby CreatedOn:createdon ModifiedBy:modifiedby "
                    + "ModifiedOn:modifiedon DownloadedOn:ddate SyncStatus:=1 ActiveStatus:=1"},
            {"Customer", "Customer", "CustomerID:cid CustomerGUID:cguid FirstName:fname MiddleName:mname LastName:lname FullName:fullname "
                    + "Email:email MobileNo:mobno Bill_AddressGUID:billaddguid Ship_AddressGUID:shipaddguid Bill_AddressID:billaddid "
                    + "Ship_AddressID:shipaddid CreatedOn:createdon ModifiedOn:modifiedon DownloadOn:ddate BusinessUnitGUID:buguid "
                    + "OrganizationGUID:orgguid CustomerCode:custcode SyncStatus:=1 ActiveStatus:=1"},
            {"InventoryItems", "InventoryItems", "InventoryItemID:invitemid InventoryItemGUID:invitemguid InventoryGUID:invguid "
                    + "BusinessOrderGUID:boguid BusinessOrderLineItemGUID:bolguid ProductGUID:pguid QuantityFulfilled:qtyfulfill "
                    + "QuantitySold:qtysold QuantitySoldShipped:qtysoldshipped QuantityOnHand:qtyonhand UnitGUID:unitguid "
                    + "UnitPurchasePrice:unitpurprice UnitSalePrice:unitsaleprice ManufactureDate:manufacturedate "
                    + "ItemExpiryDate:itemexpirydate Description:itemnote CreatedOn:createdon ModifiedOn:modifiedon DownloadOn:ddate "
                    + "SyncStatus:=1 ActiveStatus:activestatus LotNumber:lotno"},
            {"TransactionLog", "TransactionLog", "TransLogID:translogid TransLogGUID:translogguid TransType:transtype "
                    + "TransActionType:transactiontype IsTrackSaleByInventory:issalebyinventory InventoryGUID:invguid "
                    + "FromInventoryGUID:frominvguid BusinessOrderGUID:boguid BusinessOrderLineItemGUID:bolguid SalesOrderGUID:salesorderguid "
                    + "SalesOrderLineItemGUID:solguid TransCategoryID:transcatid InventoryItemGUID:invitemguid ProductGUID:productguid "
                    + "AvailableQuantityBeforeTrans:avlqtybeforetrans TransQuantity:transqty TotalQuantityAfterTrans:totalqtyaftertrans "
                    + "UnitPurchasePrice:unitpurprice UnitSalePrice:unitsaleprice UnitID:unitid UnitGUID:unitguid TransDate:transdate "
                    + "TransByUserID:transbyuserid TransLocationTypeID:transloctypeid TransDeviceID:transdeviceid "
                    + "TransDeviceTypeID:transdevicetypeid DownloadOn:ddate SyncStatus:=1 ActiveStatus:=1"},
            {"BusinessOrder", "BusinessOrder", "BusinessOrderID:boid BusinessOrderGUID:boguid UserBusinessOrderID:usrboid "
                    + "OrganizationGUID:orgguid BusinessUnitGUID:buguid InventoryGUID:invguid OwnerUserID:usrid OrderNumber:odrno "
                    + "PriorityCode:priocode CurrentOrderStatusID:currstatusid OrderNote:note Invoice_Num:invnum Ref_Num:refnum "
                    + "CurrencyID:currid TotalOrderAmount:totorderamt FulfilledAmount:fulfillamt TotalFulfilledAmount:totfulfillamt "
                    + "TotalDiscountAmount:totdisamt DiscountPercentage:disper TotalDeliveryFee:totdelfee TotalSalesTax:totsaltx "
                    + "SalesTaxPercentage:saltxper TotalServiceTax:totservicetax ServiceTaxPercentage:servicetaxper OtherTax:othtax "
                    + "OtherTaxPercentage:othtaxper OtherTaxLabel:othtaxlbl TotalTax:tottax VendorGUID:vendorguid BillTo_AddressID:billtoaddrid "
                    + "ShipTo_AddressID:shiptoaddrid BillTo_AddressGUID:billtoaddrguid ShipTo_AddressGUID:shiptoaddrguid OrderOn:orderon "
                    + "RequestDeliveryOn:reqdelon IsOrderClosed:isorderclosed OrderClosedOn:orderclosedon CreatedBy:createdby "
                    + "CreatedOn:createdon ModifiedBy:modifiedby ModifiedOn:modifiedon DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"BusinessOrder bolineitems.bol", "BusinessOrderLineItems", "BusinessOrderLineItemID:bolid BusinessOrderLineItemGUID:bolguid "
                    + "UserBusinessOrderLineItemID:ubolid BusinessOrderLineItemUserTransID:transunitid "
                    + "BusinessOrderLineItemUserTransGUID:bolutguid BusinessOrderGUID:boguid ProductGUID:prodguid TransUnitGUID:transunitguid "
                    + "ConversionFactorFromTransUnitID:confactfromtransunitid UnitGUID:unitguid CurrencyID:currid "
                    + "CurrentItemOrderStatusID:curritmodrstatusid QuantityOrdered:qtyorder QuantityCancelled:qtycancel "
                    + "QuantityFulfilled:qtyfulfill RequestDeliveryOn:reqdelon IsFulfilled:isfulfill OrderFulfilledOn:odrfulfillon "
                    + "UnitPurchasePriceOnOrder:unitpurpriceonodr UnitPurchasePriceOnFulfill:unitpurpriceonful "
                    + "TotalPurchasePriceOnOrder:totpurpriceonodr TotalPurchasePriceOnFulfill:totpurpriceonful OrderItemNote:odritmnote "
                    + "ShipTo_ContactName:shipcontactname ShipTo_AddressGUID:shipaddrguid CreatedBy:createdby CreatedOn:createdon "
                    + "ModifiedBy:modifiedby ModifiedOn:modifiedon DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"BusinessOrder bolineitems.bol bolineitemusertrans.bolut", "BusinessOrderLineItemUserTrans",
                    "BusinessOrderLineItemUserTransID:bolutid BusinessOrderLineItemUserTransGUID:bolutguid TransUnitGUID:transunitguid "
                    + "QuantityOrdered:transqtyordered QuantityCancelled:transqtycancelled QuantityFulfilled:transqtyfulfilled "
                    + "UnitPurchasePriceOnOrder:transunitpurpriceonodr UnitPurchasePriceOnFulfill:transunitpurpriceonful "
                    + "TotalPurchasePriceOnOrder:transtotpurpriceonodr TotalPurchasePriceOnFulfill:transtotpurpriceonful "
                    + "CreatedBy:transcreatedby CreatedOn:transcreatedon ModifiedBy:transmodifiedby ModifiedOn:transmodifiedon "
                    + "DownloadOn:ddate SyncStatus:=1 ActiveStatus:transActiveStatus"},
            {"BusinessOrder bovendorcontactmaps.bovcm", "BusinessOrderVendorContactMap", "BusinessOrderVendorContactMapGUID:bovcmguid "
                    + "BusinessOrderVendorContactMapID:bovcmid BusinessOrderGUID:boguid VendorGUID:vguid ContactGUID:contactguid "
                    + "DownloadOn:ddate UploadedOn:udate SyncStatus:=1 ActiveStatus:activestatus"},
            {"SalesOrder", "SalesOrder", "SalesOrderID:soid SalesOrderGUID:soguid UserSalesOrderID:usrsoid OrderNumber:odrno "
                    + "CurrentOrderStatusID:currodrstatusid OrganizationGUID:orgguid BusinessUnitGUID:buguid OwnerUserID:usrid "
                    + "CourierName:courname PO_Num:ponum Ref_Num:refnum SalesPersonID:salespersonid TrackingNumber:tracknumb "
                    + "InventoryGUID:inventoryguid PriorityCode:pricode SalesOrderNote:note SaleOn:saleon CustomerGUID:custguid "
                    + "IsRegisteredCustomer:isregcust CustomerInstruction:custinst CurrencyID:currid SaleOrderAmount:soamt "
                    + "TotalAmountPayable:totamtpayble TotalDiscountAmount:totdisamt DiscountPercentage:dispersent TotalSalesTax:totsaletax "
                    + "TotalSalesTaxPercentage:totsaletaxpercent TotalServiceTax:totservtax TotalServiceTaxPercentage:totservtaxpercent "
                    + "OtherTax:othrtax OtherTaxPercentage:othertaxpercent OtherTaxLabel:othrtaxlbl TotalTax:tottax TotalDeliveryFee:totdelfee "
                    + "IsPickup:ispickup BillTo_AddressGUID:billaddrguid ShipTo_AddressGUID:shipaddrguid ExpectedDeliveryOn:expctdelon "
                    + "ActualDeliveryOn:actualdelon SaleUsingInventory:saleinvent SalesOptionID:salesoptionid IsClosed:isclosed "
                    + "ClosedOn:closedon CreatedBy:createdby CreatedOn:createdon ModifiedBy:modifiedby ModifiedOn:modifiedon DownloadOn:ddate "
                    + "SyncStatus:=1 ActiveStatus:activestatus SaleTypeUsing:saletypeusing"},
            {"SalesOrder solineitems.sol", "SalesOrderLineItems", "SalesOrderLineItemID:solid SalesOrderLineItemGUID:solguid "
                    + "UserSalesOrderLineItemID:usolid SalesOrderGUID:soguid InventoryGUID:invguid InventoryItemGUID:invitemguid "
                    + "SalesOrderLineItemUserTransID:solutid SalesOrderLineItemUserTransGUID:solutguid ProductGUID:prodguid "
                    + "CurrentItemOrderStatusID:curritmordrstatusid IsClosed:isclose UnitGUID:unitguid "
                    + "ConversionFactorFromTransUnitID:confactfromtransunitid TransUnitGUID:transunitguid CurrencyID:currid "
                    + "QuantitySold:qtysold UnitPurchasePrice:unitpurprice TotalPurchasePrice:totpurprice UnitSalePrice:unitsaleprice "
                    + "TotalSalesPrice:totsaleprice DiscountAmount:disamt DiscountPercentage:dispercent RequestDeliveryOn:reqdelon "
                    + "QuantityShipped:qtyship OrderShippedDate:ordrshipdate QuantityBackOrdered:qtybackorder QuantityCancelled:qtycancel "
                    + "ItemNote:itemnote ShipTo_AddressGUID:shiptoaddrguid SaleUsingInventory:saleinventory SalesOptionID:salesoptionid "
                    + "CompositeProductParentID:compositeproductparentid CompositeProductID:compositeproductid "
                    + "IsCompositeProduct:iscompositeproduct CreatedBy:createdby CreatedOn:createdon ModifiedBy:modifiedby "
                    + "ModifiedOn:modifiedon DownloadOn:ddate SyncStatus:=1 ActiveStatus:activestatus"},
            {"SalesOrder solineitems.sol solineitemusertrans.solut", "SalesOrderLineItemUserTrans", "SalesOrderLineItemUserTransID:solutid "
                    + "SalesOrderLineItemUserTransGUID:solutguid TransUnitGUID:tranutguid QuantitySold:qtysold UnitPurchasePrice:utpurprice "
                    + "TotalPurchasePrice:totpurprice UnitSalePrice:utsaleprice TotalSalesPrice:totsaleprice QuantityShipped:qtyshipped "
                    + "QuantityBackOrdered:qtybackordered QuantityCancelled:qtycancelled DiscountAmount:discamt "
                    + "DiscountPercentage:discpercent CreatedOn:createdon ModifiedOn:modifiedon DownloadOn:ddate SyncStatus:=1 "
                    + "ActiveStatus:activestatus"},
            {"SalesOrder solineitems.sol solinvitemsmaps.soliimap", "SalesOrderLineItemInvItemMap",
                    "SalesOrderLineItemInvItemMapID:solinvitemmapid SalesOrderLineItemInvItemMapGUID:solinvitemmapguid SalesOrderGUID:soguid "
                    + "SalesOrderLineItemGUID:solguid InventoryItemGUID:invitemguid QuantitySold:qtysold QuantityShipped:qtyshipped "
                    + "CreatedBy:createdby CreatedOn:createdon ModifiedBy:modifiedby ModifiedOn:modifiedon DownloadOn:ddate SyncStatus:=1 "
                    + "ActiveStatus:activestatus"},
            {"OrderStatusLog", "OrderStatusLog", "OrderStatusLogGUID:oslguid OrderStatusLogID:oslid OrderGUID:ordguid "
                    + "OrderTypeID:ordtypeid OrderStatusID:ordstid StatusDate:stdate Comment:cmt ModifiedOn:modifiedon DownloadOn:ddate "
                    + "SyncStatus:=1 ActiveStatus:activestatus"},
            {"Payment", "Payment", "PaymentID:payid PaymentGUID:payguid PaymentType:paytype PaymentDate:paydate Amount:amt RefNo:refno "
                    + "Note:note ModifiedBy:paymodby ModifiedOn:paymodon CreatedBy:paycreby CreatedOn:paycreon DownloadedOn:ddate "
                    + "SyncStatus:=1 ActiveStatus:payactivestatus"},
            {"Payment", "PaymentEntityMap", "PaymentEntityMapID:pemid PaymentEntityMapGUID:pemguid EntityTypeID:pementtypeid "
                    + "EntityID:pementid EntityGUID:pementguid PaymentID:pempayid PaymentGUID:pempayguid Amount:pemamt "
                    + "IsFullPayment:pemisfullpay ModifiedBy:pemmodifiedby ModifiedOn:pemmodifiedon CreatedBy:pemcreatedby "
                    + "CreatedOn:pemcreatedon DownloadedOn:ddate SyncStatus:=1 ActiveStatus:pemactivestatus"}};

    private PreparedDatabase() {
    }

    /** The account's database as a zip with one entry, GoodsOrder.db. */
    static byte[] zip(WebServiceStandIn server, Account account) throws Exception {
        File file = File.createTempFile("prepared", ".db");
        Files.copy(Paths.get("target", "db", "GoodsOrder.db"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            fill(db, server, account);
        } finally {
            db.close();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("GoodsOrder.db"));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        } finally {
            file.delete();
            new File(file.getPath() + "-journal").delete();
        }
        return bytes.toByteArray();
    }

    private static void fill(SQLiteDatabase db, WebServiceStandIn server, Account account) throws Exception {
        ContentValues serverRow = new ContentValues();
        serverRow.put("ServiceUrl", server.url());
        serverRow.put("IsSystemDefined", "0");
        serverRow.put("IsApplied", "1");
        db.insertOrThrow("ServerSettings", null, serverRow);
        ObjectNode user = account.user.deepCopy();
        user.put("pwd", EncryptorHelper.stringToHex(EncryptorHelper.AESEncryptString(account.password, WebServiceStandIn.PASSWORD_KEYS[0])));
        rows(db, "SystemUser", List.of(user), "SystemUserGUID:uguid SystemUserID:uid LoginID:lid Password:pwd IsBusinessOwner:isbuowner "
                + "FirstName:fname MiddleName:mname LastName:lname PrimaryEmailID:email AlternateEmailID:altemail IsRegistered:isregd "
                + "OwnerUserID:ownerid CreatedOn:createdon ModifiedOn:modifiedon DownloadOn:ddate ActiveStatus:activestatus");
        rows(db, "SystemUserRole", List.of(user), "SystemUserGUID:uguid SystemUserRoleID:rid SystemUserID:uid RoleID:rid ActiveStatus:activestatus");
        rows(db, "SystemUserRoleV2", List.of(user), "SystemUserRoleV2ID:uid SystemUserID:uid RoleID:rid CreatedBy:uid CreatedOn:createdon "
                + "ModifiedBy:uid ModifiedOn:modifiedon ActiveStatus:activestatus");
        rows(db, "RoleDetails", Data.items(UserCommands.roleDetails(account).data, "RoleDetails", "RoleDetail"), "RoleDetailID RoleID "
                + "PermissionObjectID PermissionTypeID ActiveStatus CreatedOn CreatedBy ModifiedOn ModifiedBy VersionNumber");
        rows(db, "RoleTypes", Data.items(UserCommands.roles(account, false).data, "RoleTypes", "RoleType"), "RoleTypeID RoleName "
                + "RoleDesc ActiveStatus CreatedOn CreatedBy");
        // the help files, each at the path the app saves it to (InsertData.insertSystemFileDetails)
        List<ObjectNode> files = new ArrayList<>();
        for (JsonNode file : server.reference.helpFiles(server.baseUrl())) {
            files.add(((ObjectNode) file).put("html", CommonMethods.helpFolder + file.get("filename").asText()));
        }
        rows(db, "SystemFile", files, "SystemFileID:sfid FileName:filename FileDescription:desc FileUrl:fileurl DownloadOn:ddate "
                + "ActiveStatus:activestatus");
        rows(db, "Help", files, "HelpID:sfid SectionName:filename HelpContextHtml:html DownloadedOn:ddate ActiveStatus:=1");
        rows(db, "Unit", server.reference.units, "UnitGUID:uguid UnitID:uid UnitTypeID:utypeid UnitName:uname UnitFullName:ufullname "
                + "Description:desc IsSystemDefined:sysdefined IsDefault:isdefault ModifiedOn:modifiedon ActiveStatus:activestatus");
        rows(db, "UnitConversion", server.reference.conversions, "FromUnitGUID:fromunitguid ToUnitGUID:tounitguid "
                + "ConversionFactor:conversionfactor ActiveStatus:activestatus");
        for (ObjectNode es : account.settings.values()) {
            ContentValues cv = new ContentValues();
            cv.put("SettingValue", Data.text(es, "settval"));
            cv.put("Note", Data.text(es, "notes"));
            cv.put("ModifiedOn", Data.text(es, "modifiedon"));
            cv.put("ActiveStatus", Data.text(es, "activestatus"));
            if (db.update("UserSettings", cv, "SettingKey = ?", new String[] {Data.text(es, "settkey")}) > 0) continue;
            cv.put("SettingKey", Data.text(es, "settkey"));
            cv.put("UserSettingID", DatabaseUtils.longForQuery(db, "SELECT ifnull(max(UserSettingID), 0) + 1 FROM UserSettings", null));
            db.insertOrThrow("UserSettings", null, cv);
        }
        ContentValues table = new ContentValues(), column = new ContentValues();
        table.put("TableID", 1);
        table.put("TableName", "Payment");
        table.put("ActiveStatus", 1);
        db.insertOrThrow("GTables", null, table);
        column.put("ColumnID", 1);
        column.put("ColumnName", "PaymentType");
        column.put("TableID", 1);
        column.put("ActiveStatus", 1);
        db.insertOrThrow("GTableColumns", null, column);
        for (int i = 0; i < PAYMENT_TYPES.length; i++) {
            ContentValues option = new ContentValues();
            option.put("OptionName", PAYMENT_TYPES[i]);
            option.put("OptionValue", String.valueOf(i + 1));
            option.put("ColumnID", 1);
            option.put("OwnerUserGroupID", account.uid);
            option.put("ActiveStatus", 1);
            db.insertOrThrow("GTableColOptions", null, option);
        }
        Data data = new Data(server, account);
        for (String[] target : TABLES) rows(db, target[1], records(data, target[0]), target[2]);
        // what the downloads take from another row: a product's default category (its default map) and primary image, a line's order id
        db.execSQL("UPDATE Product SET DefaultCategoryGUID = (SELECT CategoryGUID FROM ProductCategoryMap m "
                + "WHERE m.ProductGUID = Product.ProductGUID AND m.IsDefault IN ('1', 'true'))");
        db.execSQL("UPDATE Product SET PrimaryImageGUID = (SELECT StoredFileGUID FROM StoredFile f "
                + "WHERE f.FileObjectGUID = Product.ProductGUID AND f.IsDefault IN ('1', 'true'))");
        db.execSQL("UPDATE BusinessOrderLineItems SET BusinessOrderID = (SELECT BusinessOrderID FROM BusinessOrder b "
                + "WHERE b.BusinessOrderGUID = BusinessOrderLineItems.BusinessOrderGUID)");
    }

    /** The live records of a target as its list carries them, or the live rows they nest along the path. */
    private static List<ObjectNode> records(Data data, String from) {
        String[] path = from.split(" ");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode record : data.table(path[0]).values()) {
            if (!Data.isDeleted(record)) found.add(data.expand(Entities.ALL.get(path[0]), record));
        }
        for (int i = 1; i < path.length; i++) {
            List<ObjectNode> parents = found;
            found = new ArrayList<>();
            for (ObjectNode parent : parents) {
                JsonNode rows = parent;
                for (String name : path[i].split("\\.")) rows = rows.path(name);
                for (JsonNode row : rows) if (!Data.isDeleted((ObjectNode) row)) found.add((ObjectNode) row);
            }
        }
        return found;
    }

    /**
     * One row a live record, its columns from the record's fields ("Column:field", "Column" for a field of its name, or
     * "Column:=value"); a field the record lacks leaves its column null, as the app's model leaves it.
     */
    private static void rows(SQLiteDatabase db, String table, Collection<ObjectNode> records, String columns) {
        for (ObjectNode record : records) {
            if (Data.isDeleted(record)) continue;
            ContentValues cv = new ContentValues();
            for (String pair : columns.split(" ")) {
                String[] names = pair.split(":");
                String field = names[names.length - 1];
                cv.put(names[0], field.startsWith("=") ? field.substring(1) : record.hasNonNull(field) ? Data.text(record, field) : null);
            }
            db.insertOrThrow(table, null, cv);
        }
    }
}
