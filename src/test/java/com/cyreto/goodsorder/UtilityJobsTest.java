package com.cyreto.goodsorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.stubs.server.WebServiceStandIn;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The dashboard's Utility tile: export, data cleanup, factory reset, import. */
@RunWith(RobolectricTestRunner.class)
public class UtilityJobsTest {
	/**
	 * JUnit creates a new folder for each test and deletes it afterwards. It holds the FTP root
	 * and the fake memory card.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private AppHarness app;
	private MainActivity main;
	/**
	 * The Utility tile's screen, opened in setUp, which every test starts from.
	 */
	private UtilityMain utility;

	@Before
	public void setUp() throws Exception {
		app = AppHarness.start();
		main = app.dashboard();
		utility = (UtilityMain) app.openTile(main, "Utility");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Opens the export screen. Its other entries lead to the database and CSV import screens.
	 */
	private Utility exportScreen() {
		app.click(utility, R.id.layout_export);
		return app.next(Utility.class);
	}

	@Test
	public void exportZipsTheDatabaseToTheServersFtpLocation() throws Exception {
		// This test brings up its own FTP server and stops it in finally, even when an assertion
		// fails.
		File root = tmp.newFolder("ftp");
		FtpServer ftp = ftpServer(root);
		try {
			Utility export = exportScreen();
			// Saving zips the database, uploads it and returns to the dashboard.
			app.click(export, R.id.tv_save_product);
			app.next(MainActivity.class);
			// The upload must create exactly one folder holding exactly one zip with GoodsOrder.db
			// inside. The zip's name must match both the DatabaseBackup record on the server and
			// the toast.
			File[] folders = root.listFiles();
			assertEquals(1, folders.length);
			File[] zips = folders[0].listFiles();
			assertEquals(1, zips.length);
			try (ZipFile zip = new ZipFile(zips[0])) {
				assertNotNull(zip.getEntry("GoodsOrder.db"));
			}
			assertEquals(zips[0].getName(),
					app.server.records(AppHarness.LOGIN, "DatabaseBackup").get(0).path("filename").asText());
			assertEquals("Database " + zips[0].getName() + " exported.", AppHarness.toast());
		} finally {
			ftp.stop();
		}
	}

	private FtpServer ftpServer(File root) throws Exception {
		int port;
		// Binding port 0 lets the OS pick a free port, and the socket is closed at once so the FTP
		// listener can take that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("backup");
		user.setPassword("ftp-secret");
		user.setHomeDirectory(root.getAbsolutePath());
		// WritePermission lets the account store uploads under its home folder, the temporary
		// root.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		app.server.useFtpServer(port, "backup", "ftp-secret");
		return server;
	}

	@Test
	public void exportByMailNeedsValidAddressesAndTheServerMailsTheBackup() {
		Utility export = exportScreen();
		// Mail mode checks addresses before anything is sent. An empty field is rejected, and so
		// is a list with one bad entry. No mail exists until a single valid address is given.
		app.click(export, R.id.layout_email);
		app.click(export, R.id.tv_save_product);
		assertEquals(export.getString(R.string.blank_email_id), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(export, R.id.edt_txt_emailid, "boss@shop.example,not-an-address");
		app.click(export, R.id.tv_save_product);
		assertEquals(export.getString(R.string.Email_validation), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(app.server.mails().isEmpty());

		AppHarness.fill(export, R.id.edt_txt_emailid, "boss@shop.example");
		app.click(export, R.id.tv_save_product);
		List<WebServiceStandIn.Mail> mails = app.server.mails();
		// Checks the last mail, since it is the one this save sent.
		assertEquals("boss@shop.example", mails.get(mails.size() - 1).to);
		assertEquals("Export Database", mails.get(mails.size() - 1).subject);
	}

	/**
	 * The where clause is pasted in as is, so "1" counts every row.
	 */
	private static String count(String table, String where) {
		return SyncJobsTest.field("SELECT COUNT(*) FROM " + table + " WHERE " + where);
	}

	@Test
	public void cleanupDeletesOnlyWhatEachRowNames() {
		// Pairs that each cleanup must tell apart: a disabled and an enabled product, closed and
		// open purchase orders with one line each, and closed and open sales orders with one line
		// and one log each.
		SyncJobsTest.insert("Product", "ProductGUID", "p-off", "Name", "Old", "IsDisabled", "1", "ActiveStatus", "1");
		SyncJobsTest.insert("Product", "ProductGUID", "p-on", "Name", "Tea", "IsDisabled", "0", "ActiveStatus", "1");
		SyncJobsTest.insert("BusinessOrder", "BusinessOrderGUID", "po-closed", "IsOrderClosed", "1");
		SyncJobsTest.insert("BusinessOrderLineItems", "BusinessOrderLineItemGUID", "pol-1", "BusinessOrderGUID", "po-closed");
		SyncJobsTest.insert("BusinessOrder", "BusinessOrderGUID", "po-open", "IsOrderClosed", "0");
		SyncJobsTest.insert("BusinessOrderLineItems", "BusinessOrderLineItemGUID", "pol-2", "BusinessOrderGUID", "po-open");
		SyncJobsTest.insert("SalesOrder", "SalesOrderGUID", "so-closed", "IsClosed", "1");
		SyncJobsTest.insert("SalesOrderLineItems", "SalesOrderLineItemGUID", "sol-1", "SalesOrderGUID", "so-closed");
		SyncJobsTest.insert("TransactionLog", "TransLogGUID", "tl-1", "SalesOrderGUID", "so-closed");
		SyncJobsTest.insert("SalesOrder", "SalesOrderGUID", "so-open", "IsClosed", "0");
		SyncJobsTest.insert("SalesOrderLineItems", "SalesOrderLineItemGUID", "sol-2", "SalesOrderGUID", "so-open");
		SyncJobsTest.insert("TransactionLog", "TransLogGUID", "tl-2", "SalesOrderGUID", "so-open");
		app.click(utility, R.id.layout_data_clean);
		Cleanup cleanup = app.next(Cleanup.class);

		// Each button removes only its own kind. After the product cleanup both orders remain, and
		// after the order cleanups one product remains.
		app.click(cleanup, R.id.layout_cleanup_product);
		assertEquals("Data cleaned up successfully", AppHarness.toast());
		assertEquals("0", count("Product", "ProductGUID = 'p-off'"));
		assertEquals("1", count("Product", "ProductGUID = 'p-on'"));
		assertEquals("2", count("BusinessOrder", "1"));

		app.click(cleanup, R.id.layout_cleanup_purchase_order);
		assertEquals("0", count("BusinessOrder", "BusinessOrderGUID = 'po-closed'"));
		assertEquals("0", count("BusinessOrderLineItems", "BusinessOrderGUID = 'po-closed'"));
		assertEquals("1", count("BusinessOrderLineItems", "BusinessOrderGUID = 'po-open'"));
		assertEquals("2", count("SalesOrder", "1"));

		app.click(cleanup, R.id.layout_cleanup_sales_order);
		assertEquals("0", count("SalesOrder", "SalesOrderGUID = 'so-closed'"));
		assertEquals("0", count("SalesOrderLineItems", "SalesOrderGUID = 'so-closed'"));
		assertEquals("0", count("TransactionLog", "SalesOrderGUID = 'so-closed'"));
		assertEquals("1", count("SalesOrder", "SalesOrderGUID = 'so-open'"));
		assertEquals("1", count("SalesOrderLineItems", "SalesOrderGUID = 'so-open'"));
		assertEquals("1", count("TransactionLog", "SalesOrderGUID = 'so-open'"));
		assertEquals("1", count("Product", "1"));
	}

	/** The rows marked deleted (ActiveStatus 0), one figure a table. */
	private static String marked(String[] tables) {
		// Joins the per-table figures in array order, so counts 1, 3 and 1 give "131".
		String counts = "";
		for (String table : tables)
			counts += count(table, "ActiveStatus = 0");
		return counts;
	}

	/** Taps the first row of the screen's list (the row's own listener, else the list's). */
	private void tapFirst(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		View row = list.getAdapter().getView(0, null, list);
		// Some list screens put the listener on the row itself and others on the ListView. This
		// tries the row first and otherwise falls back to an item click at position 0.
		if (row.hasOnClickListeners())
			row.performClick();
		else
			list.performItemClick(row, 0, 0);
		app.settle();
	}

	@Test
	public void cleanupRemovesEmptyStockItemsAndDeletedRecords() {
		// A product, a customer, a sales order line and its order made and then deleted on their screens: marked deleted.
		app.product(main, "Bolt", "B-1", "2");
		tapFirst(app.openTile(main, "Products"), R.id.products_list);
		app.click(app.next(ProductDetails.class), R.id.title_right);
		AddProduct product = app.next(AddProduct.class);
		// Advances the main looper's clock so the delete tap is not taken for a second tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
		app.click(product, R.id.tv_delete);
		// On these delete dialogs the neutral button confirms.
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		app.productWithStock(main, "Mugs", "M1", "7");
		app.click(app.openTile(main, "Manage"), R.id.layout_customer);
		app.menu(app.next(Customer.class), R.id.add);
		AddCustomer customer = app.next(AddCustomer.class);
		AppHarness.fill(customer, R.id.edt_unitfn, "Ann Buyer");
		app.click(customer, R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		tapFirst(app.next(Customer.class), R.id.items_list);
		app.click(app.next(AddCustomer.class), R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		app.menu(app.openTile(main, "Sales"), R.id.add);
		app.click(app.next(SalesInfo.class), R.id.btn_save_sale);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(app.next(SalesItems.class), R.id.linear_addorder);
		tapFirst(app.next(InventoryOnHandList.class), R.id.inventory_list);
		AddSalesOrderLineItem line = app.next(AddSalesOrderLineItem.class);
		AppHarness.fill(line, R.id.tv_qty, "2");
		app.menu(line, R.id.action_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		tapFirst(app.next(SalesItems.class), R.id.sales_item_list);
		app.click(app.next(AddSalesOrderLineItem.class), R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		app.click(app.next(SalesItems.class), R.id.tab_info);
		app.click(app.next(SalesInfo.class), R.id.btn_del);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		String[] deleted = {"Product", "ProductUnitMap", "Customer", "Address", "SalesOrder", "SalesOrderLineItems", "SalesOrderLineItemUserTrans"};
		// Digits in the order of deleted: Product 1, ProductUnitMap 3, Customer 1, Address 2,
		// SalesOrder 1, SalesOrderLineItems 1, SalesOrderLineItemUserTrans 1.
		assertEquals("1312111", marked(deleted)); // the product's unit maps: Each, and the Each and Dozen it converts to
		// Seeds one stock item with nothing on hand and one with 3. Only the empty one should be
		// removed, and 2 stock items remain at the end.
		SyncJobsTest.insert("InventoryItems", "InventoryItemGUID", "i-empty", "QuantityOnHand", "0", "ActiveStatus", "1");
		SyncJobsTest.insert("InventoryItems", "InventoryItemGUID", "i-left", "QuantityOnHand", "3", "ActiveStatus", "1");
		app.click(app.openTile(main, "Utility"), R.id.layout_data_clean);
		Cleanup cleanup = app.next(Cleanup.class);

		app.click(cleanup, R.id.layout_cleanup_inventory);
		assertEquals("0", count("InventoryItems", "InventoryItemGUID = 'i-empty'"));
		// Deleted-record cleanup purges every row marked deleted in all seven tables, so every
		// figure becomes 0.
		app.click(cleanup, R.id.layout_cleanup_deleted_record);
		assertEquals("0000000", marked(deleted));
		assertEquals("2", count("InventoryItems", "1"));
	}

	@Test
	public void factoryResetLeavesNoCustomerToTheNextAccount() {
		// Saves a customer, resets the device and logs in as a different account, whose customer
		// list must come up empty.
		app.click(app.openTile(main, "Manage"), R.id.layout_customer);
		app.menu(app.next(Customer.class), R.id.add);
		AddCustomer add = app.next(AddCustomer.class);
		AppHarness.fill(add, R.id.edt_unitfn, "Ann Buyer");
		app.click(add, R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", count("Customer", "1"));
		app.click((UtilityMain) app.openTile(main, "Utility"), R.id.layout_factory_reset);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		// Another account logs in on the device: its customer list is empty.
		app.server.addAccount("next@goods.example", "secret2", true);
		// After the reset the app is at login; the new account then goes through the device's
		// setup screen.
		app.logIn(app.next(UserLogin.class), "next@goods.example", "secret2");
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		MainActivity next = app.setUpAccount(app.next(AccountSetupFromDevice.class), "Next Org", "Next Unit", "Next Store");
		app.click(app.openTile(next, "Manage"), R.id.layout_customer);
		assertEquals(0, SalesJobsTest.rows(app.next(Customer.class), R.id.items_list));
	}

	@Test
	public void factoryResetAsksThenEmptiesTheDeviceAndGoesBackToLogin() {
		// Cancelling the reset keeps the data. Confirming it clears the tables and the
		// organization setting, removes the token preference and opens the login screen.
		SyncJobsTest.insert("Category", "CategoryGUID", "c-1", "Name", "Tea", "ActiveStatus", "1");
		app.click(utility, R.id.layout_factory_reset);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1", count("Category", "1"));

		app.click(utility, R.id.layout_factory_reset);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(UserLogin.class);
		assertEquals("0", count("Category", "1"));
		assertEquals("0", count("SystemUser", "1"));
		assertEquals("", SyncJobsTest.field("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'OrganizationGUID'"));
		assertNull(PreferenceConnector.readString(utility, "tokenid", null));
	}

	@Test
	public void importBrowsesStorageForADatabaseOrACsvFile() throws Exception {
		// One-byte files: the browser and import checks use only their names and extensions.
		File card = tmp.newFolder("sdcard");
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		Files.write(new File(card, "shop.db").toPath(), new byte[] { 1 });
		Files.write(new File(card, "items.csv").toPath(), new byte[] { 1 });
		Utility export = exportScreen();

		app.click(export, R.id.layout_database);
		Import importDb = app.next(Import.class);
		// The card is not mounted yet, so browsing is refused with a dialog and the user is sent
		// back to Import.
		app.click(importDb, R.id.button_open_card);
		app.next(OpenSDcard.class);
		assertEquals("Memory card is not available for file browsing", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		importDb = app.next(Import.class);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.click(importDb, R.id.button_open_card);
		OpenSDcard browser = app.next(OpenSDcard.class);
		ListView files = (ListView) browser.findViewById(R.id.items_list);
		// Positions are looked up by label, so the checks do not depend on the order the files are
		// listed in.
		int db = fileRow(files, "shop.db"), csv = fileRow(files, "items.csv");
		// The database import rejects a .csv with a toast and accepts the .db, whose name then
		// fills the path field.
		files.performItemClick(null, csv, 0);
		assertEquals("Invalid File", AppHarness.toast());
		files.performItemClick(null, db, 0);
		app.settle();
		importDb = app.next(Import.class);
		assertEquals("shop.db", ((TextView) importDb.findViewById(R.id.edittxt_path)).getText().toString());

		// The product import takes the .csv and shows its CSV layout.
		app.click(export, R.id.layout_product);
		Import importCsv = app.next(Import.class);
		app.click(importCsv, R.id.button_open_card);
		browser = app.next(OpenSDcard.class);
		files = (ListView) browser.findViewById(R.id.items_list);
		files.performItemClick(null, fileRow(files, "items.csv"), 0);
		app.settle();
		importCsv = app.next(Import.class);
		assertEquals("items.csv",
				((TextView) importCsv.findViewById(R.id.edittxt_path)).getText().toString());
		assertEquals(View.VISIBLE, importCsv.findViewById(R.id.layout_csv_sdcard).getVisibility());
	}

	@Test
	public void importedDatabaseTakesThePlaceOfTheAppsOwn() throws Exception {
		File card = tmp.newFolder("sdcard");
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A copy of the device's database with a category in it is kept on the card; the device then loses the category.
		SyncJobsTest.insert("Category", "CategoryGUID", "c-1", "Name", "Tea", "ActiveStatus", "1");
		// Copies the live database file after Tea is inserted and before it is deleted, so only
		// the copy still holds Tea.
		Files.copy(new File(DBAdapter.DB_PATH, DBAdapter.DATABASE_NAME).toPath(), new File(card, "shop.db").toPath());
		DBAdapter.deleteRow("Category", null);

		app.click(exportScreen(), R.id.layout_database);
		app.click(app.next(Import.class), R.id.button_open_card);
		ListView files = (ListView) app.next(OpenSDcard.class).findViewById(R.id.items_list);
		files.performItemClick(null, fileRow(files, "shop.db"), 0);
		app.settle();
		// Uploading puts the card's copy in place of the app's database, so Tea is back.
		app.click(app.next(Import.class), R.id.button_upload);
		app.next(MainActivity.class);
		assertEquals("Tea", SyncJobsTest.field("SELECT Name FROM Category"));
	}

	/**
	 * Throws AssertionError when no row shows the name, so the test fails with the missing file's
	 * name.
	 */
	private static int fileRow(ListView files, String name) {
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			View row = files.getAdapter().getView(i, null, files);
			if (name.equals(((TextView) row.findViewById(R.id.list_file)).getText().toString()))
				return i;
		}
		throw new AssertionError("no file " + name);
	}

	// Utility

	/** The FTP server the backup goes to is down: the export asks to try again and no backup is recorded as saved. */
	@Test
	public void anExportWhoseUploadFailsIsNotReportedSaved() throws Exception {
		// The port and account are registered but nothing listens on the port, so the upload
		// fails. The export must then say so, and no DatabaseBackup record may be stored.
		ftpServer(tmp.newFolder("ftp")).stop();
		Utility export = exportScreen();
		app.click(export, R.id.tv_save_product);
		assertEquals("Please Try Again", AppHarness.toast());
		assertTrue(app.server.records(AppHarness.LOGIN, "DatabaseBackup").isEmpty());
	}
}
