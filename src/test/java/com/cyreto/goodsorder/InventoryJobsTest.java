package com.cyreto.goodsorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.database.DBAdapter;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;
import com.twotechnologies.n5library.printer.PrtJobs;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/** The inventory jobs from the dashboard: stock entries, stock lists, Quick Scan, transfer orders, stock pages. */
@RunWith(RobolectricTestRunner.class)
public class InventoryJobsTest {
	/**
	 * Made anew in setUp for each test; its server field holds the records that the upload checks
	 * read.
	 */
	private AppHarness app;
	/**
	 * The dashboard that every helper opens its tiles from; it stays the same activity for the
	 * whole test.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// start resets the app's statics, sets Wi-Fi and points ServerSettings at a new server, so
		// it must run before dashboard logs in against that server.
		app = AppHarness.start();
		// Adds the activated account, logs in and sets up Main Org, Main Unit and Main Store;
		// every later stock entry is made at that store unless moved.
		main = app.dashboard();
	}

	@After
	public void tearDown() {
		// stop settles first and interrupts threads still waiting for a dialog's answer, so a test
		// that ends with a dialog open still lets the server stop.
		app.stop();
	}

	/** A product made on the Products screen, with its low-stock level. */
	private void product(String name, String sku, String lowStock) {
		// The cast holds only because the Products tile starts Products; openTile builds whatever
		// activity was started.
		Products products = (Products) app.openTile(main, "Products");
		shadowOf(products).clickMenuItem(R.id.add_product);
		AddProduct add = app.next(AddProduct.class);
		AppHarness.fill(add, R.id.edttxt_product, name);
		AppHarness.fill(add, R.id.edttxt_sku, sku);
		// Bought at 2 and sold at 3: the quick order checks below rest on these prices (4 bought
		// makes 8, 3 sold makes 9).
		AppHarness.fill(add, R.id.edttxt_pp, "2");
		AppHarness.fill(add, R.id.edttxt_sp, "3");
		// An empty low-stock level leaves the field blank; only the Nut product in the sorting
		// test gets one.
		AppHarness.fill(add, R.id.edttxt_min_qty, lowStock);
		app.click(add, R.id.tv_save_product);
	}

	/** Inventory, Add Stock, the product of this row, the quantity, Save. */
	private void addStock(int row, String quantity) {
		// Add Stock first starts a product picker; the row index follows the picker's order, so
		// with Bolt then Nut made, row 1 is Nut.
		app.click(app.openTile(main, "Inventory"), R.id.layout_add_inventory);
		Products pick = app.next(Products.class);
		// The tapped row starts AddInventory for that product, which next then builds.
		clickRow((ListView) pick.findViewById(R.id.products_list), row);
		AddInventory add = app.next(AddInventory.class);
		AppHarness.fill(add, R.id.tv_quantity, quantity);
		// Save either stores and uploads the entry or leaves a dialog showing; callers read which
		// of the two happened afterwards.
		app.click(add, R.id.tv_save);
	}

	/** Quick Scan, and the code handed in by the N5 dock scanner. */
	private QuickScanDevice scan(String code) {
		// The Quick Scan tile starts QuickScanDevice, which registers for the dock scanner's
		// barcode broadcast.
		QuickScanDevice quick = (QuickScanDevice) app.openTile(main, "Quick Scan");
		// The code travels in the "serial" extra of the library's barcode action; the settle lets
		// the product lookup finish before the screen's views are read.
		quick.sendBroadcast(new Intent(BarcodeDataListener.ACTION_BARCODE_DATA).putExtra("serial", code));
		app.settle();
		return quick;
	}

	/** Opens Quick Actions and taps one of them. */
	private void quickAction(QuickScanDevice quick, int action) {
		// The button shows a dialog of actions; the chosen action is a view inside the dialog
		// shown last.
		app.click(quick, R.id.quick_action_btn);
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
		// The action's click usually starts a screen that the caller then reads with next.
		app.settle();
	}

	private void clickRow(ListView list, int position) {
		// getView builds a new row that is not attached to the list, so a click on it reaches only
		// listeners set on the row itself.
		View row = list.getAdapter().getView(position, null, list);
		// Rows with their own click listener are clicked directly; otherwise the list's item-click
		// path runs with the adapter's id for that position.
		if (row.hasOnClickListeners())
			row.performClick();
		else
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
		// Waits for whatever the tap started, so the caller can read the started screen or the
		// refreshed list.
		app.settle();
	}

