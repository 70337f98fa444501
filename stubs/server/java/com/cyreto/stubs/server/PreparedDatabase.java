/*
 * Part of the stand-in for the app's web service (tests and the start command only): the
 * database the server prepares for an account that has set itself up, which UserSettings'
 * first save downloads (GetStorageByOwnership "1", GetDatabaseFtpUrl_V2) in place of
 * GoodsOrder.db: the app's own schema (the database the build makes from src/main/sql/schema.sql)
 * holding the account's rows the app reads: this server as the applied server, the user and its
 * role, the organization, business units and locations, the units, the user settings, and the
 * payment types (Cash, Cheque, Credit Card) under the owner's id. Zipped, as the app unzips it.
 */
package com.cyreto.stubs.server;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.cyreto.webservices.EncryptorHelper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PreparedDatabase {
    static final String[] PAYMENT_TYPES = {"Cash", "Cheque", "Credit Card"};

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
        rows(db, "Organization", account.table("Organization").values(), "OrganizationGUID:orgguid OrganizationID:orgid Name:orgname "
                + "Description:orgdesc ParentOrganizationGUID:parentorgguid OwnerUserID:userid IsRegistered:isregd CreatedOn:createdon "
                + "ModifiedOn:modifiedon DownloadedOn:ddate ActiveStatus:activestatus");
        rows(db, "BusinessUnit", account.table("BusinessUnit").values(), "BusinessUnitGUID:buguid BusinessUnitID:buid Name:name "
                + "Description:desc OrganizationGUID:orgguid ParentBusinessUnitID:parentbuid OwnerUserID:userid CurrencyID:currid "
                + "EMailAddress:emailid CreatedOn:createdon ModifiedOn:modifiedon DownloadedOn:ddate SyncStatus:=1 ActiveStatus:activestatus");
        rows(db, "Inventory", account.table("Inventory").values(), "InventoryGUID:invguid InventoryID:invid OrganizationGUID:orgguid "
                + "BusinessUnitGUID:buguid OwnerUserID:uinvid Name:name Description:description CreatedOn:createdon DownloadOn:ddate "
                + "SyncStatus:=1 ActiveStatus:activestatus");
        rows(db, "Unit", server.reference.units, "UnitGUID:uguid UnitID:uid UnitTypeID:utypeid UnitName:uname UnitFullName:ufullname "
                + "Description:desc IsSystemDefined:sysdefined IsDefault:isdefault ModifiedOn:modifiedon ActiveStatus:activestatus");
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
    }

    /** One row a live record, its columns from the record's fields ("Column:field", or "Column:=value"). */
    private static void rows(SQLiteDatabase db, String table, Collection<ObjectNode> records, String columns) {
        for (ObjectNode record : records) {
            if (Data.isDeleted(record)) continue;
            ContentValues cv = new ContentValues();
            for (String pair : columns.split(" ")) {
                String[] names = pair.split(":");
                cv.put(names[0], names[1].startsWith("=") ? names[1].substring(1) : Data.text(record, names[1]));
            }
            db.insertOrThrow(table, null, cv);
        }
    }
}
