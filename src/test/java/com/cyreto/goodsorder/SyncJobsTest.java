package com.cyreto.goodsorder;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.PreferenceConnector;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sync screens from the dashboard's Sync tile, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
	private AppHarness app;
	/**
	 * The dashboard that every tile is opened from. Several tests open more than one tile from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = AppHarness.start();
		main = app.dashboard();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** A category made on the device, not yet sent. */
	static String newCategory(String name) {
		// A random GUID makes every call a distinct row. CategoryID "0" together with SyncStatus
		// "0" marks the row as never sent, which is what Upload All and Sync All pick up.
		String guid = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("CategoryGUID", guid);
		cv.put("CategoryID", "0");
		cv.put("Name", name);
		cv.put("Description", name);
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Category", cv);
		return guid;
	}

	/** A product made on the device, not yet sent. */
	static String newProduct(String name) {
		// Same shape as newCategory. ProductNumber is the upper-cased name, so "Tea" gives "TEA".
		String guid = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("ProductGUID", guid);
		cv.put("ProductID", "0");
		cv.put("Name", name);
		cv.put("ProductNumber", name.toUpperCase());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Product", cv);
		return guid;
	}

	/**
	 * Arguments alternate column and value: insert("T", "A", "1", "B", "2") stores A=1 and B=2 in
	 * T. An odd count reads past the array at i + 1 and throws.
	 */
	static void insert(String table, String... columnsAndValues) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			cv.put(columnsAndValues[i], columnsAndValues[i + 1]);
		DBAdapter.insertRow(table, cv);
	}

	/**
	 * Renames every row with this ProductGUID and sets SyncStatus back to "0" so the next upload
	 * sends it again. A non-null downloadOn overwrites the stored DownloadOn, which conflicts()
	 * uses to hand the device copy an earlier version stamp.
	 */
	static void edit(String product, String name, String downloadOn) {
		ContentValues cv = new ContentValues();
		cv.put("Name", name);
		cv.put("SyncStatus", "0");
		if (downloadOn != null)
			cv.put("DownloadOn", downloadOn);
		DBAdapter.updateAllRow("Product", cv, "ProductGUID = ?", new String[] { product });
	}

	/** The row view of a listing screen's list at this position. */
	static View row(Activity screen, int position) {
		// Asks the adapter for a fresh row view instead of reading a laid-out child, so this works
		// even before the ListView has drawn anything. Clicks on the returned view still reach the
		// listeners the adapter set on it.
		ListView list = (ListView) screen.findViewById(R.id.list_Product);
		return list.getAdapter().getView(position, null, list);
	}

	void tap(View view) {
		// The harness settles after the click so that the assertions see what the click started.
		view.performClick();
		app.settle();
	}

	static String field(String sql, String... args) {
		// Reads column 0 at the cursor position DBAdapter.query returns. The result is null when
		// there are no rows or no cursor, and the cursor is closed in both cases. COUNT(*) queries
		// come back as strings such as "2".
		Cursor cur = DBAdapter.query(sql, args);
		String value = cur != null && cur.getCount() > 0 ? cur.getString(0) : null;
		if (cur != null)
			cur.close();
		return value;
	}

	String onServer(String target, String guidField, String guid, String field) {
		for (ObjectNode record : app.server.records(AppHarness.LOGIN, target))
			if (guid.equals(record.path(guidField).asText()))
				return record.path(field).asText();
		return null;
	}

	@Test
	public void syncHubUploadsAllDownloadsAnEntityAndSyncsAll() {
		String shoes = newCategory("Shoes");
		Sync sync = (Sync) app.openTile(main, "Sync");
		// Upload All sends the unsent Shoes category and flips its local SyncStatus to "1".
		app.click(sync, R.id.layout_upload_all);
		assertEquals("Entities uploaded successfully.", AppHarness.toast());
		assertEquals("Shoes", onServer("Category", "cguid", shoes, "cname"));
		assertEquals("1", field("SELECT SyncStatus FROM Category WHERE CategoryGUID = ?", shoes));

		// Takes the Sync screen the click left open; the later clicks go to this instance.
		sync = app.next(Sync.class);
		// With the local row gone, the category download is the only way Shoes can reappear.
		DBAdapter.deleteRow("Category", "CategoryGUID = ?", new String[] { shoes });
		app.click(sync, R.id.layout_cate_download);
		assertEquals("Shoes", field("SELECT Name FROM Category WHERE CategoryGUID = ?", shoes));

		// Sync All must do both directions at once: upload the new Hats and download the deleted
		// Shoes again.
		String hats = newCategory("Hats");
		DBAdapter.deleteRow("Category", "CategoryGUID = ?", new String[] { shoes });
		app.click(sync, R.id.layout_sync_all);
		assertEquals("Entities synchronized successfully.", AppHarness.toast());
		assertEquals("Hats", onServer("Category", "cguid", hats, "cname"));
		assertEquals("Shoes", field("SELECT Name FROM Category WHERE CategoryGUID = ?", shoes));
	}

	@Test
	public void perRecordListsUploadARowAndSortItBySyncState() {
		// Two unsent products. The listing shows both, with Tea, the first inserted, at position
		// 0.
		String tea = newProduct("Tea");
		String jam = newProduct("Jam");
		Sync sync = (Sync) app.openTile(main, "Sync");
		app.click(sync, R.id.layout_product);
		SyncingListing all = app.next(SyncingListing.class);
		assertEquals(2, ((ListView) all.findViewById(R.id.list_Product)).getAdapter().getCount());
		View teaRow = row(all, 0);
		assertEquals("Tea", ((TextView) teaRow.findViewById(R.id.tv_product)).getText().toString());
		// The row's own upload control sends only that product. Jam stays unsent, which the
		// unsynced tab checks below.
		tap(teaRow.findViewById(R.id.layout_upload));
		assertEquals("Tea", onServer("Product", "pguid", tea, "pname"));
		assertEquals("1", field("SELECT SyncStatus FROM Product WHERE ProductGUID = ?", tea));

		// The tabs split the list by state: Synced shows only Tea (status "1"), Unsynced shows
		// only Jam.
		app.click(all, R.id.tab_synced);
		SyncedTab synced = app.next(SyncedTab.class);
		assertEquals(1, ((ListView) synced.findViewById(R.id.list_Product)).getAdapter().getCount());
		assertEquals("Tea", ((TextView) row(synced, 0).findViewById(R.id.tv_product)).getText().toString());

		app.click(synced, R.id.tab_unsynced);
		UnsyncedTab unsynced = app.next(UnsyncedTab.class);
		assertEquals(1, ((ListView) unsynced.findViewById(R.id.list_Product)).getAdapter().getCount());
		tap(row(unsynced, 0).findViewById(R.id.layout_upload));
		assertEquals("Jam", onServer("Product", "pguid", jam, "pname"));
	}

	@Test
	public void anOrdersRowUploadsTheOrderWithItsStock() {
		// An order plus one stock line that points at it through BusinessOrderGUID.
		insert("BusinessOrder", "BusinessOrderGUID", "po-7", "OrderNumber", "PO-7", "PriorityCode", "2", "SyncStatus", "0",
				"ActiveStatus", "1");
		insert("InventoryItems", "InventoryItemGUID", "item-7", "BusinessOrderGUID", "po-7", "ProductGUID", newProduct("Tea"),
				"UnitGUID", "unit-1", "QuantityOnHand", "5", "SyncStatus", "0", "ActiveStatus", "1");
		Sync sync = (Sync) app.openTile(main, "Sync");
		app.click(sync, R.id.layout_order);
		SyncingListing orders = app.next(SyncingListing.class);
		// Uploading the order row sends the order and its InventoryItems line together, as the two
		// server checks show.
		tap(row(orders, 0).findViewById(R.id.layout_uplaod));
		assertEquals("po-7", onServer("BusinessOrder", "boguid", "po-7", "boguid"));
		assertEquals("5", onServer("InventoryItems", "invitemguid", "item-7", "qtyonhand"));
		assertEquals("1", field("SELECT SyncStatus FROM BusinessOrder WHERE BusinessOrderGUID = 'po-7'"));
	}

	/** Two products changed on the server after the device's copy: uploading them is refused. */
	private String[] conflicts(Sync sync) {
		// Three uploads build the conflict. The first sends both products and records their
		// DownloadOn. The second sends the rename "server's", so the server holds that name. The
		// third sends "device's" with the first DownloadOn restored, which the server refuses,
		// leaving SyncStatus "2".
		String[] products = { newProduct("Tea"), newProduct("Jam") };
		app.click(sync, R.id.layout_product_upload);
		String[] firstVersions = new String[2];
		for (int i = 0; i < 2; i++) {
			firstVersions[i] = field("SELECT DownloadOn FROM Product WHERE ProductGUID = ?", products[i]);
			edit(products[i], "server's", null);
		}
		app.click(sync, R.id.layout_product_upload);
		for (int i = 0; i < 2; i++)
			edit(products[i], "device's", firstVersions[i]);
		app.click(sync, R.id.layout_product_upload);
		for (String product : products)
			assertEquals("2", field("SELECT SyncStatus FROM Product WHERE ProductGUID = ?", product));
		return products;
	}

	@Test
	public void conflictsAreResolvedByUploadingTheDevicesCopyOrDownloadingTheServers() {
		Sync sync = (Sync) app.openTile(main, "Sync");
		String[] products = conflicts(sync);
		// The conflicted tab lists exactly the two products from conflicts().
		app.click(sync, R.id.layout_product);
		app.click(app.next(SyncingListing.class), R.id.tab_conflicted);
		ConflictTab conflicts = app.next(ConflictTab.class);
		assertEquals(2, ((ListView) conflicts.findViewById(R.id.list_Product)).getAdapter().getCount());

		// Uploading row 0 forces the device's copy onto the server. That row leaves the conflicted
		// list, so the count drops to 1 and row 0 becomes the second product.
		tap(row(conflicts, 0).findViewById(R.id.layout_upload));
		assertEquals("device's", onServer("Product", "pguid", products[0], "pname"));
		assertEquals("1", field("SELECT SyncStatus FROM Product WHERE ProductGUID = ?", products[0]));

		assertEquals(1, ((ListView) conflicts.findViewById(R.id.list_Product)).getAdapter().getCount());
		// Download resolves the other way: the local name becomes "server's" and the server copy
		// stays as it was.
		tap(row(conflicts, 0).findViewById(R.id.layout_download));
		assertEquals("server's", field("SELECT Name FROM Product WHERE ProductGUID = ?", products[1]));
		assertEquals("1", field("SELECT SyncStatus FROM Product WHERE ProductGUID = ?", products[1]));
		assertEquals("server's", onServer("Product", "pguid", products[1], "pname"));
	}

	/** A customer with a billing address, made on Manage, Customers: it goes to the server as the screen saves it. */
	private void customer(String name) {
		// Walks the UI the way a user would: Manage, Customers, the add menu, a name, then a
		// billing address.
		app.click(app.openTile(main, "Manage"), R.id.layout_customer);
		app.menu(app.next(Customer.class), R.id.add);
		AddCustomer add = app.next(AddCustomer.class);
		AppHarness.fill(add, R.id.edt_unitfn, name);
		app.click(add, R.id.tab_billing);
		Billing billing = app.next(Billing.class);
		AppHarness.fill(billing, R.id.edt_address, "1 Main St");
		AppHarness.fill(billing, R.id.edt_city, "Springfield");
		app.click(billing, R.id.tv_save_billing);
		// Confirming the save dialog returns to the customer list.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(Customer.class);
	}

	@Test
	public void miscDownloadsTheTickedMasterDataAndKeepsWhatDidNotChange() {
		// Odile and Bram are sent by Sync All, and Pia is made afterwards, so the Misc download
		// meets both kept and new local customers.
		customer("Odile");
		customer("Bram");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		customer("Pia");
		Sync sync = (Sync) app.openTile(main, "Sync");
		app.click(sync, R.id.layout_misc);
		SyncMisc misc = app.next(SyncMisc.class);
		// Row counts taken before the download. The download must replace these rows, not add to
		// them.
		String[] counts = { field("SELECT COUNT(*) FROM Currency"), field("SELECT COUNT(*) FROM Country") };
		// Ticks the organization, country, currency and customer boxes.
		for (int box : new int[] { R.id.chk_syn_org, R.id.chk_syn_cntry, R.id.chk_sync_curncy, R.id.chk_sync_custmor })
			((CheckBox) misc.findViewById(box)).setChecked(true);
		app.click(misc, R.id.btn_sync_misc);
		assertEquals("Entities successfully updated", AppHarness.toast());
		assertEquals("Main Org", field("SELECT Name FROM Organization"));
		// the currencies and countries come with the IDs of the app's own tables
		assertArrayEquals(counts, new String[] { field("SELECT COUNT(*) FROM Currency"), field("SELECT COUNT(*) FROM Country") });
		assertEquals("AED", field("SELECT ISOCurrencyCode FROM Currency WHERE CurrencyID = 2"));
		assertEquals("Australia", field("SELECT Name FROM Country WHERE CountryID = 36"));
		assertNotEquals("0", field("SELECT COUNT(*) FROM SystemFile"));
		// the customers and addresses that did not change since the last sync are kept
		assertEquals("Bram,Odile,Pia", field("SELECT group_concat(FullName) FROM (SELECT FullName FROM Customer ORDER BY FullName)"));
		assertEquals("3", field("SELECT COUNT(*) FROM Address WHERE AddressGUID IN (SELECT Bill_AddressGUID FROM Customer)"));
	}

	/** More vendors than a page of the paged lists, sent from the device: Sync All brings every one back. */
	@Test
	public void syncAllDownloadsEveryVendorNotOnlyAPage() {
		// 101 unsent vendors, enough to need more than one page when downloaded.
		for (int i = 0; i < 101; i++)
			insert("Vendor", "VendorGUID", UUID.randomUUID().toString(), "VendorName", "Vendor " + i, "SyncStatus", "0",
					"ActiveStatus", "1");
		Sync sync = (Sync) app.openTile(main, "Sync");
		app.click(sync, R.id.layout_upload_all);
		assertEquals(101, app.server.records(AppHarness.LOGIN, "Vendor").size());
		// The "1 = 1" clause deletes every local vendor, so the count afterwards can only come
		// from the download.
		DBAdapter.deleteRow("Vendor", "1 = 1");
		app.click(app.next(Sync.class), R.id.layout_sync_all);
		assertEquals("Entities synchronized successfully.", AppHarness.toast());
		assertEquals("101", field("SELECT COUNT(*) FROM Vendor"));
	}

	@Test
	public void syncSettingsAreKeptAndTheNetworkSettingObeyed() {
		// On a mobile network the default setting refuses to sync: the Wi-Fi notice is toasted and
		// the server never sees Hats.
		AppHarness.network(ConnectivityManager.TYPE_MOBILE);
		String hats = newCategory("Hats");
		Sync sync = (Sync) app.openTile(main, "Sync");
		app.click(sync, R.id.layout_sync_all);
		assertEquals(sync.getString(R.string.sync_setting_wifi), AppHarness.toast());
		assertNull(onServer("Category", "cguid", hats, "cname"));

		app.menu(sync, R.id.action_settings);
		SyncSetting settings = app.next(SyncSetting.class);
		// Allows carrier plus Wi-Fi and switches to specific-date downloads. Pressing Done before
		// any date is chosen is rejected with "Select Valid Date".
		app.click(settings, R.id.radiobutton_sync_by_carrier_and_wifi);
		app.click(settings, R.id.sync_afterlast_date_radiobutton);
		app.click(settings, R.id.sync_onspecific_date_radiobutton);
		app.menu(settings, R.id.action_done);
		assertEquals("Select Valid Date", AppHarness.toast());
		app.click(settings, R.id.select_sync_date_tv);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).onClick(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		app.menu(settings, R.id.action_done);
		assertEquals("byCareerWifi", PreferenceConnector.readString(settings, "networkSetting", null));
		assertEquals("DownloadBySpecificdate", PreferenceConnector.readString(settings, "downloadType", null));
		assertFalse(field("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'DownloadSeverChangesFromDate'").isEmpty());

		// The chosen date serves only one sync: afterwards the mode is back to last-date and the
		// stored date is "".
		sync = app.next(Sync.class);
		app.click(sync, R.id.layout_sync_all);
		assertEquals("Entities synchronized successfully.", AppHarness.toast());
		assertEquals("Hats", onServer("Category", "cguid", hats, "cname"));
		// the chosen date served one sync
		assertEquals("DownloadByLastdate", PreferenceConnector.readString(sync, "downloadType", null));
		assertEquals("", field("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'DownloadSeverChangesFromDate'"));
	}

	@Test
	public void theErrorLogGoesUpWhenASyncScreenOpens() {
		// An error log row saved locally. Only opening the Sync screen sends it, and it then reads
		// SyncStatus "1".
		new InsertData(main).insertErrorLog("Sync546", "a failure", "Method:- layout_sync_all");
		app.openTile(main, "Sync");
		ObjectNode log = app.server.records(AppHarness.LOGIN, "ErrorLog").get(0);
		assertEquals("a failure", log.path("fullmsg").asText());
		assertEquals("1", field("SELECT SyncStatus FROM ErrorLog"));
	}

	@Test
	public void lastSyncedOnIsTheSyncTimeInTheAccountsZone() {
		newProduct("Tea");
		Sync sync = (Sync) app.openTile(main, "Sync");
		app.click(sync, R.id.layout_sync_all);
		// The stored UTC time moved once into the account's zone: Eastern Time (ID 15), which the setup names when none is stored.
		String zone = field("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'TimeZoneDisplayName'");
		assertTrue(zone, zone.endsWith("America/New York"));
		DateTimeFormatter form = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		// ModifiedOn is read as UTC and shifted by the offset taken from characters 4–9 of the
		// zone's display name. A name such as "(UTC-05:00) ..." gives "-05:00", and a ModifiedOn
		// of 12:00 then shows 07:00.
		String synced = LocalDateTime.parse(field("SELECT ModifiedOn FROM Product"), form).atOffset(ZoneOffset.UTC)
				.withOffsetSameInstant(ZoneOffset.of(zone.substring(4, 10))).format(form);
		assertEquals("Last synced On: " + synced, ((TextView) sync.findViewById(R.id.tv_date_product)).getText().toString());
	}

	// Sync and SyncSetting

	/** A stock entry saved offline is all that is left to send: Upload All is offered and sends it. */
	@Test
	public void uploadAllIsOfferedForAStockEntryLeftToSend() {
		// The stock entry is saved while offline, and Wi-Fi is restored before the Sync screen
		// opens. Its Upload All control must be enabled and must send the entry.
		app.product(main, "Bolt", "B-1", "10");
		AppHarness.offline();
		app.stock(main, "5");
		AppHarness.network(ConnectivityManager.TYPE_WIFI);
		Sync sync = (Sync) app.openTile(main, "Sync");
		assertTrue(sync.findViewById(R.id.layout_upload_all).isEnabled());
		app.click(sync, R.id.layout_upload_all);
		assertEquals("5", onServer("InventoryItems", "invitemguid", field("SELECT InventoryItemGUID FROM InventoryItems"), "qtyonhand"));
	}

	/** Sync settings reopened in specific-date mode and left with Done, no date picked: the chosen date stays. */
	@Test
	public void syncSettingsLeftWithDoneKeepTheChosenDate() {
		// Picks a specific date and saves it with Done. Reopening the settings and pressing Done
		// without picking must leave the stored date unchanged.
		app.menu(app.openTile(main, "Sync"), R.id.action_settings);
		SyncSetting settings = app.next(SyncSetting.class);
		app.click(settings, R.id.sync_onspecific_date_radiobutton);
		app.click(settings, R.id.select_sync_date_tv);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).onClick(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		app.menu(settings, R.id.action_done);
		String chosen = field("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'DownloadSeverChangesFromDate'");
		assertNotNull(chosen);
		app.menu(app.next(Sync.class), R.id.action_settings);
		app.menu(app.next(SyncSetting.class), R.id.action_done);
		assertEquals(chosen, field("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'DownloadSeverChangesFromDate'"));
	}
}