	private static void layOut(View view) {
		// An exact 480 by 800 size gives children real positions; without a layout the list has no
		// child views and RecyclerView rows have no bounds.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** A tap on a row of a RecyclerView that finds taps with a GestureDetector. */
	private void tap(RecyclerView list, int position) {
		// The list must be laid out first, or findViewByPosition returns null for the row.
		layOut(list);
		View row = list.getLayoutManager().findViewByPosition(position);
		// The touch lands on the row's centre, in the list's own coordinates.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down then an up 50 ms later at the same point forms a tap for the list's
		// GestureDetector; performClick would not reach it.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Moves the main looper's clock on a second so any callback the detector posts with a
		// delay runs before the settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		app.settle();
	}

	private static String value(String sql) {
		Cursor c = DBAdapter.query(sql, null);
		try {
			// The first column of the first row, or null when there is no row; COUNT(*) on an
			// empty table still gives a row with "0".
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			// The cursor is closed whether or not a row was read.
			if (c != null)
				c.close();
		}
	}

	private static String text(View view, int id) {
		// The view must hold a TextView with this id, or the cast or the null view throws.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String string(int id) {
		// Resource text, compared with what dialogs and toasts show so the checks do not depend on
		// the wording.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The product names the rows of a stock list show. */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Each row is built anew from the adapter; a list with no adapter gives an empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			names.append(text(list.getAdapter().getView(i, null, list), R.id.tv_product_name)).append(' ');
		// Space-joined and trimmed, e.g. two rows give "Bolt Nut".
		return names.toString().trim();
	}

	private static String lastUrl(Activity screen, int webView) {
		// The shadow only records the URL; nothing is loaded, so page and fetch read it from the
		// server themselves.
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	/** The page the WebView was told to load, fetched from the server stand-in. */
	private String page(Activity screen, int webView) throws Exception {
		String url = lastUrl(screen, webView);
		assertTrue(url, url.startsWith(app.server.baseUrl()));
		return fetch(url);
	}

	/** A server link; with the fields of a page's form as its query, that form submitted as the WebView would. */
	private static String fetch(String url) throws Exception {
		// A plain GET; the whole body is read as UTF-8 text.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void hubOpensItsEntries() {
		// Available Stock opens the stock list marked by the onlyInventory extra.
		app.click(app.openTile(main, "Inventory"), R.id.layout_onhand);
		assertTrue(app.next(InventoryOnHandList.class).getIntent().hasExtra("onlyInventory"));
		app.click(app.openTile(main, "Inventory"), R.id.layout_inventory_listing);
		// Stock Entries opens the same screen, told apart by its onlyInventoryListing extra.
		assertTrue(app.next(InventoryOnHandList.class).getIntent().hasExtra("onlyInventoryListing"));
		Inventory hub = (Inventory) app.openTile(main, "Inventory");
		// Receive Delivery opens Orders with its ReceiveDelivery extra.
		app.click(hub, R.id.layout_recieve);
		assertTrue(app.next(Orders.class).getIntent().hasExtra("ReceiveDelivery"));
		app.click(hub, R.id.layout_transfer);
		// Transfer and Adjustment both start StockTransfer, told apart by the values "2" and "1"
		// of their extras.
		assertEquals("2", app.next(StockTransfer.class).getIntent().getStringExtra("InvStockTransfer"));
		app.click(app.openTile(main, "Inventory"), R.id.layout_adjustment);
		assertEquals("1", app.next(StockTransfer.class).getIntent().getStringExtra("InvStockAdjustment"));
	}

	@Test
	public void addStockSavesUploadsAndRefusesNoQuantity() {
		product("Bolt", "B-1", "");
		// A quantity of 0 is refused with the blank-quantity dialog and stores no entry, as the
		// count of 0 shows.
		addStock(0, "0");
		assertEquals(string(R.string.po_lineitem_blank_quantity), AppHarness.dialogText());
		assertEquals("0", value("SELECT COUNT(*) FROM InventoryItems"));
		// The dialog from the refused save is still showing; this second Add Stock goes through
		// its own screens and saves.
		addStock(0, "5");
		assertEquals("5", value("SELECT QuantityOnHand FROM InventoryItems"));
		assertEquals("5", value("SELECT TransQuantity FROM TransactionLog WHERE TransActionType = '1'"));
		// Online, the entry is uploaded as it is saved, so the server's record already holds
		// quantity 5.
		assertEquals("1", value("SELECT SyncStatus FROM InventoryItems"));
		assertEquals("5", app.server.records(AppHarness.LOGIN, "InventoryItems").get(0).get("qtyonhand").asText());
	}

	@Test
	public void editingAStockEntryKeepsItsId() {
		product("Bolt", "B-1", "");
		// Offline the entry stays on the device, so the listing still lets it be opened for
		// editing.
		AppHarness.offline();
		addStock(0, "5");
		String id = value("SELECT InventoryItemID FROM InventoryItems");
		app.click(app.openTile(main, "Inventory"), R.id.layout_inventory_listing);
		ListView entries = (ListView) app.next(InventoryOnHandList.class).findViewById(R.id.inventory_list);
		// The row is tapped twice before AddInventory is built as the next started screen.
		clickRow(entries, 0);
		clickRow(entries, 0);
		AddInventory edit = app.next(AddInventory.class);
		AppHarness.fill(edit, R.id.tv_quantity, "8");
		app.click(edit, R.id.tv_save);
		// The row edited to 8 still carries the id the entry got when it was made, so the edit
		// updated it in place.
		assertEquals(id, value("SELECT InventoryItemID FROM InventoryItems WHERE QuantityOnHand = 8"));
	}

	@Test
	public void editAndDeleteStockEntry() {
		product("Bolt", "B-1", "");
		AppHarness.offline();
		addStock(0, "5");
		app.click(app.openTile(main, "Inventory"), R.id.layout_inventory_listing);
		InventoryOnHandList entries = app.next(InventoryOnHandList.class);
		clickRow((ListView) entries.findViewById(R.id.inventory_list), 0);
		clickRow((ListView) entries.findViewById(R.id.inventory_list), 0);
		AddInventory edit = app.next(AddInventory.class);
		AppHarness.fill(edit, R.id.tv_quantity, "8");
		app.click(edit, R.id.tv_save);
		assertEquals("8", value("SELECT QuantityOnHand FROM InventoryItems"));
		// The edit from 5 to 8 logs a transaction of type '2' for the difference of 3; the first
		// save logged type '1' with 5.
		assertEquals("3", value("SELECT TransQuantity FROM TransactionLog WHERE TransActionType = '2'"));
		// Saving an edit starts the listing again, and its first row opens the same entry.
		entries = app.next(InventoryOnHandList.class);
		clickRow((ListView) entries.findViewById(R.id.inventory_list), 0);
		edit = app.next(AddInventory.class);
		app.click(edit, R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Delete keeps the row and sets ActiveStatus to 0.
		assertEquals("0", value("SELECT ActiveStatus FROM InventoryItems"));
	}

	/** The product's stored image was deleted from the device: its entries still list, without the image. */
	@Test
	public void stockEntryWhoseImageFileIsGoneStillLists() {
		// as on a device, a file that is not there decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		product("Bolt", "B-1", "");
		AppHarness.offline();
		addStock(0, "5");
		ContentValues cv = new ContentValues();
		cv.put("StoredFileGUID", "IMG-1");
		// The stored file belongs to Bolt through its ProductGUID, and becomes Bolt's primary
		// image below.
		cv.put("FileObjectGUID", value("SELECT ProductGUID FROM Product"));
		// The path is inside the app's files directory but no file is written there.
		cv.put("FileUrl", RuntimeEnvironment.getApplication().getFilesDir() + "/gone.jpg");
		cv.put("IsDefault", "1");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("StoredFile", cv);
		DBAdapter.executeQuery("UPDATE Product SET PrimaryImageGUID = 'IMG-1'");
		app.click(app.openTile(main, "Inventory"), R.id.layout_inventory_listing);
		ListView entries = (ListView) app.next(InventoryOnHandList.class).findViewById(R.id.inventory_list);
		// Tapping the row draws the listing first; the row built after it must still carry Bolt's
		// name.
		clickRow(entries, 0);
		View entry = entries.getAdapter().getView(0, null, entries);
		assertNotNull(entry);
		assertEquals("Bolt", text(entry, R.id.tv_product_name));
	}

	/** Two entries of their own lots, made offline so that they stay editable; the list drawn, its first row tapped. */
	@Test
	public void editingAStockEntryKeepsItsLotNumber() {
		product("Bolt", "B-1", "");
		AppHarness.offline();
		// Each lot gets its own Add Stock pass, so two separate entries of 5 exist.
		for (String lot : new String[] {"WAL-24A", "WAL-24B"}) {
			app.click(app.openTile(main, "Inventory"), R.id.layout_add_inventory);
			clickRow((ListView) app.next(Products.class).findViewById(R.id.products_list), 0);
			AddInventory add = app.next(AddInventory.class);
			AppHarness.fill(add, R.id.tv_quantity, "5");
			AppHarness.fill(add, R.id.tv_invDetails_lotNumber, lot);
			app.click(add, R.id.tv_save);
		}
		app.click(app.openTile(main, "Inventory"), R.id.layout_inventory_listing);
		ListView entries = (ListView) app.next(InventoryOnHandList.class).findViewById(R.id.inventory_list);
		clickRow(entries, 0);
		// The list is laid out so its children exist; which entry shows first depends on the
		// listing's order, so its lot is read from the screen.
		layOut(entries);
		View tapped = entries.getChildAt(0);
		// The row shows the lot with a "Lot#: " label, which is stripped to compare with the edit
		// field.
		String lot = text(tapped, R.id.tv_invListing_lotNumber).replace("Lot#: ", "");
		tapped.performClick();
		app.settle();
		AddInventory edit = app.next(AddInventory.class);
		// The edit screen shows the tapped entry's lot, e.g. WAL-24A when that row came first.
		assertEquals(lot, text(edit.getWindow().getDecorView(), R.id.tv_invDetails_lotNumber));
		AppHarness.fill(edit, R.id.tv_quantity, "8");
		app.click(edit, R.id.tv_save);
		// Saving the new quantity keeps the lot of the entry that was tapped.
		assertEquals(lot, value("SELECT LotNumber FROM InventoryItems WHERE QuantityOnHand = 8"));
	}

	@Test
	public void availableStockSearchSortAndFilter() {
		product("Bolt", "B-1", "");
		// Nut gets a low-stock level of 3 and will hold 2, so only Nut counts as low on stock.
		product("Nut", "N-1", "3");
		addStock(0, "5");
		// Row 1 of the picker is Nut, made second.
		addStock(1, "2");
		app.click(app.openTile(main, "Inventory"), R.id.layout_onhand);
		InventoryOnHandList stock = app.next(InventoryOnHandList.class);
		assertEquals("Bolt Nut", names((ListView) stock.findViewById(R.id.inventory_list)));
		AppHarness.fill(stock, R.id.search_text, "Nut");
		app.click(stock, R.id.image_search);
		// A search for "Nut" narrows the list to that product.
		assertEquals("Nut", names((ListView) stock.findViewById(R.id.inventory_list)));
		AppHarness.fill(stock, R.id.search_text, "");
		// An empty search restores the full list before the sort is set.
		app.click(stock, R.id.image_search);
		app.click(stock, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		((Spinner) sorting.findViewById(R.id.spinner_sortby)).setSelection(1);
		// Lets the spinner's selection reach the sorting screen before its menu item applies it.
		app.settle();
		shadowOf(sorting).clickMenuItem(R.id.action_sorting);
		stock = app.next(InventoryOnHandList.class);
		// The sort chosen at index 1 lists Nut before Bolt.
		assertEquals("Nut Bolt", names((ListView) stock.findViewById(R.id.inventory_list)));
		app.click(stock, R.id.tv_filter);
		app.click(app.next(InventoryFilter.class), R.id.layout_low_stock);
		// The low-stock filter keeps only Nut, whose 2 on hand are under its level of 3.
		assertEquals("Nut", names((ListView) app.next(InventoryOnHandList.class).findViewById(R.id.inventory_list)));
	}

	/** Bolt's two stock entries, filtered to those in stock: the count is of the entries listed. */
	@Test
	public void filteredStockEntriesCountTheEntriesListed() {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		// Two entries of the same product, 5 and 3, both in stock.
		addStock(0, "3");
		app.click(app.openTile(main, "Inventory"), R.id.layout_inventory_listing);
		InventoryOnHandList entries = app.next(InventoryOnHandList.class);
		// The first row is tapped once before the filter is opened.
		clickRow((ListView) entries.findViewById(R.id.inventory_list), 0);
		app.click(entries, R.id.tv_filter);
		app.click(app.next(InventoryFilter.class), R.id.layout_non_zero);
		entries = app.next(InventoryOnHandList.class);
		assertEquals(2, ((ListView) entries.findViewById(R.id.inventory_list)).getAdapter().getCount());
		// The count line names the listed range: two entries give "1 to 2 out of 2".
		assertEquals("1 to 2 out of 2", text(entries.getWindow().getDecorView(), R.id.display_page_count));
	}

	/** The stock list picks the oldest entry (FIFO); a later entry is made until its random GUID sorts before the first's. */
	@Test
	public void availableStockPickedForASalesLineOldestFirst() throws Exception {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		String first = value("SELECT InventoryItemGUID FROM InventoryItems");
		// The second-long sleep gives each new entry a later CreatedOn; entries are added until
		// one's random GUID sorts before the first's.
		do {
			Thread.sleep(1100);
			addStock(0, "5");
		} while (first.equals(value("SELECT MIN(InventoryItemGUID) FROM InventoryItems")));
		shadowOf(app.openTile(main, "Sales")).clickMenuItem(R.id.add);
		SalesInfo info = app.next(SalesInfo.class);
		// Saving the new sale shows a dialog; its positive answer goes on with the sale.
		app.click(info, R.id.btn_save_sale);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(info, R.id.tab_orderitems);
		app.click(app.next(SalesItems.class), R.id.linear_addorder);
		// Row 0 of the stock list offered for the sales line is the entry picked.
		clickRow((ListView) app.next(InventoryOnHandList.class).findViewById(R.id.inventory_list), 0);
		// The line screen gets the picked entry's GUID, which must be the oldest one.
		assertEquals(first, app.next(AddSalesOrderLineItem.class).getIntent().getStringExtra("_selInvItmGUID"));
	}

	@Test
	public void stockItemHistoryAllInAndOut() {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		app.click(app.openTile(main, "Inventory"), R.id.layout_onhand);
		clickRow((ListView) app.next(InventoryOnHandList.class).findViewById(R.id.inventory_list), 0);
		InventoryDetails details = app.next(InventoryDetails.class);
		// The All tab lists the one Add Stock transaction.
		assertEquals(1, ((ListView) details.findViewById(R.id.inventory_details_list)).getAdapter().getCount());
		// Each tab click starts InventoryDetails again, so the new screen is read; clicks go on
		// the first screen.
		app.click(details, R.id.tab_inventory_in);
		assertEquals(1, ((ListView) app.next(InventoryDetails.class).findViewById(R.id.inventory_details_list)).getAdapter().getCount());
		app.click(details, R.id.tab_inventory_out);
		// No stock has gone out, so the out tab shows its not-found view.
		assertEquals(View.VISIBLE, app.next(InventoryDetails.class).findViewById(R.id.rec_not_found).getVisibility());
	}

	@Test
	public void stockTakenOnTheServerShowsInItsHistoryOut() throws Exception {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		app.click(app.openTile(main, "Inventory"), R.id.layout_adjustment);
		StockTransfer adjust = app.next(StockTransfer.class);
		// The StockTransfer screen opens with a dialog, answered negative before the page is used.
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// Submits the page's adjust form: type 2 with quantity 2 and reason 4 for the entry, made
		// on the server.
		fetch(lastUrl(adjust, R.id.stovktransfer_webview) + "?do=adjust&item=" + value("SELECT InventoryItemGUID FROM InventoryItems") + "&type=2&qty=2&reason=4");
		adjust.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key brings up a dialog; its positive answer goes back to the Inventory hub,
		// which next builds.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(app.next(Inventory.class), R.id.layout_onhand);
		clickRow((ListView) app.next(InventoryOnHandList.class).findViewById(R.id.inventory_list), 0);
		app.click(app.next(InventoryDetails.class), R.id.tab_inventory_out);
		// The out tab now lists the adjustment that was made on the server.
		assertEquals(1, ((ListView) app.next(InventoryDetails.class).findViewById(R.id.inventory_details_list)).getAdapter().getCount());
	}

	@Test
	public void quickScanShowsStockPrintsALabelAndOpensTheProductPage() throws Exception {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		// Set before the scan so the label print below runs through the N5 printer library's job
		// list.
		N5Information.setAvailable(true, true);
		QuickScanDevice quick = scan("B-1");
		assertEquals("Bolt", text(quick.getWindow().getDecorView(), R.id.product_name_tv));
		// The quantity on hand is shown with two decimals.
		assertEquals("5.00", text(quick.getWindow().getDecorView(), R.id.avl_qty_detail));
		quickAction(quick, R.id.quick_action_labelPrint);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Advances the main looper's clock two seconds so any delayed print work has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		byte[] label = null;
		// The first finished job holds the label as a byte array among its items; the last such
		// item is kept.
		for (Object item : PrtJobs.finished().get(0))
			if (item instanceof byte[])
				label = (byte[]) item;
		// After the label's first six bytes comes the SKU text.
		assertEquals("B-1", new String(label, 6, label.length - 6));
		app.click(quick, R.id.view_detail_btn);
		// View Detail opens the product's page from the server, headed with the name and SKU.
		assertTrue(page(app.next(QuickScanDetail.class), R.id.webView_quick_scan_detail).contains("Bolt (B-1)"));
	}

	@Test
	public void quickScanByCamera() {
		product("Bolt", "B-1", "");
		// With the camera permission granted, the scan menu item starts the camera scanner for a
		// result instead of asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		QuickScanDevice quick = (QuickScanDevice) app.openTile(main, "Quick Scan");
		app.menu(quick, R.id.scan_option);
		ShadowActivity.IntentForResult camera = shadowOf(quick).getNextStartedActivityForResult();
		assertEquals(BarcodeScanner.class.getName(), camera.intent.getComponent().getClassName());
		// The scanner's answer carries the code as the result's data URI; the settle lets the
		// product lookup finish.
		shadowOf(quick).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("B-1")));
		app.settle();
		assertEquals("Bolt", text(quick.getWindow().getDecorView(), R.id.product_name_tv));
	}

	@Test
	public void quickScanPurchaseOrder() {
		product("Bolt", "B-1", "");
		quickAction(scan("B-1"), R.id.quick_action_po_tv);
		QuickActionAddPurchageOrder order = app.next(QuickActionAddPurchageOrder.class);
		// The order's lines are a RecyclerView; it must be laid out before its quantity field
		// exists.
		View lines = order.findViewById(R.id.recycleview_add_order);
		layOut(lines);
		((TextView) lines.findViewById(R.id.et_qty)).setText("4");
		shadowOf(order).clickMenuItem(R.id.action_save);
		app.settle();
		assertEquals("4", value("SELECT QuantityOrdered FROM BusinessOrderLineItems"));
		// The order's total on the server is 4 bought at 2, so 8.
		assertEquals("8", app.server.records(AppHarness.LOGIN, "BusinessOrder").get(0).get("totorderamt").asText());
	}

	/** Two stock entries of 5 made a second apart, a quick sales order of 3: the entries' sold quantities, oldest first. */
	private String sellFromTwoEntries() throws Exception {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		// A second's sleep gives the two entries different CreatedOn values, so ORDER BY CreatedOn
		// below puts them oldest first.
		Thread.sleep(1100);
		addStock(0, "5");
		quickAction(scan("B-1"), R.id.quick_action_so_tv);
		QuickActionAddSalesOrder order = app.next(QuickActionAddSalesOrder.class);
		// 11 is more than the 10 on hand, so the save is refused with the current-quantity dialog.
		AppHarness.fill(order, R.id.et_qty_so, "11");
		shadowOf(order).clickMenuItem(R.id.action_save);
		assertEquals(string(R.string.so_line_item_quantity_cureent_quantity), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(order, R.id.et_qty_so, "3");
		shadowOf(order).clickMenuItem(R.id.action_save);
		// The settle lets the order save and upload before the server's record is read.
		app.settle();
		// The server's order amount is 3 sold at 3, so 9.
		assertEquals("9", app.server.records(AppHarness.LOGIN, "SalesOrder").get(0).get("soamt").asText());
		// The entries' sold quantities, oldest first and space-joined, e.g. "3 0" when the first
		// entry gave all 3.
		return value("SELECT group_concat(QuantitySold, ' ') FROM (SELECT QuantitySold FROM InventoryItems ORDER BY CreatedOn)");
	}

	@Test
	public void quickScanSalesOrderTakesStockFirstInFirstOut() throws Exception {
		assertEquals("3 0", sellFromTwoEntries());
	}

	@Test
	public void quickScanSalesOrderOverTwoEntriesTakesWhatEachHasFree() throws Exception {
		assertEquals("3 0", sellFromTwoEntries());
		// 7 more, offline: the 2 left of the first entry and all 5 of the second
		AppHarness.offline();
		quickAction(scan("B-1"), R.id.quick_action_so_tv);
		QuickActionAddSalesOrder order = app.next(QuickActionAddSalesOrder.class);
		AppHarness.fill(order, R.id.et_qty_so, "7");
		shadowOf(order).clickMenuItem(R.id.action_save);
		app.settle();
		// The first entry had 2 left after selling 3, so it gives 2 and the second gives the other
		// 5: "5 5".
		assertEquals("5 5", value("SELECT group_concat(QuantitySold, ' ') FROM (SELECT QuantitySold FROM InventoryItems ORDER BY CreatedOn)"));
	}

	@Test
	public void stockIsTakenLastInFirstOutWhenTheSettingSaysSo() throws Exception {
		ContentValues rule = new ContentValues();
		rule.put("SettingValue", "LIFO");
		// The StockAdjustmentRule setting is changed in the local UserSettings rows before any
		// sale.
		DBAdapter.updateAllRow("UserSettings", rule, "SettingKey = 'StockAdjustmentRule'");
		// Last in, first out: the newer entry gives the 3 and the older keeps all of its stock.
		assertEquals("0 3", sellFromTwoEntries());
	}

	@Test
	public void quickScanStockAdjustmentEndsInItsReport() {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		quickAction(scan("B-1"), R.id.quick_action_adjust_stock_tv);
		// The adjustment list finds taps with a GestureDetector, so the row needs real touch
		// events.
		tap((RecyclerView) app.next(StockAdjustmentDevice.class).findViewById(R.id.recycleview_stock_adjustment), 0);
		QuickActionStockAdjustmentApplyActivity apply = app.next(QuickActionStockAdjustmentApplyActivity.class);
		((Spinner) apply.findViewById(R.id.sp_adjustment_method)).setSelection(2);
		((Spinner) apply.findViewById(R.id.sp_adjustment_reason)).setSelection(1);
		// With the method at index 2, 7 is refused against the 5 on hand with the current-quantity
		// dialog.
		AppHarness.fill(apply, R.id.et_adjustment_quantity_value, "7");
		app.click(apply, R.id.button_apply);
		assertEquals(string(R.string.stockAdjustmetn_current_quantity), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(apply, R.id.et_adjustment_quantity_value, "2");
		// Applying 2 with that method leaves 5 - 2 = 3, on the server and on the device, and opens
		// the report.
		app.click(apply, R.id.button_apply);
		app.next(StockTransferReport.class);
		assertEquals("3", app.server.records(AppHarness.LOGIN, "InventoryItems").get(0).get("qtyonhand").asText());
		assertEquals("3", value("SELECT QuantityOnHand FROM InventoryItems"));
	}

	@Test
	public void quickScanStockTransferEndsInItsReport() {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		// The new location exists only on the server until Settings' download brings it to the
		// device.
		String back = app.server.addLocation(AppHarness.LOGIN, "Back Store");
		app.click(app.openTile(main, "Settings"), R.id.layout_download);
		quickAction(scan("B-1"), R.id.quick_action_trasfer_stock_tv);
		StockTransferDevice transfer = app.next(StockTransferDevice.class);
		AppHarness.fill(transfer, R.id.stock_trans_qty_tv, "2");
		app.click(transfer, R.id.transfer_apply_btn);
		// Applying without a destination is refused with the destination dialog.
		assertEquals(string(R.string.stock_transfer_destination_location), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		((Spinner) transfer.findViewById(R.id.spinner_dest_location_st)).setSelection(1);
		AppHarness.fill(transfer, R.id.stock_trans_qty_tv, "9");
		app.click(transfer, R.id.transfer_apply_btn);
		// With a destination chosen, 9 is refused against the 5 on hand.
		assertEquals(string(R.string.stock_transfer_quantity_validation), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(transfer, R.id.stock_trans_qty_tv, "2");
		app.click(transfer, R.id.transfer_apply_btn);
		app.next(StockTransferReport.class);
		// The 2 moved form an entry at Back Store, and the 3 left stay at Main Store.
		assertEquals("2", value("SELECT QuantityOnHand FROM InventoryItems WHERE InventoryGUID = '" + back + "'"));
		assertEquals("3", value("SELECT QuantityOnHand FROM InventoryItems WHERE InventoryGUID <> '" + back + "'"));
	}

	@Test
	public void quickScanWebPageShowsTheScannedProduct() throws Exception {
		product("Bolt", "B-1", "");
		QuicScankAction web = (QuicScankAction) app.openTile(main, "Quick Scan Web");
		// The screen opens with a dialog, answered negative before the page is read.
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// Before any scan the page says no product was found.
		assertTrue(page(web, R.id.webpage_wv).contains("No product was found."));
		web.sendBroadcast(new Intent(BarcodeDataListener.ACTION_BARCODE_DATA).putExtra("serial", "B-1"));
		app.settle();
		assertTrue(page(web, R.id.webpage_wv).contains("Bolt (B-1)"));
	}

	@Test
	public void transferOrdersMadeOpenAndTransferred() throws Exception {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		String back = app.server.addLocation(AppHarness.LOGIN, "Back Store");
		app.click(app.openTile(main, "Bulk Transfer"), R.id.create_transfer_order);
		CreateTransferOrder create = app.next(CreateTransferOrder.class);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// Submits the page's order form; the server numbers the first order TO-1.
		assertTrue(fetch(lastUrl(create, R.id.webpage_wv) + "?do=order&from=" + value("SELECT InventoryGUID FROM InventoryItems") + "&to=" + back
				+ "&product=" + value("SELECT ProductGUID FROM Product") + "&qty=2").contains("Transfer order TO-1 made."));
		app.click(app.openTile(main, "Bulk Transfer"), R.id.open_transfer_order);
		ListView open = (ListView) app.next(OpenTransferOrder.class).findViewById(R.id.open_transfer_list);
		// The new order is the only open one.
		assertEquals(1, open.getAdapter().getCount());
		// Tapping it opens CreateTransferOrder on that order, whose page names TO-1.
		clickRow(open, 0);
		CreateTransferOrder edit = app.next(CreateTransferOrder.class);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(page(edit, R.id.webpage_wv).contains("TO-1"));
		// Submitting with the order's id transfers it from Main Store to Back Store.
		assertTrue(fetch(lastUrl(edit, R.id.webpage_wv) + "?do=order&id=1").contains("Transferred 2 from Main Store to Back Store."));
		app.click(app.openTile(main, "Bulk Transfer"), R.id.transferred_order);
		ListView transferred = (ListView) app.next(TransferredOrder.class).findViewById(R.id.transferred_list);
		// Once transferred, TO-1 is listed among transferred orders.
		assertEquals("TO-1", text(transferred.getAdapter().getView(0, null, transferred), R.id.order_number_transferred));
	}

	@Test
	public void stockTransferPageOffersAndMakesATransfer() throws Exception {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		String back = app.server.addLocation(AppHarness.LOGIN, "Back Store");
		app.click(app.openTile(main, "Inventory"), R.id.layout_transfer);
		StockTransfer transfer = app.next(StockTransfer.class);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// The page's form carries the transfer action.
		assertTrue(page(transfer, R.id.stovktransfer_webview).contains("value=\"transfer\""));
		// Submits the form with product, source, destination and quantity; the server reports the
		// move.
		assertTrue(fetch(lastUrl(transfer, R.id.stovktransfer_webview) + "?do=transfer&product=" + value("SELECT ProductGUID FROM Product") + "&from="
				+ value("SELECT InventoryGUID FROM InventoryItems") + "&to=" + back + "&qty=2").contains("Transferred 2 from Main Store to Back Store."));
	}

	@Test
	public void stockPagesAdjustOnTheServerAndReport() throws Exception {
		// A low-stock level of 10 puts Bolt in the low-stock report, whatever it holds below.
		product("Bolt", "B-1", "10");
		addStock(0, "5");
		app.click(app.openTile(main, "Inventory"), R.id.layout_adjustment);
		StockTransfer adjust = app.next(StockTransfer.class);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		String item = value("SELECT InventoryItemGUID FROM InventoryItems");
		// The adjustment page lists the entry by its GUID and carries the adjust action.
		assertTrue(page(adjust, R.id.stovktransfer_webview).contains(item));
		assertTrue(page(adjust, R.id.stovktransfer_webview).contains("value=\"adjust\""));
		// Type 1 adds: 5 + 2 = 7.
		assertTrue(fetch(lastUrl(adjust, R.id.stovktransfer_webview) + "?do=adjust&item=" + item + "&type=1&qty=2&reason=4")
				.contains("Stock adjusted from 5 to 7."));
		// an empty or zero quantity is refused with its own message; taking out more than is on hand, with what is
		assertTrue(fetch(lastUrl(adjust, R.id.stovktransfer_webview) + "?do=adjust&item=" + item + "&type=2&qty=&reason=4")
				.contains("Enter a quantity above 0."));
		// Taking out 8 against 7 is refused with what is on hand.
		assertTrue(fetch(lastUrl(adjust, R.id.stovktransfer_webview) + "?do=adjust&item=" + item + "&type=2&qty=8&reason=4")
				.contains("Only 7 on hand."));
		adjust.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(Inventory.class);
		// After going back the device's entry holds the 7 set on the server.
		assertEquals("7", value("SELECT QuantityOnHand FROM InventoryItems"));
		app.click(app.openTile(main, "Reports"), R.id.layout_low_stock);
		// The report row is name, SKU, the 7 on hand and the level of 10.
		assertTrue(page(app.next(StockTransfer.class), R.id.stovktransfer_webview).contains("<td>Bolt</td><td>B-1</td><td>7</td><td>10</td>"));
		app.click(app.openTile(main, "Reports"), R.id.layout_inventory);
		// The inventory report names the store the stock is at.
		assertTrue(page(app.next(StockTransfer.class), R.id.stovktransfer_webview).contains("<td>Main Store</td>"));
	}

	/** Makes this many transfer orders of one Bolt each, Main Store to Back Store, on the Create Transfer Order page, and transfers each when asked. */
	private void transferOrders(int count, boolean transfer) throws Exception {
		product("Bolt", "B-1", "");
		// One unit of stock for each order to be made.
		addStock(0, String.valueOf(count));
		String back = app.server.addLocation(AppHarness.LOGIN, "Back Store");
		app.click(app.openTile(main, "Bulk Transfer"), R.id.create_transfer_order);
		CreateTransferOrder create = app.next(CreateTransferOrder.class);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// The page's URL is read once and each form submission is sent to it.
		String page = lastUrl(create, R.id.webpage_wv);
		for (int i = 1; i <= count; i++) {
			// Orders are numbered in the order made, so the i-th is TO-i.
			assertTrue(fetch(page + "?do=order&from=" + value("SELECT InventoryGUID FROM InventoryItems") + "&to=" + back
					+ "&product=" + value("SELECT ProductGUID FROM Product") + "&qty=1").contains("Transfer order TO-" + i + " made."));
			// Each order is transferred right after it is made when asked; otherwise all stay
			// open.
			if (transfer)
				assertTrue(fetch(page + "?do=order&id=" + i).contains("Transferred 1 from Main Store to Back Store."));
		}
	}

	private TransferredOrder openTransferredOrders() {
		app.click(app.openTile(main, "Bulk Transfer"), R.id.transferred_order);
		return app.next(TransferredOrder.class);
	}

	@Test
	public void transferredOrderRowsShowTheirStockCountAlsoWhenSearched() throws Exception {
		transferOrders(2, true);
		TransferredOrder transferred = openTransferredOrders();
		ListView list = (ListView) transferred.findViewById(R.id.transferred_list);
		// Each transferred order moved one unit, so the row's stock count is 1.
		assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.noOfStocks_transferred));
		// Filling the search box alone narrows the list to TO-2; no search button is clicked.
		AppHarness.fill(transferred, R.id.search_text, "TO-2");
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("TO-2", text(row, R.id.order_number_transferred));
		// The searched row still shows its own stock count.
		assertEquals("1", text(row, R.id.noOfStocks_transferred));
	}

	@Test
	public void transferredOrdersReopenOnTheirFirstPage() throws Exception {
		// Eleven orders at ten a page make two pages.
		transferOrders(11, true);
		TransferredOrder transferred = openTransferredOrders();
		app.click(transferred, R.id.next);
		// Next moves to page 2, shown in the page field.
		assertEquals("2", text(transferred.findViewById(android.R.id.content), R.id.jump_onpage_edittext));
		// Back leaves for BulkTransfer, whose Transferred entry reopens the list.
		transferred.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.click(app.next(BulkTransfer.class), R.id.transferred_order);
		transferred = app.next(TransferredOrder.class);
		View screen = transferred.findViewById(android.R.id.content);
		// The reopened list starts again at page 1 and counts all 11.
		assertEquals("1", text(screen, R.id.jump_onpage_edittext));
		assertEquals("1 to 10 out of 11", text(screen, R.id.display_page_count));
		app.click(transferred, R.id.next);
		assertEquals("2", text(screen, R.id.jump_onpage_edittext));
		// Its second page holds only the eleventh order.
		assertEquals("11 to 11 out of 11", text(screen, R.id.display_page_count));
	}

	@Test
	public void transferredOrdersOpenedOfflineTakeASearch() {
		AppHarness.offline();
		TransferredOrder transferred = openTransferredOrders();
		// Offline, the list shows the no-connection toast instead of loading.
		assertEquals(string(R.string.check_internate), AppHarness.toast());
		AppHarness.fill(transferred, R.id.search_text, "TO-1");
		// Typing a search while offline leaves the screen open.
		assertFalse(transferred.isFinishing());
	}

	@Test
	public void openTransferOrdersOpenedOfflineTakeASearch() {
		AppHarness.offline();
		app.click(app.openTile(main, "Bulk Transfer"), R.id.open_transfer_order);
		OpenTransferOrder open = app.next(OpenTransferOrder.class);
		assertEquals(string(R.string.check_internate), AppHarness.toast());
		AppHarness.fill(open, R.id.search_text, "TO-1");
		assertFalse(open.isFinishing());
	}

	@Test
	public void openTransferOrderTappedOnALaterPageOrFoundBySearchOpensForEditing() throws Exception {
		// Eleven orders, none transferred, so all stay open.
		transferOrders(11, false);
		app.click(app.openTile(main, "Bulk Transfer"), R.id.open_transfer_order);
		OpenTransferOrder open = app.next(OpenTransferOrder.class);
		app.click(open, R.id.next);
		clickRow((ListView) open.findViewById(R.id.open_transfer_list), 0);
		// The one row on page 2 is order 11, whose number the edit screen gets in the
		// TransferOrderList extra; the intent is read without building the screen.
		assertEquals("11", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("TransferOrderList"));
		// reopened, the list starts again at its first page
		open.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back leaves for BulkTransfer, which opens the list again.
		app.click(app.next(BulkTransfer.class), R.id.open_transfer_order);
		open = app.next(OpenTransferOrder.class);
		View screen = open.findViewById(android.R.id.content);
		assertEquals("1", text(screen, R.id.jump_onpage_edittext));
		app.click(open, R.id.next);
		assertEquals("11 to 11 out of 11", text(screen, R.id.display_page_count));
		AppHarness.fill(open, R.id.search_text, "TO-2");
		clickRow((ListView) open.findViewById(R.id.open_transfer_list), 0);
		// A search for TO-2 makes its order the first row, handed on as "2".
		assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("TransferOrderList"));
	}

	@Test
	public void openTransferOrdersRefuseAPageNumberThatIsNoPage() throws Exception {
		transferOrders(1, false);
		app.click(app.openTile(main, "Bulk Transfer"), R.id.open_transfer_order);
		// One order makes a single page.
		TextView page = (TextView) app.next(OpenTransferOrder.class).findViewById(R.id.jump_onpage_edittext);
		for (String typed : new String[] {"x", "-1"}) {
			page.setText(typed);
			// Go on the page field checks the typed page; both "x" and "-1" are refused with the
			// valid-page toast.
			page.onEditorAction(EditorInfo.IME_ACTION_GO);
			assertEquals(string(R.string.valid_page), AppHarness.toast());
		}
	}

	/** Bolt with a stock entry made on Add Stock, and copies of that first row (E2, E3...) up to this many entries at the store. */
	private void entries(int count) {
		product("Bolt", "B-1", "");
		addStock(0, "5");
		// Each copy takes the first row's values with its own GUID and an id of 1000 plus its
		// number; count 12 gives E2 to E12 and 12 entries.
		for (int i = 2; i <= count; i++)
			DBAdapter.executeQuery("INSERT INTO InventoryItems (InventoryItemGUID, InventoryItemID, InventoryGUID, ProductGUID, QuantityOnHand,"
					+ " QuantitySold, UnitGUID, UnitPurchasePrice, UnitSalePrice, CreatedOn, SyncStatus, ActiveStatus) SELECT 'E" + i + "', " + (1000 + i)
					+ ", InventoryGUID, ProductGUID, QuantityOnHand, QuantitySold, UnitGUID, UnitPurchasePrice, UnitSalePrice, CreatedOn, SyncStatus,"
					+ " ActiveStatus FROM InventoryItems ORDER BY rowid LIMIT 1");
	}

	/** Quick Scan of Bolt, Adjust Stock: the list of its entries, ten a page. */
	private StockAdjustmentDevice adjustStock() {
		quickAction(scan("B-1"), R.id.quick_action_adjust_stock_tv);
		return app.next(StockAdjustmentDevice.class);
	}

	@Test
	public void stockAdjustmentPreviousAfterAnEmptyGoShowsTheFirstPage() {
		entries(12);
		// Bolt's scan and Adjust Stock list the 12 entries ten a page.
		StockAdjustmentDevice adjust = adjustStock();
		app.click(adjust, R.id.next);
		// The second page holds entries 11 and 12.
		assertEquals("11 to 12 out of 12", text(adjust.getWindow().getDecorView(), R.id.display_page_count));
		TextView page = (TextView) adjust.findViewById(R.id.jump_onpage_edittext);
		page.setText("");
		// Go with an empty page field, then Previous must land on page 1.
		page.onEditorAction(EditorInfo.IME_ACTION_GO);
		app.settle();
		app.click(adjust, R.id.prev);
		assertEquals("1", page.getText().toString());
		assertEquals("1 to 10 out of 12", text(adjust.getWindow().getDecorView(), R.id.display_page_count));
	}

	@Test
	public void stockAdjustmentNextAfterTypingAnEarlierPageShowsTheNextPage() {
		entries(22);
		StockAdjustmentDevice adjust = adjustStock();
		app.click(adjust, R.id.next);
		// Page 1 is typed on page 2 without Go.
		AppHarness.fill(adjust, R.id.jump_onpage_edittext, "1");
		app.click(adjust, R.id.next);
		// Next counts from the page shown, 2, so it goes to page 3, entries 21 and 22.
		assertEquals("3", text(adjust.getWindow().getDecorView(), R.id.jump_onpage_edittext));
		assertEquals("21 to 22 out of 22", text(adjust.getWindow().getDecorView(), R.id.display_page_count));
	}

	@Test
	public void stockAdjustmentAtAnotherLocationStartsOnItsFirstPage() {
		String back = app.server.addLocation(AppHarness.LOGIN, "Back Store");
		// Settings' download brings the new location to the device, so the location spinner offers
		// it.
		app.click(app.openTile(main, "Settings"), R.id.layout_download);
		entries(12);
		// Moving E12 to Back Store leaves 11 entries at Main Store, the second page holding one.
		DBAdapter.executeQuery("UPDATE InventoryItems SET InventoryGUID = '" + back + "' WHERE InventoryItemGUID = 'E12'");
		StockAdjustmentDevice adjust = adjustStock();
		app.click(adjust, R.id.next);
		assertEquals("11 to 11 out of 11", text(adjust.getWindow().getDecorView(), R.id.display_page_count));
		Spinner locations = (Spinner) adjust.findViewById(R.id.spinner_location);
		// The spinner's items are compared as location names; the one named Back Store is
		// selected.
		for (int i = 0; i < locations.getCount(); i++)
			if ("Back Store".equals(locations.getItemAtPosition(i)))
				locations.setSelection(i);
		// Lets the location change reload the list before it is read.
		app.settle();
		assertEquals(View.GONE, adjust.findViewById(R.id.tv_record_not_found).getVisibility());
		// The other location's list starts on its first page with its one entry, and its not-found
		// view stays hidden.
		assertEquals("1 to 1 out of 1", text(adjust.getWindow().getDecorView(), R.id.display_page_count));
	}
}
