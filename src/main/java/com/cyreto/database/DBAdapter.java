/*
 * Wraps one SQLite connection that is held in static fields, so every helper can be called without
 * an instance. The constructor stores the context and builds the helper, and open() fetches a
 * writable database. The static insert, update, delete and query methods depend on that database,
 * and most of them call db.isOpen() directly on the field. Writes come in three shapes: SQL text
 * assembled from ContentValues with quoted literals, insertWithOnConflict with replace, and a
 * compiled statement with 21 parameters for stored files. Reads return cursors already moved to
 * the first row, or single values taken from key-value tables such as UserSettings, with a
 * fallback when no row matches. Most errors are logged and turned into -1, false or null instead
 * of being thrown.
 */
package com.cyreto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DBAdapter {
	private final static String TAG = "DBAdapter";

	public static String ROWID = "";

	// This value must be updated when the DB gets updated
	public static final int DATABASE_VERSION = 6;

	public static String DATABASE_NAME = "GoodsOrder.db";
	public static String DB_PATH = "/data/data/com.cyreto.goodsorder/databases/";

	// Added to insert image in DB
	private static final String INSERT_IMAGE = "INSERT OR REPLACE into StoredFile (StoredFileID, StoredFileGUID, FileObjectID, FileObjectGUID, FileObjectTypeID, StroredFileTypeID, FileName, FileDescription, StorageType, FileExt, FileUrl, FileBinary, ContentTypeID, MimeType, ContentLength, Sequence, DateAdded, AddedBy, DateModified, ModifiedBy, IsDefault) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Shared by every instance and every static method. It stays null until open() runs, and each
	 * later call to open() replaces it with whatever the current helper returns.
	 */
	private static SQLiteDatabase db;
	private static Context context = null;

	/**
	 * Every construction overwrites this helper and the static context, so close() only ever
	 * closes the most recently built helper.
	 */
	private static DatabaseHelper DBHelper;

	public DBAdapter(Context ctx) {
		DBAdapter.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Returns this so construction and opening can be chained. It must run before any static
	 * method that touches db, because those methods read the field without creating it.
	 */
	public DBAdapter open() throws SQLException {
		DBAdapter.db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Delegates to the helper's createDataBase(). An IOException is only printed here, so the
	 * caller gets no sign that the copy or creation failed.
	 */
	public void createTables() throws SQLException {
		try {
			DBHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears organization data but leaves AppSettings, SystemUser, Organization, BusinessUnit and
	 * the other setup tables, which ALL_TABLE_DELETE also clears. VACUUM comes last so the file is
	 * compacted after every delete. SQLite refuses VACUUM while a transaction is open.
	 */
	private static final String ORG_TABLE_DELETE[] = {
			"DELETE FROM Address;",
			"DELETE FROM BusinessOrder;",
			"DELETE FROM BusinessOrderLineItems;",
			"DELETE FROM BusinessOrderLineItemUserTrans;",
			"DELETE FROM SalesOrderLineItemUserTrans;",
			"DELETE FROM BusinessOrderVendorContactMap;",
			"DELETE FROM Category;",
			"DELETE FROM Contact;",
			"DELETE FROM ContactType;",
			"DELETE FROM DownloadStatus;",
			"DELETE FROM EmailDraft;",
			"DELETE FROM EmailTemplate;",
			"DELETE FROM ErrorLog;",
			"DELETE FROM Customer;",
			"DELETE FROM InventoryItems;",
			"DELETE FROM OrderStatusLog;",
			"DELETE FROM Product;",
			"DELETE FROM ProductCategoryMap;",
			"DELETE FROM ProductUnitConversion;",
			"DELETE FROM ProductUnitMap;",
			"DELETE FROM SalesOrder;",
			"DELETE FROM SalesOrderLineItems;",
			"DELETE FROM StoredFile;",
			"DELETE FROM StringMap;",
			"DELETE FROM StringMapObjectType;",
			"DELETE FROM TransactionLog;",
			"DELETE FROM Vendor;",
			"DELETE FROM VendorCategory;",
			"DELETE FROM VendorContactMap;",
			"VACUUM"
	};

	private static final String Sales_Person_DELETE [] = {
			"DELETE FROM SalesPersons;",
			"VACUUM"
	};

	/**
	 * Superset used by deleteTables(); it also empties users, roles, settings and units, so the
	 * app holds no login or organization data afterwards.
	 */
	private static final String ALL_TABLE_DELETE[] = {
			"DELETE FROM Address;",
			"DELETE FROM AppSettings;",
			"DELETE FROM BusinessOrder;",
			"DELETE FROM BusinessOrderLineItems;",
			"DELETE FROM BusinessOrderLineItemUserTrans;",
			"DELETE FROM BusinessOrderVendorContactMap;",
			"DELETE FROM BusinessUnit;",
			"DELETE FROM Category;",
			"DELETE FROM Contact;",
			"DELETE FROM ContactType;",
			"DELETE FROM Customer;",
			"DELETE FROM DeletedRecordLog;",
			"DELETE FROM DownloadStatus;",
			"DELETE FROM EmailDraft;",
			"DELETE FROM EmailTemplate;",
			"DELETE FROM ErrorLog;",
			"DELETE FROM Inventory;",
			"DELETE FROM InventoryItems;",
			"DELETE FROM OrderStatusLog;",
			"DELETE FROM Organization;",
			"DELETE FROM Payment;",
			"DELETE FROM PaymentEntityMap;",
			"DELETE FROM Product;",
			"DELETE FROM ProductCategoryMap;",
			"DELETE FROM ProductUnitConversion;",
			"DELETE FROM ProductUnitMap;",
			"DELETE FROM Role;",
			"DELETE FROM SalesOrder;",
			"DELETE FROM SalesOrderLineItemInvItemMap;",
			"DELETE FROM SalesOrderLineItems;",
			"DELETE FROM SalesOrderLineItemUserTrans;",
			"DELETE FROM SignatureCapture;",
			"DELETE FROM StoredFile;",
			"DELETE FROM StringMap;",
			"DELETE FROM StringMapObjectType;",
			"DELETE FROM SystemFile;",
			"DELETE FROM SystemUser;",
			"DELETE FROM SystemUserRole;",
			"DELETE FROM TimeZones;",
			"DELETE FROM TransactionLog;",
			"DELETE FROM Unit;",
			"DELETE FROM UnitType;",
			"DELETE FROM Vendor;",
			"DELETE FROM VendorCategory;",
			"DELETE FROM VendorContactMap;",
			"VACUUM"
	};

	/**
	 * Runs the statements in array order inside one try. The first statement that fails stops the
	 * loop, its message is logged, and the tables after it keep their rows.
	 */
	public static void deleteOrganizationTables() throws SQLException {
		if (db.isOpen()) {
			try {
				for (int i = 0; i < ORG_TABLE_DELETE.length; i++) {
					db.execSQL(ORG_TABLE_DELETE[i]);
				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
	}

	/**
	 * Empties SalesPersons and then compacts the file, with the same stop-on-first-failure
	 * behaviour as the other bulk deletes.
	 */
	public static void deleteSalesPersonTables() throws SQLException {
		if (db.isOpen()) {
			try {
				for (int i = 0; i < Sales_Person_DELETE.length; i++) {
					db.execSQL(Sales_Person_DELETE[i]);
				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
	}

	/**
	 * Wipes every table listed in ALL_TABLE_DELETE. The caller cannot tell from the return whether
	 * every statement ran, because failures are only logged.
	 */
	public static void deleteTables() throws SQLException {
		if (db.isOpen()) {
			try {
				for (int i = 0; i < ALL_TABLE_DELETE.length; i++) {
					db.execSQL(ALL_TABLE_DELETE[i]);
				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
	}

	/**
	 * Closes through the helper, which closes the database it handed out. The db field keeps
	 * pointing at the closed object, so later isOpen() checks return false instead of throwing.
	 */
	public static void close() {
		if (db.isOpen()) {
			DBHelper.close();
		}
	}

	/**
	 * Builds the SQL text by hand instead of binding values. Keys come from valueSet(), and each
	 * name is appended together with its own value, so pairs stay aligned whatever the iteration
	 * order. Every value is sent as a quoted string literal, and SQLite column affinity then
	 * converts it. The method returns 1 on success rather than a row id, and -1 for empty data or
	 * any failure.
	 */
	public static long insertRow(String TABLE_NAME, ContentValues data) {
		long result = -1;
		String colName = "";
		String colValue = "";
		try {
			if (data.size() > 0) {
				ArrayList<String> keys = new ArrayList<String>();
				Set<Map.Entry<String, Object>> valSet = data.valueSet();
				for (Map.Entry<String, Object> entry : valSet) {
					keys.add(entry.getKey());
				}
				for (int i = 0; i < keys.size(); ++i) {
					// Skips values that are Java null and also values that are the text "null", so
					// such columns take the table default. Example: {Name="O'Neil", Qty=3,
					// Note=null} becomes ( Name, Qty ) VALUES( 'O''Neil', '3' ).
					if (data.getAsString(keys.get(i)) != null && !data.getAsString(keys.get(i)).equals("null")) {
						// Both strings are non-empty only after the first kept column, so the
						// comma goes before every column except the first.
						if (!colName.equals("") && !colValue.equals("")) {
							colName += ", ";
							colValue += ", ";
						}
						colName += keys.get(i);
						// Doubling each single quote keeps an apostrophe inside the literal, as
						// SQL string syntax requires.
						colValue += "\'" + data.getAsString(keys.get(i)).replaceAll("\'", "\'\'") + "\'";
					}
				}
				// If every value was skipped, the column list is empty, the statement is rejected,
				// and the result stays -1. OR REPLACE deletes any row that clashes on a unique key
				// before inserting, so columns not supplied fall back to their defaults.
				String query = "INSERT OR REPLACE INTO " + TABLE_NAME + " ( " + colName + " ) VALUES( " + colValue + " );";
				db.execSQL(query);
				result = 1;


				Log.i("DataBaseInsertion", "Inserted SuccessFully!!!!!!!!!!!!");

			}

		} catch (SQLException ex) {
			Log.d(TAG, ex.getMessage());
		} catch (Exception ex) {
			Log.d(TAG, ex.getMessage());
		}

		return result;
	}

	/**
	 * Same assembly as insertRow, but it uses a plain INSERT. A clash on a unique or primary key
	 * therefore raises SQLException, which is logged, and the method returns -1 instead of
	 * replacing the row.
	 */
	public static long insertValue(String TABLE_NAME, ContentValues data) {
		long result = -1;
		String colName = "";
		String colValue = "";
		try {
			if (data.size() > 0) {
				ArrayList<String> keys = new ArrayList<String>();
				Set<Map.Entry<String, Object>> valSet = data.valueSet();
				for (Map.Entry<String, Object> entry : valSet) {
					keys.add(entry.getKey());
				}
				for (int i = 0; i < keys.size(); ++i) {
					if (data.getAsString(keys.get(i)) != null && !data.getAsString(keys.get(i)).equals("null")) {
						if (!colName.equals("") && !colValue.equals("")) {
							colName += ", ";
							colValue += ", ";
						}
						colName += keys.get(i);
						colValue += "\'" + data.getAsString(keys.get(i)).replaceAll("\'", "\'\'") + "\'";
					}
				}
				String query = "INSERT  INTO " + TABLE_NAME + " ( " + colName + " ) VALUES( " + colValue + " );";
				db.execSQL(query);
				result = 1;


				Log.i("DataBaseInsertion", "Inserted SuccessFully From Webservice!!!!!!!!!!!!");

			}

		} catch (SQLException ex) {
			Log.d(TAG, ex.getMessage());
		} catch (Exception ex) {
			Log.d(TAG, ex.getMessage());
		}
		return result;
	}

	/**
	 * The condition is raw WHERE text with no arguments, and a null condition deletes every row.
	 * The result is true only when at least one row was removed.
	 */
	public static boolean deleteRow(String TABLE_NAME, String condition) {
		boolean result = false;
		if (db.isOpen()) {
			try {
				if (db.delete(TABLE_NAME, condition, null) > 0) {
					result = true;
				} else {
					result = false;
				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return result;
	}

	/** deleteRow with the condition's values as parameters (?). */
	public static boolean deleteRow(String TABLE_NAME, String condition, String[] conditionArgs) {
		// Only SQLException is caught here, so other runtime exceptions reach the caller, unlike
		// the two-argument version.
		boolean result = false;
		if (db.isOpen()) {
			try {
				result = db.delete(TABLE_NAME, condition, conditionArgs) > 0;
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return result;
	}

	/**
	 * The only query helper that also checks db for null, so it returns null instead of throwing
	 * before open(). The cursor is returned even when it is empty, with moveToFirst having
	 * returned false, so callers test getCount(). Callers own the cursor and must close it.
	 */
	public static Cursor query(String query, String[] selectionArgs) throws SQLException {
		Cursor mCursor = null;
		if (db != null && db.isOpen()) {
			try {
				mCursor = db.rawQuery(query, selectionArgs);
				if (mCursor != null) {
					mCursor.moveToFirst();
				}
			} catch (SQLException ex) {
				Log.d(TAG, "****" + ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, "***" + ex.getMessage());
			}
		}
		return mCursor;
	}

	/**
	 * Selects all columns for the raw WHERE text and leaves the cursor on the first row. It
	 * returns null when the database is closed or the query fails.
	 */
	public static Cursor getAllRows(String TABLE_NAME, String condition) {
		Cursor mCursor = null;
		if (db.isOpen()) {
			try {
				mCursor = db.query(TABLE_NAME, null, condition, null, null, null, null);
				if (mCursor != null) {
					mCursor.moveToFirst();
				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return mCursor;
	}
	
	/**
	 * Uses replace on conflict, so an existing row with the same unique key is swapped for the new
	 * values. The row id or -1 returned by insertWithOnConflict is discarded, and the message
	 * prints whatever the outcome.
	 */
	public static void insertSalesPerson(String TABLE_NAME , ContentValues data, String SalesPersonID){
		
		if (db.isOpen()) { 
				
			db.insertWithOnConflict(TABLE_NAME, null, data, db.CONFLICT_REPLACE);
			System.out.println(" =   Inserted Successfully ..... !!!!! ");
			
		  }
		}
	
	/**
	 * Same replace-on-conflict insert as insertSalesPerson, applied to the given table.
	 */
	public static void insertDocuments(String TABLE_NAME, ContentValues data, String documentGUID) {

		if (db.isOpen()) {
			
		    db.insertWithOnConflict(TABLE_NAME, null, data, db.CONFLICT_REPLACE);
			System.out.println(" =   Inserted Successfully ..... !!!!! ");
		}
	}
	/**
	 * Same replace-on-conflict insert. The bytes for the signature must already be in data for
	 * getSignature to decode them later.
	 */
	public static void insertSignature(String TABLE_NAME, ContentValues data, String salesOrderId) {

		if (db.isOpen()) {
			
		    db.insertWithOnConflict(TABLE_NAME, null, data, db.CONFLICT_REPLACE);
			System.out.println(" =   Inserted Successfully ..... !!!!! ");
		}
	}
	
	/**
	 * Walks every matching row and decodes each SignatureImage blob, so the bitmap from the last
	 * row is the one returned. A null blob raises an exception that is caught and logged.
	 * BitmapFactory returns null for bytes it cannot decode.
	 */
	public static Bitmap getSignature(String TABLE_NAME, String condition){
		Bitmap sendBitmap = null;
		byte[] imageDb ;
		if (db.isOpen()) {
			Cursor mCursor = null;
			try {
				mCursor = db.query(TABLE_NAME, null, condition, null,null, null, null);
						
				 if (mCursor != null && mCursor.moveToFirst()) {
					 do{
						  imageDb = mCursor.getBlob(mCursor.getColumnIndex("SignatureImage"));
						  System.out.println("imageDb+\"------\"+mCursor.getColumnIndex(\"SignatureImage\") = " +imageDb+"------"+ mCursor.getString(mCursor.getColumnIndex("SignatureCaptureId")));
						  sendBitmap = BitmapFactory.decodeByteArray(imageDb, 0, imageDb.length);
						 } while (mCursor.moveToNext());
				}
} catch (SQLException ex) {
	Log.d(TAG, ex.getMessage());
}catch (Exception ex) {
	Log.d(TAG, ex.getMessage());
} finally {
	if (mCursor != null) {
		mCursor.close();
	}
}
		}
		return sendBitmap;
	}
	/**
	 * Returns the named column from the last matching row, or null when nothing matches. A missing
	 * column makes getColumnIndex return -1, and the exception this causes is caught and logged.
	 */
	public static String getDBSingleField(String TABLE_NAME, String condition, String index) {
		Cursor mCursor = null;
		String sendName = null;
		if (db.isOpen()) {
			try {
				mCursor = db.query(TABLE_NAME, null, condition, null,null, null, null);
				 if (mCursor != null && mCursor.moveToFirst()) {
					 do{
						  sendName = mCursor.getString(mCursor.getColumnIndex(index));
					 } while (mCursor.moveToNext());
				 }
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			} finally {
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}
		return sendName;
	}

	/**
	 * Runs a DISTINCT query in which selArg fills the ? marks in condition. Like getAllRows, it
	 * returns the cursor already on its first row, and the caller must close it.
	 */
	public static Cursor getRow(String TABLE_NAME, String condition, String[] selArg) throws SQLException {
		Cursor mCursor = null;
		if (db.isOpen()) {
			try {
				mCursor = db.query(true, TABLE_NAME, null, condition, selArg, null, null, null, null);
				if (mCursor != null) {
					mCursor.moveToFirst();
				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return mCursor;
	}

	/**
	 * True only when at least one row changed. The log line is written for zero matches too, with
	 * the result appended.
	 */
	public static boolean updateAllRow(String TABLE_NAME, ContentValues data, String condition) {
		boolean result = false;
		if (db.isOpen()) {
			try {
				if (db.update(TABLE_NAME, data, condition, null) > 0) {
					result = true;
				} else {
					result = false;
				}
				Log.i("DataBaseUpdate", "Updated SuccessFully!!" + result);
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return result;
	}

	/** updateAllRow with the condition's values as parameters (?). */
	public static boolean updateAllRow(String TABLE_NAME, ContentValues data, String condition, String[] conditionArgs) {
		// Binds conditionArgs to the ? marks in condition. Only SQLException is caught, so other
		// runtime exceptions reach the caller.
		boolean result = false;
		if (db.isOpen()) {
			try {
				result = db.update(TABLE_NAME, data, condition, conditionArgs) > 0;
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return result;
	}

	/**
	 * True means execSQL did not throw. It says nothing about how many rows were affected.
	 */
	public static boolean executeQuery(String QUERY) {
		boolean result = false;
		if (db.isOpen()) {
			try {
				db.execSQL(QUERY);
				result = true;
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return result;
	}

	// Added to insert image in DB
	private static SQLiteStatement insertStmtImage;

	/**
	 * Does nothing when blob is null. Each call closes the previous compiled statement and
	 * compiles a fresh one. Every null string is bound as "", because SQLiteStatement.bindString
	 * rejects null. Positions 1 to 21 follow the column list of INSERT_IMAGE, with the file bytes
	 * at 12. No exceptions are caught here.
	 */
	public static void insertDataInImage(String storedFileID, String storedFileGUID, String fileobjectid, String fileobjectGUID, String fileobjecttypeid,
			String storedfiletypeid, String filename, String fileDescription, String storagetype, String extension, String filepath,
			byte[] blob, String contenttypeid, String mime, String contentLength, String sequence, String dateAdded,
			String addedBy, String dateModified, String modifiedBy, String isDefault) {

		if (blob != null) {

			if (insertStmtImage != null) {
				insertStmtImage.close();
			}
			insertStmtImage = db.compileStatement(INSERT_IMAGE);
			insertStmtImage.bindString(1, (storedFileID == null ? "" : storedFileID));
			insertStmtImage.bindString(2, (storedFileGUID == null ? "" : storedFileGUID));
			insertStmtImage.bindString(3, (fileobjectid == null ? "" : fileobjectid));
			insertStmtImage.bindString(4, (fileobjectGUID == null ? "" : fileobjectGUID));
			insertStmtImage.bindString(5, (fileobjecttypeid == null ? "" : fileobjecttypeid));
			insertStmtImage.bindString(6, (storedfiletypeid == null ? "" : storedfiletypeid));
			insertStmtImage.bindString(7, (filename == null ? "" : filename));
			insertStmtImage.bindString(8, (fileDescription == null ? "" : fileDescription));
			insertStmtImage.bindString(9, (storagetype == null ? "" : storagetype));
			insertStmtImage.bindString(10, (extension == null ? "" : extension));
			insertStmtImage.bindString(11, (filepath == null ? "" : filepath));
			insertStmtImage.bindBlob(12, blob);
			insertStmtImage.bindString(13, (contenttypeid == null ? "" : contenttypeid));
			insertStmtImage.bindString(14, (mime == null ? "" : mime));
			insertStmtImage.bindString(15, (contentLength == null ? "" : contentLength));
			insertStmtImage.bindString(16, (sequence == null ? "" : sequence));
			insertStmtImage.bindString(17, (dateAdded == null ? "" : dateAdded));
			insertStmtImage.bindString(18, (addedBy == null ? "" : addedBy));
			insertStmtImage.bindString(19, (dateModified == null ? "" : dateModified));
			insertStmtImage.bindString(20, (modifiedBy == null ? "" : modifiedBy));
			insertStmtImage.bindString(21, (isDefault == null ? "" : isDefault));
			insertStmtImage.execute();

		}
	}

	/**
	 * getAllRows leaves the cursor on the first matching row, so the first SettingValue for the
	 * key is read. If no row matches, or the database is closed, it returns "". The key getters
	 * below follow the same pattern.
	 */
	public static String getORGGUID() {
		Cursor cur1 = getAllRows("UserSettings", "SettingKey = 'OrganizationGUID'");
		String orgCurrent = "";
		if (cur1 != null && cur1.getCount() > 0) {
			orgCurrent = cur1.getString(cur1.getColumnIndex("SettingValue"));
		}

		if (cur1 != null) {
			cur1.close();
		}

		return orgCurrent;
	}

	/**
	 * Reads OrganizationID from UserSettings, or returns "" when the key is absent.
	 */
	public static String getORGID() {
		Cursor cur1 = getAllRows("UserSettings", "SettingKey = 'OrganizationID'");
		String orgCurrent = "";
		if (cur1 != null && cur1.getCount() > 0) {
			orgCurrent = cur1.getString(cur1.getColumnIndex("SettingValue"));
		}

		if (cur1 != null) {
			cur1.close();
		}

		return orgCurrent;
	}

	/**
	 * Reads BusinessUnitGUID from UserSettings, or returns "" when the key is absent.
	 */
	public static String getBUGUID() {

		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'BusinessUnitGUID'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	/**
	 * Reads BusinessUnitID from UserSettings, or returns "" when the key is absent.
	 */
	public static String getBUID() {

		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'BusinessUnitID'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	/**
	 * Reads WorkingMode from UserSettings. Callers compare the returned text themselves, and get
	 * "" when the key is absent.
	 */
	public static String getMode() {

		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'WorkingMode'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	public static String getSaleOPtion() {

		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'SaleOption'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	public static String getMinDeliveryDate() {
		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'MinDeliveryDate'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	/**
	 * Reads StockAdjustmentRule from UserSettings, or returns "" when the key is absent.
	 */
	public static String getStockAdjustmentRule() {

		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'StockAdjustmentRule'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	public static String getCurrencyId() {

		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'CurrencyID'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	public static String getShipmentType() {

		String buCurrent = "";
		Cursor cur2 = getAllRows("UserSettings", "SettingKey = 'ShipmentType'");
		if (cur2 != null && cur2.getCount() > 0) {
			buCurrent = cur2.getString(cur2.getColumnIndex("SettingValue"));
		}
		if (cur2 != null) {
			cur2.close();
		}
		return buCurrent;
	}

	/**
	 * String.valueOf turns a null ID into the text "null", so the ? is bound to that text instead
	 * of SQL NULL. The method returns null when no state matches.
	 */
	public static String getStateName(String StateID) {
		String stateName = null;
		Cursor cur = query("SELECT * FROM State WHERE StateID=?", new String[] { String.valueOf(StateID) });
		if (cur != null && cur.getCount() > 0) {
			stateName = cur.getString(cur.getColumnIndex("StateName"));
		}

		if (cur != null) {
			cur.close();
		}
		return stateName;
	}

	public static String getCountryName(String countryID) {

		String countryName = null;
		// Binds the ID as text in the same way and reads the Name column of the first match.
		Cursor cur = query("SELECT * FROM Country WHERE CountryID=?", new String[] { String.valueOf(countryID) });
		if (cur != null && cur.getCount() > 0) {
			countryName = cur.getString(cur.getColumnIndex("Name"));
		}

		if (cur != null) {
			cur.close();
		}

		return countryName;
	}

	/**
	 * The built-in service address is the fallback. The first ServerSettings row whose IsApplied
	 * is '1' replaces it.
	 */
	public static String getServerUrl() {

		String serverUrl = null;
		serverUrl = "https://web1.service-host.example/mobilesvc/handler.ashx";
		Cursor cur = getAllRows("ServerSettings", "IsApplied = '1'");
		if (cur != null && cur.getCount() > 0) {
			serverUrl = cur.getString(cur.getColumnIndex("ServiceUrl"));
		}
		if (cur != null) {
			cur.close();
		}

		return serverUrl;
	}

	public static String getDefaultUnit(String unitid) {
		String unitName = null;
		// Looks the unit up by its GUID, not by a numeric id, and returns its full name or null.
		Cursor cur = query("SELECT * FROM Unit WHERE UnitGUID = ?", new String[] { String.valueOf(unitid) });
		if (cur != null && cur.getCount() > 0) {
			unitName = cur.getString(cur.getColumnIndex("UnitFullName"));
		}

		if (cur != null) {
			cur.close();
		}
		return unitName;
	}

	/**
	 * Falls back to 2 decimal places when no PriceDecimalScale row exists. A stored value is read
	 * with getInt.
	 */
	public static int getPriceDecimalScale() {
		int i = 2;
		Cursor cur = getAllRows("UserSettings", "SettingKey = 'PriceDecimalScale'");
		if (cur != null && cur.getCount() > 0) {
			i = cur.getInt(cur.getColumnIndex("SettingValue"));
		}

		if (cur != null) {
			cur.close();
		}

		return i;
	}

	/**
	 * Same as the price scale: 2 unless a QuantityDecimalScale row exists.
	 */
	public static int getQuantityDecimalScale() {
		int i = 2;
		Cursor cur = getAllRows("UserSettings", "SettingKey = 'QuantityDecimalScale'");
		if (cur != null && cur.getCount() > 0) {
			i = cur.getInt(cur.getColumnIndex("SettingValue"));
		}

		if (cur != null) {
			cur.close();
		}

		return i;
	}

	public static String getDateFormat() {

		String format = "yyyy-MM-dd";
		Cursor cur = getAllRows("UserSettings", "SettingKey = 'DateFormatDevice'");
		// The default pattern is kept when the row is missing or its value is null or empty. Only
		// a non-empty stored pattern replaces it.
		if (cur != null && cur.getCount() > 0
				&& cur.getString(cur.getColumnIndex("SettingValue")) != null
				&& !cur.getString(cur.getColumnIndex("SettingValue")).equalsIgnoreCase("")) {
			format = cur.getString(cur.getColumnIndex("SettingValue"));
		}

		if (cur != null) {
			cur.close();
		}

		return format;
	}

	public static String getDateTimeFormat() {

		String format = "yyyy-MM-dd HH:mm:ss";
		// Same fallback rule as getDateFormat, applied to the date-time pattern.
		Cursor cur = getAllRows("UserSettings", "SettingKey = 'DateTimeFormatDevice'");
		if (cur != null && cur.getCount() > 0
				&&cur.getString(cur.getColumnIndex("SettingValue")) != null
				&& !cur.getString(cur.getColumnIndex("SettingValue")).equalsIgnoreCase("")) {
			format = cur.getString(cur.getColumnIndex("SettingValue"));
		}

		if (cur != null) {
			cur.close();
		}

		return format;
	}

	public static String getLoginId() {
		String loginId = null;
		// Reads SystemUser with no condition, so when several users are stored, the first row the
		// query returns supplies the login.
		Cursor usercur = getAllRows("SystemUser", null);
		if (usercur != null && usercur.getCount() > 0
				&&usercur.getString(usercur.getColumnIndex("LoginID")) != null) {

			loginId = usercur.getString(usercur.getColumnIndex("LoginID"));
		}
		if (usercur != null) {
			usercur.close();
		}
		return loginId;
	}

	public static String getPassword() {
		String password = null;
		// Same first-row read of SystemUser, returning the stored Password column as is.
		Cursor usercur = getAllRows("SystemUser", null);
		if (usercur != null && usercur.getCount() > 0
				&&usercur.getString(usercur.getColumnIndex("Password")) != null) {

			password = usercur.getString(usercur.getColumnIndex("Password"));
		}
		if (usercur != null) {
			usercur.close();
		}
		return password;
	}


	/**
	 * If no row matches, moveToFirst fails and getString throws. The exception is caught, and the
	 * default "false" is returned. A row whose column is NULL returns null instead.
	 */
	public static String getLotSetting(String TABLE_NAME , String condition , String index) {
		String value = "false";
		Cursor mCursor = null;
		if (db.isOpen()) {
			try {
				mCursor = db.query(TABLE_NAME, null, condition, null,null, null, null);

				if(mCursor != null) {
					mCursor.moveToFirst();
					value = mCursor.getString(mCursor.getColumnIndex(index));
				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			} finally {
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}
		return value;
	}

	public static boolean getUniqueLotNumberByDB(String lotNo) {
		Cursor mCursor = null;


		// The setting counts as on when parseBoolean accepts it, which ignores case, or when the
		// text is exactly "true".
		boolean autogenTable = Boolean.parseBoolean( getLotSetting("UserSettings" , "SettingKey = 'LotNoIsUnique'" , "SettingValue"));
		String strAutogenTable= getLotSetting("UserSettings" , "SettingKey = 'LotNoIsUnique'" , "SettingValue");
		if (autogenTable || strAutogenTable.equals("true")) {

			// Returns true only when uniqueness is on, InventoryItems already holds this lot
			// number, and the lot number is not empty. The early return still runs the finally
			// block, so the cursor is closed.
			if (db.isOpen()) {
				try {
					mCursor = db.query( "InventoryItems", null, "LotNumber = ?", new String[] { String.valueOf(lotNo) }, null, null, null);

					if(mCursor.getCount()>0 && !lotNo.equals("")) {
						return true;
					}

				} catch (SQLException ex) {
					Log.d(TAG, ex.getMessage());
				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			}

		}

		return false;
	}


	/**
	 * Returns the LotNumber of the first item with this GUID. The stored text "null" becomes "".
	 * When no item matches, getString throws, the exception is logged, and the method returns
	 * null.
	 */
	public static String getLotNumberByDB(String invGUID) {
		Cursor mCursor = null;
		String value= null;

			if (db.isOpen()) {
				try {
					mCursor = db.query( "InventoryItems", null, "InventoryItemGUID = ?", new String[] { String.valueOf(invGUID) },null, null, null);

					if(mCursor != null) {
						mCursor.moveToFirst();
						value = mCursor.getString(mCursor.getColumnIndex("LotNumber"));

						if(value.equals("null")) {
							value = "";
						}
						System.out.println("value = " +value);
					}
				} catch (SQLException ex) {
					Log.d(TAG, ex.getMessage());
				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			}


		return value;
	}

	/**
	 * Same lookup as getLotNumberByDB, reading ItemExpiryDate instead, with the same "null" to ""
	 * mapping.
	 */
	public static String getExpiryDateByDB(String invGUID) {
		Cursor mCursor = null;
		String value= null;

			if (db.isOpen()) {
				try {
					mCursor = db.query( "InventoryItems", null, "InventoryItemGUID = ?", new String[] { String.valueOf(invGUID) },null, null, null);

					if(mCursor != null) {
						mCursor.moveToFirst();
						value = mCursor.getString(mCursor.getColumnIndex("ItemExpiryDate"));

						if(value.equals("null")) {
							value = "";
						}
						System.out.println("value = " +value);
					}
				} catch (SQLException ex) {
					Log.d(TAG, ex.getMessage());
				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			}


		return value;
	}


	public static String getLastInsertedLotNumber() {
		Cursor mCursor = null;
		String value = null;

		if (db.isOpen()) {
			try {
				// The result is the next id after the highest InventoryItemId, and coalesce gives
				// 0 when the table is empty. Example: ids 1 to 7 give "8", while an empty table
				// gives 0, which becomes "1" below.
				mCursor = db.rawQuery("select coalesce(max(InventoryItemId)+1,0) from InventoryItems;", null);

				if(mCursor != null) {
					mCursor.moveToFirst();
					value = mCursor.getString(0);

					if(value.equals("0")) {
						value = "1";
					}

					System.out.println("value = " +value);
				}
				else {
					value = "0";
					System.out.println("value = " +value);

				}
			} catch (SQLException ex) {
				Log.d(TAG, ex.getMessage());
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			} finally {
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}


		return value;
	}

	/**
	 * Returns false only when the lot number already exists and the LotNoIsUnique setting is on.
	 * It returns true in every other case, including when uniqueness is off.
	 */
	public static boolean existLotNumber( String lotNo){
		String sql ="SELECT LotNumber FROM InventoryItems WHERE LotNumber=?";

		boolean isUniqueBool = Boolean.valueOf( getLotSetting("UserSettings" , "SettingKey = 'LotNoIsUnique'" , "SettingValue"));
		String isUniqueStr= getLotSetting("UserSettings" , "SettingKey = 'LotNoIsUnique'" , "SettingValue");

		Cursor lotCursor = db.rawQuery(sql, new String[] { String.valueOf(lotNo) });
		int lotCount = lotCursor.getCount();
		lotCursor.close();
		if(lotCount>0 && ( isUniqueBool || isUniqueStr.equals("true"))){
			return false;
		}
		else{
			return true;
		}

	}




	/**
	 * Removes every row from SalesPerson without checking whether the database is open.
	 */
	public static void clearTable(){
		db.delete("SalesPerson", null, null);
	}

	/**
	 * True when CFMetaData holds at least one row, whatever its ActiveStatus.
	 */
	public static boolean checkCustomField(){
		String sql = "SELECT count(*) FROM CFMetaData";
		Cursor cursor = db.rawQuery(sql, null);
		int cnt = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		if(cnt >0){
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Maps each label to its column name for active custom fields on the active Product table.
	 * HashMap keeps no order, so ORDER BY only decides which entry wins when two fields share a
	 * label: the one with the later Sequence.
	 */
	public static HashMap<String, String> getCustomFieldLabels(){
		HashMap<String, String> hm = new HashMap<String, String>();

		String sql = "Select CFName, CFLabel from CFMetaData where TableID = "
		+ "(Select TableId from GTables where TableName = \"Product\" and ActiveStatus = 1) "
		+ "and ActiveStatus = 1 ORDER BY Sequence ASC";

		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			hm.put(cursor.getString(cursor.getColumnIndex("CFLabel")), cursor.getString(cursor.getColumnIndex("CFName")) );
		}
		cursor.close();


		return hm;
	}


	public static String getCUstomFieldValue(String columnName, String productGUID){
		String cfValue = "";

		// A column name cannot be bound as a parameter, so it is quoted as an identifier, with any
		// inner double quote doubled. The product GUID is bound normally.
		String sql = "Select \""+columnName.replace("\"", "\"\"")+"\" from Product where ProductGUID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(productGUID) });
		// Reads only the first product row, and returns "" when no product matches or the cell is
		// NULL.
		if(cursor.moveToNext()){
			if (cursor.isNull(0)) {
				Log.w("No value", "Cell is empty");
				cfValue = "";
			}
			else{
				Log.w("Value is present", "There is a value");
				System.out.println(cursor.getString(cursor.getColumnIndex(columnName)));
				cfValue =  cursor.getString(cursor.getColumnIndex(columnName));
			}
		}
		cursor.close();


		return cfValue;
	}

	public static ArrayList<String> getCUstomFieldDropDownValue(String columnName,String dpLabel, String  dpValue){
		ArrayList<String> cfValue = new ArrayList<String>();

		// Returns every non-null OptionName whose OptionValue equals dpValue for the column
		// registered under columnName. If several CFMetaData rows share that name, SQLite's scalar
		// subquery uses only the first one.
		String sql = "Select OptionName from GTableColOptions where ColumnID = (Select ColumnID from CFMetaData where CFName = ?) AND OptionValue = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(columnName), String.valueOf(dpValue) });
		while(cursor.moveToNext()){
			if (cursor.isNull(0)) {
				Log.w("No value", "Cell is empty");
			}
			else{
				Log.w("Value is present", "There is a value");
				cfValue.add(cursor.getString(cursor.getColumnIndex("OptionName")));
			}
		}
		cursor.close();

		return cfValue;
	}

}
