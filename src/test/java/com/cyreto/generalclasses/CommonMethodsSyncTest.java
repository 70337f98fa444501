/*
 * Drives each sync path from end to end against a WebServiceStandIn server and the app's database
 * under Robolectric. Before each test, logIn builds and opens the tables, points ServerSettings at
 * the server, registers an account and logs in through WebService. It then stores the session id,
 * the user id and a SystemUser row, which later calls and session renewal read. Each test writes
 * local rows marked SyncStatus "0", calls a CommonMethods upload or download, and checks both the
 * server's stored records and the local rows.
 */
package com.cyreto.generalclasses;

import android.content.ContentValues;
import android.content.Context;

import com.cyreto.database.DBAdapter;
import com.cyreto.stubs.server.WebServiceStandIn;
import com.cyreto.webservices.EncryptorHelper;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.us;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sync through the program's own join: CommonMethods, WebService, the stand-in web service on
 * loopback, and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonMethodsSyncTest {

	/**
	 * The server keeps accounts and uploaded records per login, so onServer and the record counts
	 * look records up with this same value.
	 */
	private static final String LOGIN = "owner@shop.test";

	private Context context;
	private CommonMethods cm;
	/**
	 * Started fresh in logIn and stopped after each test; records(LOGIN, target) reads back what
	 * each upload stored on it.
	 */
	private WebServiceStandIn server;
	/**
	 * Set from the uid of the login reply; every sync call here passes it as the user argument.
	 */
	private String systemUserID;

	@Before
	public void logIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// DBAdapter joins DB_PATH and DATABASE_NAME as plain strings, so the folder needs its
		// trailing slash.
		DBAdapter.DB_PATH = context.getDatabasePath(DBAdapter.DATABASE_NAME).getParent() + "/";
		DBAdapter dbAdapter = new DBAdapter(context);
		// The schema is built and the database opened before any static DBAdapter call in this
		// class runs.
		dbAdapter.createTables();
		dbAdapter.open();
		server = WebServiceStandIn.start();
		// The account's password is secret1, the same plain text that is encrypted below and sent
		// to authenticateUser.
		server.addAccount(LOGIN, "secret1", true);
		ContentValues serverSetting = new ContentValues();
		serverSetting.put("ServiceUrl", server.url());
		serverSetting.put("IsApplied", "1");
		// This ServerSettings row, with IsApplied "1", carries the server's loopback URL for the
		// WebService calls that follow.
		DBAdapter.insertRow("ServerSettings", serverSetting);
		// setting only updates existing rows, so these two keys get random GUIDs only if their
		// UserSettings rows already exist.
		setting("OrganizationGUID", UUID.randomUUID().toString());
		setting("BusinessUnitGUID", UUID.randomUUID().toString());

		// As the login screen does: the session, the user id and the user with the encrypted password.
		String password = URLEncoder.encode(EncryptorHelper.stringToHex(
				EncryptorHelper.AESEncryptString("secret1", "YOUR_PASSWORD_KEY")), "UTF-8");
		JsonResponse login = new WebService(context).authenticateUser(LOGIN, password);
		// The user record is the us object of the first Response entry; the session id comes from
		// the ResponseHeader instead.
		us user = login.ResponseCollection.Response.get(0).ResData.us;
		systemUserID = user.uid;
		// tokenid is the session value that the expiry test later sees replaced after a renewal.
		PreferenceConnector.writeString(context, "tokenid", login.ResponseCollection.ResponseHeader.SessionID);
		PreferenceConnector.writeString(context, "systemUserID", systemUserID);
		ContentValues cv = new ContentValues();
		cv.put("SystemUserID", user.uid);
		cv.put("SystemUserGUID", user.uguid);
		cv.put("LoginID", user.lid);
		cv.put("Password", user.pwd);
		// This row's LoginID and Password are what a session renewal logs in with; the expiry test
		// deletes the row to show renewal then fails.
		DBAdapter.insertRow("SystemUser", cv);
		cm = new CommonMethods(context);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Updates the value of an existing key through a bound argument; if no row has that key,
	 * nothing changes and no row is added.
	 */
	private static void setting(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", value);
		DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = ?", new String[]{key});
	}

	/**
	 * Inserts an active category with CategoryID "0" and SyncStatus "0", the state these tests
	 * treat as not yet sent, and returns its new GUID. Description is the name plus " goods", so
	 * "Shoes" gets "Shoes goods".
	 */
	private static String newCategory(String name) {
		String guid = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("CategoryGUID", guid);
		cv.put("CategoryID", "0");
		cv.put("Name", name);
		cv.put("Description", name + " goods");
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Category", cv);
		return guid;
	}

	/**
	 * Returns the first column of a bound query as text, or null when there is no cursor or it has
	 * no rows; the cursor is closed whenever one came back.
	 */
	private static String field(String sql, String... args) {
		android.database.Cursor cur = DBAdapter.query(sql, args);
		String value = cur != null && cur.getCount() > 0 ? cur.getString(0) : null;
		if (cur != null) {
			cur.close();
		}
		return value;
	}

	/**
	 * COUNT(*) always yields exactly one row, so field never returns null here and parseInt gets a
	 * number.
	 */
	private static int categories() {
		return Integer.parseInt(field("SELECT COUNT(*) FROM Category"));
	}

	/**
	 * True when any record the server holds for LOGIN under target has guidField equal to guid.
	 * path(...).asText() gives an empty string for a missing field, so such records never match a
	 * GUID.
	 */
	private boolean onServer(String target, String guidField, String guid) {
		for (com.fasterxml.jackson.databind.node.ObjectNode record : server.records(LOGIN, target)) {
			if (guid.equals(record.path(guidField).asText())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One upload sends the row, sets SyncStatus to "1" and replaces CategoryID "0" with the
	 * server's id. A second upload of the same row returns null because nothing is left to send.
	 * After a local delete, the download restores the row by GUID with its name and its synced
	 * status.
	 */
	@Test
	public void aCategoryGoesUpMarkedSyncedAndComesBackDown() {
		String guid = newCategory("Shoes");
		assertEquals("Category saved.", cm.syncAllCategory(guid, systemUserID));
		assertTrue(onServer("Category", "cguid", guid));
		assertEquals("1", field("SELECT SyncStatus FROM Category WHERE CategoryGUID = ?", guid));
		assertNotEquals("0", field("SELECT CategoryID FROM Category WHERE CategoryGUID = ?", guid));
		assertNull("a synced row is not sent again", cm.syncAllCategory(guid, systemUserID));

		// Deleting the row locally first proves the download brings it back from the server rather
		// than finding it already in place.
		DBAdapter.deleteRow("Category", "CategoryGUID = ?", new String[]{guid});
		assertNull(cm.downloadAllCategory());
		assertEquals("Shoes", field("SELECT Name FROM Category WHERE CategoryGUID = ?", guid));
		assertEquals("1", field("SELECT SyncStatus FROM Category WHERE CategoryGUID = ?", guid));
	}

	/**
	 * The order goes up together with the InventoryItems row that carries its BusinessOrderGUID,
	 * and both end up synced. Downloading the order by its GUID then restores the stock row with
	 * QuantityOnHand "12".
	 */
	@Test
	public void aPurchaseOrderGoesUpWithItsStockAndComesBackWithIt() {
		String order = UUID.randomUUID().toString();
		String item = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderGUID", order);
		cv.put("OrderNumber", "PO-1");
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("BusinessOrder", cv);
		cv = new ContentValues();
		cv.put("InventoryItemGUID", item);
		cv.put("BusinessOrderGUID", order);
		cv.put("UnitGUID", UUID.randomUUID().toString());
		cv.put("QuantityOnHand", "12");
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("InventoryItems", cv);
		assertEquals("BusinessOrder saved.", cm.uploadAllOrderBySyncStatus(systemUserID));
		assertEquals("1", field("SELECT SyncStatus FROM BusinessOrder WHERE BusinessOrderGUID = ?", order));
		assertEquals("1", field("SELECT SyncStatus FROM InventoryItems WHERE InventoryItemGUID = ?", item));

		// A null condition deletes every InventoryItems row, so only the download can bring the
		// item back.
		DBAdapter.deleteRow("InventoryItems", null, null);
		assertEquals("BusinessOrder list.", cm.downloadOrderAndRelatedEntities(order, null));
		assertEquals("12", field("SELECT QuantityOnHand FROM InventoryItems WHERE InventoryItemGUID = ?", item));
	}

	/**
	 * After expireSessions, the upload must renew the session using the stored SystemUser login
	 * and then resend the call. Success shows up as the row being synced and tokenid holding a new
	 * value.
	 */
	@Test
	public void anExpiredSessionIsRenewedWithTheStoredLoginAndTheCallSentAgain() {
		String oldSession = PreferenceConnector.readString(context, "tokenid", null);
		server.expireSessions();
		String guid = newCategory("Hats");
		assertEquals("Category saved.", cm.syncAllCategory(guid, systemUserID));
		assertEquals("1", field("SELECT SyncStatus FROM Category WHERE CategoryGUID = ?", guid));
		assertNotEquals(oldSession, PreferenceConnector.readString(context, "tokenid", null));

		// Without a stored login nothing renews the session: the row stays to be sent.
		server.expireSessions();
		DBAdapter.deleteRow("SystemUser", null, null);
		assertFalse(CommonMethods.RenewSession());
		String later = newCategory("Belts");
		// The return value is ignored here; only the row staying at SyncStatus "0" is checked.
		cm.syncAllCategory(later, systemUserID);
		assertEquals("0", field("SELECT SyncStatus FROM Category WHERE CategoryGUID = ?", later));
	}

	/**
	 * At 100 rows a page, 105 rows leave a second page of 5. syncAll uploads all 105 but returns
	 * Category as the only list still unfinished.
	 */
	@Test
	public void syncAllUploadsThenReturnsTheListsLeftAndGetMoreDataTestPagesToTheEnd() {
		for (int i = 0; i < 105; i++) {
			newCategory("Category " + i);
		}
		ArrayList<String> unfinished = cm.syncAll();
		assertEquals(Collections.singletonList("Category"), unfinished);
		assertEquals(105, server.records(LOGIN, "Category").size());
		// COUNT comes back as text through field, so zero rows left unsynced reads as "0".
		assertEquals("0", field("SELECT COUNT(*) FROM Category WHERE SyncStatus != '1'"));

		// The pages after the first (100 rows) hold the last 5.
		DBAdapter.deleteRow("Category", null, null);
		// getMoreDataTest fetches only the pages after the first, so an empty table gains just 5
		// rows. downloadAllCategory then fetches every page, 100 plus 5, for 105 rows.
		assertNull(cm.getMoreDataTest(unfinished));
		assertEquals(5, categories());
		DBAdapter.deleteRow("Category", null, null);
		assertNull(cm.downloadAllCategory());
		assertEquals(105, categories());
	}

	/**
	 * Deleting on the server through WebService leaves the local row in place. Only
	 * getCategoryDeletedList removes the gone row from the device, and the kept row stays.
	 */
	@Test
	public void aRecordDeletedOnTheServerLeavesTheDevice() {
		String kept = newCategory("Kept");
		String gone = newCategory("Gone");
		cm.syncAllCategory(kept, systemUserID);
		cm.syncAllCategory(gone, systemUserID);
		new WebService(context).deleteCategory(gone, systemUserID);

		assertEquals("Category list.", cm.getCategoryDeletedList());
		assertNull(field("SELECT Name FROM Category WHERE CategoryGUID = ?", gone));
		assertEquals("Kept", field("SELECT Name FROM Category WHERE CategoryGUID = ?", kept));
	}

	/**
	 * The first upload stamps DownloadOn. A later upload whose DownloadOn is older than the
	 * server's copy is refused, and the message says the change will be rolled back. The row is
	 * then replaced by the server's note and marked synced.
	 */
	@Test
	public void aStaleSalesOrderIsRefusedWith300AndRolledBackToTheServersCopy() {
		String order = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderGUID", order);
		cv.put("SalesOrderID", "0");
		cv.put("OrderNumber", "SO-1");
		cv.put("SalesOrderNote", "first");
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("SalesOrder", cv);
		cm.uploadSalesBySyncStatus(systemUserID, order);
		assertEquals("1", field("SELECT SyncStatus FROM SalesOrder WHERE SalesOrderGUID = ?", order));
		// This DownloadOn marks the version the device got from the first upload; writing it back
		// below makes the device's copy stale.
		String firstVersion = field("SELECT DownloadOn FROM SalesOrder WHERE SalesOrderGUID = ?", order);

		// Another change reaches the server (from this device here; another device alike).
		edit(order, "server's", null);
		// This upload moves the server's copy forward, so firstVersion is now older than the
		// server's.
		cm.uploadSalesBySyncStatus(systemUserID, order);

		// This device still holds the first version and changes it.
		edit(order, "stale", firstVersion);
		// Only the end of the returned message is checked, and the whole message is printed if the
		// assertion fails.
		String message = cm.uploadSalesBySyncStatus(systemUserID, order);
		assertTrue(message, message.endsWith("Recent changes of this Sales order will be rolled back."));
		assertEquals("server's", field("SELECT SalesOrderNote FROM SalesOrder WHERE SalesOrderGUID = ?", order));
		assertEquals("1", field("SELECT SyncStatus FROM SalesOrder WHERE SalesOrderGUID = ?", order));
	}

	/**
	 * Sets the note and marks the row unsent. A downloadOn value is written as the version stamp;
	 * with null, the row keeps the DownloadOn it already has.
	 */
	private static void edit(String order, String note, String downloadOn) {
		ContentValues cv = new ContentValues();
		cv.put("SalesOrderNote", note);
		cv.put("SyncStatus", "0");
		if (downloadOn != null) {
			cv.put("DownloadOn", downloadOn);
		}
		DBAdapter.updateAllRow("SalesOrder", cv, "SalesOrderGUID = ?", new String[]{order});
	}
}
