/*
 * Drives the app's purchase work end to end under Robolectric: each test taps the dashboard tiles,
 * buttons, list rows and dialog buttons the way a user would, then checks both the local database,
 * through DBAdapter queries, and the records and mails collected by app.server. setUp starts the
 * harness and keeps the dashboard before each test, and tearDown stops it afterwards. The private
 * helpers at the bottom chain the common journeys (a vendor with a contact, a new order, an order
 * with one line, a quick purchase) so the tests share one sequence of taps. Screens are taken with
 * app.next in the order the app starts them. A picker started for a result is peeked before next
 * builds it, and its result is then handed back to the caller with returnResult.
 */
package com.cyreto.goodsorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.RowData;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The purchase jobs from the program's start: login on the server stand-in, the dashboard tile,
 * then the screens as the app joins them, ending in the rows and the server's records.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
	/**
	 * The running harness. The tests use it to open tiles, tap views and dialog buttons, take the
	 * next started screen, and read app.server, whose records per login and table, and whose
	 * mails, are checked after each flow.
	 */
	private AppHarness app;
	/**
	 * The dashboard every openTile call starts from. The product-unit test reassigns it after
	 * anotherDevice, because lineUnits and newOrder open tiles from whatever screen this field
	 * holds.
	 */
	private MainActivity main;

	/**
	 * Runs before every test. The property is set before AppHarness.start, so it is already in
	 * effect when the dashboard and the later screens are built.
	 */
	@Before
	public void setUp() throws Exception {
		// Spinners report a selection on layout, as on a device, not from setSelection itself.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		app = AppHarness.start();
		main = app.dashboard();
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, including failed ones, so the next setUp never meets a
		// harness left running.
		app.stop();
	}

	/**
	 * Covers the order list's search, sorting, priority filter, opening an order, and paging of
	 * five orders per page, using one order made on screen, one made through the add menu, and 29
	 * rows inserted straight into the table.
	 */
	@Test
	public void openPurchaseOrdersSearchSortFilterAndOpenOne() {
		// Order 1 gets one line of 4 Bolt at 2.50, so its subtotal is 10.00. That figure is
		// checked later when the order opens in Quick Purchase.
		orderWithLine("4");
		// The list shows the newest first, to the second: the first order is made older.
		DBAdapter.executeQuery("UPDATE BusinessOrder SET CreatedOn = datetime(CreatedOn, '-1 minute'),"
				+ " ModifiedOn = datetime(ModifiedOn, '-1 minute')");
		// Order 2 comes from "+" on the list. Priority position 2 is the one the High filter below
		// keeps.
		Orders orders = (Orders) app.openTile(main, "Purchase Orders");
		app.menu(orders, R.id.add);
		AddOrderInfo info = app.next(AddOrderInfo.class);
		select(info, R.id.spinner_priority, 2);
		app.click(info, R.id.tv_save_order);
		// The list is taken again from the tile, not reused, so the check reads the list as the
		// tile builds it with order 2 included.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		orders = (Orders) app.openTile(main, "Purchase Orders");
		// Newest first: order 2 was saved just now and order 1 was pushed a minute back, so the
		// rows read "2" then "1".
		assertEquals("21", orderNumbers(orders));
		AppHarness.fill(orders, R.id.search_text, "1");
		app.click(orders, R.id.image_search);
		// Searching "1" keeps order 1 only, because order 2's number does not contain that digit.
		assertEquals("1", orderNumbers(orders));
		// the search is kept (the display settings save filters across sessions) until it is cleared
		AppHarness.fill(orders, R.id.search_text, "");
		// Tapping search with an empty box resets the search the display settings kept, so the
		// later steps see every order again.
		app.click(orders, R.id.image_search);
		// typing also searches on its own 0.8 s later: waited for here, as a finished screen is not
		// destroyed in these tests and its late search would reset the paging checked below
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// settle follows the one-second idle so that any work posted by the late search has run
		// before the sorting screen is opened.
		app.settle();

		app.click(orders, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		// Sorting by Order Number ascending flips the newest-first default, which is why the next
		// check expects "12" instead of "21".
		selectText(sorting, R.id.spinner_parameter, "Order Number");
		selectText(sorting, R.id.spinner_sortby, "Ascending");
		app.menu(sorting, R.id.action_sorting);
		orders = app.next(Orders.class);
		assertEquals("12", orderNumbers(orders));

		app.click(orders, R.id.tv_filter);
		// The Priority row on the filter screen opens a list of priorities. The loop below taps
		// the row named High, whatever its position.
		app.click(app.next(OrderFilter.class), R.id.layout_priority);
		ProductFilterList priorities = app.next(ProductFilterList.class);
		ListView list = (ListView) priorities.findViewById(R.id.product_filter);
		// Each row view is built fresh through row, so its name can be read without any layout.
		// Only an item click on the ListView itself reports a selection to the screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text(row(priorities, R.id.product_filter, i), R.id.tv_name).equals("High"))
				shadowOf(list).performItemClick(i);
		orders = app.next(Orders.class);
		// Only order 2 carries High priority, so the filtered list shows "2".
		assertEquals("2", orderNumbers(orders));
		app.click(orders, R.id.tv_filter);
		// Tapping the all-products row on the filter screen drops the High filter, so the freshly
		// opened tile lists both orders again.
		app.click(app.next(OrderFilter.class), R.id.layout_product_all);

		orders = (Orders) app.openTile(main, "Purchase Orders");
		// The two rows can come in either order here, so the index of order 1 is found by its
		// shown number: 0 if the first row reads "1", otherwise 1.
		int first = text(row(orders, R.id.ordered_items, 0), R.id.tv_orderno_value).equals("1") ? 0 : 1;
		shadowOf((ListView) orders.findViewById(R.id.ordered_items)).performItemClick(first);
		assertEquals("Open Purchase Order from", AppHarness.dialogText());
		// The positive button of the open dialog takes order 1 into Quick Purchase. Its subtotal
		// of 4 x 2.50 = 10.00 shows that the line came with it.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		QuickPurchaseActivity quick = app.next(QuickPurchaseActivity.class);
		app.settle();
		assertEquals("10.00", text(quick.getWindow().getDecorView(), R.id.tv_subtotal_value_qp));
		// The other row, at 1 - first, is order 2. Its dialog's neutral button opens the info
		// screen in edit mode, with title "Edit Order" and number "2".
		shadowOf((ListView) orders.findViewById(R.id.ordered_items)).performItemClick(1 - first);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		info = app.next(AddOrderInfo.class);
		assertEquals("Edit Order", info.getTitle().toString());
		assertEquals("2", text(info.getWindow().getDecorView(), R.id.edttxt_order_number));

		// i runs 3 to 31, so 29 orders are added and the table holds 31. They carry no lines and
		// are written straight to the table, not through the screens.
		for (int i = 3; i <= 31; i++) {
			ContentValues cv = new ContentValues();
			cv.put("BusinessOrderGUID", "order-" + i);
			cv.put("OrderNumber", String.valueOf(i));
			cv.put("CurrentOrderStatusID", "1");
			cv.put("PriorityCode", "1");
			cv.put("IsOrderClosed", "0");
			cv.put("ActiveStatus", "1");
			// CreatedBy is copied from the first stored order, so the inserted rows have the same
			// creator as the orders made on screen.
			cv.put("CreatedBy", first("SELECT CreatedBy FROM BusinessOrder").getAsString("CreatedBy"));
			// The seconds run 13 to 41 within one fixed minute, so order 31 is the newest of the
			// inserted rows and order 3 the oldest. All of them are older than orders 1 and 2.
			cv.put("CreatedOn", "2020-01-01 00:00:" + (10 + i));
			DBAdapter.insertRow("BusinessOrder", cv);
		}
		orders = (Orders) app.openTile(main, "Purchase Orders");
		// Page 1 holds five orders: 2 and 1 (the newest), then 31, 30 and 29. The shown numbers
		// run together as "21313029".
		assertEquals("21313029", orderNumbers(orders));
		app.click(orders, R.id.next);
		// Next moves on five rows: 28, 27, 26, 25 and 24.
		assertEquals("2827262524", orderNumbers(orders));
		app.click(orders, R.id.last);
		// 31 orders fill six pages of five (30 orders), so the last page holds the single oldest
		// order, 3.
		assertEquals("3", orderNumbers(orders));
	}

	/**
	 * An order gets a vendor and one of its contacts on the info screen, is saved with a note, and
	 * is then deleted. The checks cover the local rows and the single server record.
	 */
	@Test
	public void createEditAndDeletePurchaseOrder() {
		// vendor() leaves the vendor with one contact, so row 0 of both the vendor picker and the
		// contact picker is that vendor and that contact.
		String vendor = vendor("Acme Supply");
		AddOrderInfo info = newOrder();
		// Only one order exists, so the first BusinessOrder row is the new order. The status log
		// must already hold a row with status "1" for it.
		String order = first("SELECT BusinessOrderGUID FROM BusinessOrder").getAsString("BusinessOrderGUID");
		assertEquals("1", first("SELECT OrderStatusID FROM OrderStatusLog WHERE OrderGUID = ?", order)
				.getAsString("OrderStatusID"));
		app.click(app.next(AddOrderLineItems.class), R.id.tab_info);
		info = app.next(AddOrderInfo.class);
		app.click(info, R.id.edttxt_vendor);
		Vendors vendors = app.next(Vendors.class);
		// The vendor picker is answered by tapping its row view. No result is handed back by hand
		// here, unlike the contact picker below.
		row(vendors, R.id.items_list, 0).performClick();
		info = app.next(AddOrderInfo.class);
		assertEquals("Acme Supply", text(info.getWindow().getDecorView(), R.id.edttxt_vendor));
		app.click(info, R.id.tv_vendor_contact);
		// The contact picker is started for a result, so its intent is peeked before next consumes
		// it. returnResult then passes the picked contact back to the info screen.
		Intent picker = peek();
		ManageVendorContacts contacts = app.next(ManageVendorContacts.class);
		row(contacts, R.id.items_list, 0).performClick();
		returnResult(info, picker, contacts);
		// The contact field shows first and last name with two spaces between them.
		assertEquals("Ann  Lee", text(info.getWindow().getDecorView(), R.id.tv_vendor_contact));
		AppHarness.fill(info, R.id.edttxt_note, "rush");
		app.click(info, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// only asserts the server holds exactly one order record, so saving updated the record
		// made by newOrder instead of adding a second one.
		ObjectNode saved = only(app.server.records(AppHarness.LOGIN, "BusinessOrder"));
		assertEquals(vendor, saved.path("vendorguid").asText());
		assertEquals("rush", saved.path("note").asText());
		String contact = first("SELECT ContactGUID FROM Contact").getAsString("ContactGUID");
		assertEquals(contact, first("SELECT ContactGUID FROM BusinessOrderVendorContactMap"
				+ " WHERE BusinessOrderGUID = ? AND ActiveStatus = '1'", order).getAsString("ContactGUID"));
		// The picked contact's GUID must show up somewhere in the uploaded order, in addition to
		// the active local map row checked just above.
		assertTrue(saved.toString(), saved.toString().contains(contact));

		app.click(app.next(AddOrderLineItems.class), R.id.tab_info);
		info = app.next(AddOrderInfo.class);
		app.click(info, R.id.tv_delete);
		// Delete goes through the dialog's neutral button. The order remains as a row with
		// ActiveStatus "0", and its server record carries activestatus "0".
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("0", first("SELECT ActiveStatus FROM BusinessOrder").getAsString("ActiveStatus"));
		assertEquals("0", only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).path("activestatus").asText());
	}

	/**
	 * Line items are added from the product list and by barcode, then edited and deleted, and
	 * TotalOrderAmount is checked after each step.
	 */
	@Test
	public void addEditAndDeleteLineItemsKeepTheOrderTotal() {
		// Bolt costs 2.50 and Nut 0.50. Bolt is expected at row 0 of the product list, since its
		// line must open with the price "2.50".
		app.product(main, "Bolt", "SKU-1", "2.50");
		app.product(main, "Nut", "SKU-2", "0.50");
		newOrder();
		AddOrderLineItems lines = app.next(AddOrderLineItems.class);
		app.click(lines, R.id.tv_add_line);
		Products products = app.next(Products.class);
		row(products, R.id.products_list, 0).performClick();
		AddLineItemActivity line = app.next(AddLineItemActivity.class);
		assertEquals("2.50", text(line.getWindow().getDecorView(), R.id.edttxt_purchage_price));
		AppHarness.fill(line, R.id.edttxt_quantity, "4");
		app.click(line, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// 4 x 2.50 = 10.
		assertEquals("10", total());

		lines = app.next(AddOrderLineItems.class);
		// Camera permission is granted before Scan is tapped, and the next started activity must
		// then be the barcode scanner.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		app.click(lines, R.id.scan);
		Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.cyreto.barcodescanner.activity.BarcodeScanner.class.getName(), scanner.getComponent().getClassName());
		// The scan result is handed back with the SKU as the intent's data. SKU-2 opens a line for
		// Nut.
		shadowOf(lines).receiveResult(scanner, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("SKU-2")));
		line = app.next(AddLineItemActivity.class);
		assertEquals("Nut", text(line.getWindow().getDecorView(), R.id.tv_product));
		AppHarness.fill(line, R.id.edttxt_quantity, "10");
		app.click(line, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Adding 10 x 0.50 = 5 brings the total to 10 + 5 = 15.
		assertEquals("15", total());

		lines = app.next(AddOrderLineItems.class);
		ListView list = (ListView) lines.findViewById(R.id.business_order_lineitem_list);
		// Row order is not fixed here, so Bolt's index is found by product name. The Nut row is
		// then 1 - bolt.
		int bolt = text(row(lines, R.id.business_order_lineitem_list, 0), R.id.product_name).equals("Bolt") ? 0 : 1;
		shadowOf(list).performItemClick(bolt);
		line = app.next(AddLineItemActivity.class);
		AppHarness.fill(line, R.id.edttxt_quantity, "2");
		app.click(line, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Bolt is cut from 4 to 2: 2 x 2.50 + 5 = 10.
		assertEquals("10", total());

		lines = app.next(AddOrderLineItems.class);
		shadowOf((ListView) lines.findViewById(R.id.business_order_lineitem_list)).performItemClick(1 - bolt);
		line = app.next(AddLineItemActivity.class);
		app.click(line, R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		// Deleting the Nut line (neutral button) leaves only 2 x 2.50 = 5.
		assertEquals("5", total());
		ObjectNode order = only(app.server.records(AppHarness.LOGIN, "BusinessOrder"));
		assertEquals("5", order.path("totorderamt").asText());
		// The uploaded order carries the new total 5 and Bolt's quantity 2, so the edit and the
		// delete both reached the server.
		assertTrue(order.toString(), order.toString().contains("\"qtyorder\":\"2\""));
	}

	/**
	 * A line of 4 is received in part. Receiving more than ordered is refused, 3 are received, and
	 * Fulfil All on the order then prices the whole line.
	 */
	@Test
	public void receivePartOfALineAndNoMoreThanOrderedThenFulfilAll() {
		FulFillLineItemDetailActivity receive = receiveScreen(orderWithLine("4"));
		assertEquals("4", text(receive.getWindow().getDecorView(), R.id.tv_remaining_qty));
		AppHarness.fill(receive, R.id.tv_fulfill_qty, "5");
		app.click(receive, R.id.tv_fulfill_order);
		// With no setting allowing more than ordered, 5 against 4 gives this message and writes no
		// stock.
		assertEquals("The quantity to fulfil cannot be more than the ordered quantity.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count("InventoryItems"));
		AppHarness.fill(receive, R.id.tv_fulfill_qty, "3");
		app.click(receive, R.id.tv_fulfill_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		Orders orders = app.next(Orders.class);
		// Receiving 3 stores QuantityOnHand 3 at the line's unit price 2.5, logs TransQuantity 3,
		// sets the order's status to "5", and sets FulfilledAmount to 3 x 2.5 = 7.5.
		ContentValues item = first("SELECT QuantityOnHand, UnitPurchasePrice FROM InventoryItems");
		assertEquals("3", item.getAsString("QuantityOnHand"));
		assertEquals("2.5", item.getAsString("UnitPurchasePrice"));
		assertEquals("3", first("SELECT TransQuantity FROM TransactionLog").getAsString("TransQuantity"));
		assertEquals("5", first("SELECT CurrentOrderStatusID FROM BusinessOrder").getAsString("CurrentOrderStatusID"));
		assertEquals("7.5", first("SELECT FulfilledAmount FROM BusinessOrder").getAsString("FulfilledAmount"));
		assertEquals(1, count("OrderStatusLog WHERE OrderStatusID = '5'"));
		String order = only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).toString();
		assertTrue(order, order.contains("\"qtyfulfill\":\"3\""));

		// Fulfil All prices the one Bolt left: the line comes to 4 x 2.50
		shadowOf((ListView) orders.findViewById(R.id.ordered_items)).performItemClick(0);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		app.click(app.next(AddOrderInfo.class), R.id.tv_fulfill_order_line_item);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The line's total on fulfil is 4 x 2.50 = 10, so the order's FulfilledAmount rises from
		// 7.5 to 10.
		assertEquals("10", first("SELECT TotalPurchasePriceOnFulfill FROM BusinessOrderLineItems").getAsString("TotalPurchasePriceOnFulfill"));
		assertEquals("10", first("SELECT FulfilledAmount FROM BusinessOrder").getAsString("FulfilledAmount"));
		order = only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).toString();
		assertTrue(order, order.contains("\"totpurpriceonful\":\"10\""));
	}

	/**
	 * Receiving more than ordered needs the setting in two places: on the server account through
	 * app.server.setting, and on the device through allowReceivingMoreThanOrdered.
	 */
	@Test
	public void receivingMoreThanOrderedWhenTheAccountAllowsIt() {
		app.server.setting(AppHarness.LOGIN, "POFulfillGreaterThanOrderedQty", "1");
		allowReceivingMoreThanOrdered();
		FulFillLineItemDetailActivity receive = receiveScreen(orderWithLine("4"));
		// 5 against the 4 ordered is accepted. The confirm is followed by the "BusinessOrder
		// saved." dialog.
		AppHarness.fill(receive, R.id.tv_fulfill_qty, "5");
		app.click(receive, R.id.tv_fulfill_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("BusinessOrder saved.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("5", first("SELECT QuantityOnHand FROM InventoryItems").getAsString("QuantityOnHand"));
		// Stock is 5, and the line counts as fulfilled with 5 received on 4 ordered.
		assertEquals("1", first("SELECT IsFulfilled FROM BusinessOrderLineItems").getAsString("IsFulfilled"));
		String order = only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).toString();
		assertTrue(order, order.contains("\"qtyfulfill\":\"5\""));
	}

	/**
	 * Only the device's setting allows more than ordered, so the server's account refuses the
	 * receipt of 5. The test checks that nothing of it stays on the device.
	 */
	@Test
	public void aReceiptTheServerRefusesIsRolledBack() {
		allowReceivingMoreThanOrdered();
		FulFillLineItemDetailActivity receive = receiveScreen(orderWithLine("4"));
		AppHarness.fill(receive, R.id.tv_fulfill_qty, "5");
		app.click(receive, R.id.tv_fulfill_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("This account does not receive more than was ordered.", AppHarness.dialogText());
		// No stock row, no transaction row and no status log of "4" or "5" remain, and the line's
		// QuantityFulfilled is still "0".
		assertEquals(0, count("InventoryItems") + count("TransactionLog"));
		assertEquals(0, count("OrderStatusLog WHERE OrderStatusID IN ('4', '5')"));
		assertEquals("0", first("SELECT QuantityFulfilled FROM BusinessOrderLineItems").getAsString("QuantityFulfilled"));
		String order = only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).toString();
		// The server's record of the order also shows nothing received.
		assertTrue(order, order.contains("\"qtyfulfill\":\"0\""));
	}

	/**
	 * Discount, sales tax and shipping set on the order decide the total of the fulfilled order.
	 */
	@Test
	public void discountTaxesAndShippingMakeTheTotalOfAFulfilledOrder() {
		app.click(orderWithLine("4"), R.id.tab_info);
		AddOrderInfo info = app.next(AddOrderInfo.class);
		app.click(info, R.id.tv_disc_tax);
		FullFillDiscountTaxesActivity taxes = app.next(FullFillDiscountTaxesActivity.class);
		// type is used instead of fill because these fields react through a text watcher, which
		// needs the focus set.
		type(taxes, R.id.per_over_all, "10");
		type(taxes, R.id.per_sales_tax, "5");
		type(taxes, R.id.amt_ship_charge, "2");
		app.menu(taxes, R.id.action_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		info = app.next(AddOrderInfo.class);
		app.click(info, R.id.tv_fulfill_order_line_item);
		assertEquals("Do you want to fulfill this order?", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(Orders.class);
		ContentValues order = first("SELECT * FROM BusinessOrder");
		// Fulfilling the whole line of 4 x 2.50 closes the order with status "4" and a
		// FulfilledAmount of 10.
		assertEquals("4", order.getAsString("CurrentOrderStatusID"));
		assertEquals("1", order.getAsString("IsOrderClosed"));
		assertEquals("10", order.getAsString("FulfilledAmount"));
		// The 10% discount on 10 is 1. The 5% sales tax on the discounted 9 is 0.45. The total is
		// 10 - 1 + 0.45 + 2 shipping = 11.45.
		assertEquals("1", order.getAsString("TotalDiscountAmount"));
		assertEquals("0.45", order.getAsString("TotalSalesTax"));
		assertEquals("11.45", order.getAsString("TotalFulfilledAmount"));
		assertEquals("4", first("SELECT QuantityOnHand FROM InventoryItems").getAsString("QuantityOnHand"));
		ObjectNode saved = only(app.server.records(AppHarness.LOGIN, "BusinessOrder"));
		assertEquals("10", saved.path("disper").asText());
		assertEquals("5", saved.path("saltxper").asText());
		assertEquals("2", saved.path("totdelfee").asText());
		// The server record keeps the percentages and the shipping as entered, not the amounts
		// derived from them.
		assertEquals("4", saved.path("currstatusid").asText());
	}

	/**
	 * An order set to status position 3 is closed, then shown in the Closed Orders report and
	 * opened from there.
	 */
	@Test
	public void closedPurchaseOrders() {
		app.click(orderWithLine("4"), R.id.tab_info);
		AddOrderInfo info = app.next(AddOrderInfo.class);
		select(info, R.id.spinner_order_status, 3);
		app.click(info, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(Orders.class);
		// The order is closed on the device, and the server's record shows status "6".
		assertEquals("1", first("SELECT IsOrderClosed FROM BusinessOrder").getAsString("IsOrderClosed"));
		assertEquals("6", only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).path("currstatusid").asText());

		Activity reports = app.openTile(main, "Reports");
		app.click(reports, R.id.layout_closed_order);
		ClosedOrders closed = app.next(ClosedOrders.class);
		View order = row(closed, R.id.ordered_items, 0);
		assertEquals("1", text(order, R.id.tv_orderno_value));
		// The report lists order 1 with the status text "Cancelled".
		assertEquals("Cancelled", text(order, R.id.tv_status_value));
		order.performClick();
		AddOrderLineItems lines = app.next(AddOrderLineItems.class);
		// A closed order opens on the line items screen titled "Closed Orders", with its Bolt
		// line.
		assertEquals("Closed Orders", lines.getTitle().toString());
		assertEquals("Bolt", text(row(lines, R.id.business_order_lineitem_list, 0), R.id.product_name));
	}

	/**
	 * Sorting the vendor list while it is open as a picker for an order must not turn it into the
	 * plain vendor list: tapping a row still fills the order's vendor field.
	 */
	@Test
	public void vendorsSortedWhilePickingForAnOrderStillPickForIt() {
		vendor("Acme Supply");
		newOrder();
		app.click(app.next(AddOrderLineItems.class), R.id.tab_info);
		app.click(app.next(AddOrderInfo.class), R.id.edttxt_vendor);
		app.click(app.next(Vendors.class), R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		selectText(sorting, R.id.spinner_parameter, "Vendor Name");
		app.menu(sorting, R.id.action_sorting);
		// After sorting, next takes the vendor list again, and tapping row 0 must lead back to the
		// order's info screen.
		row(app.next(Vendors.class), R.id.items_list, 0).performClick();
		AddOrderInfo info = app.next(AddOrderInfo.class);
		assertEquals("Acme Supply", text(info.getWindow().getDecorView(), R.id.edttxt_vendor));
	}

	/**
	 * One quick purchase is saved, mailed and received on its own screen, and then its receipt is
	 * opened from the receipts list.
	 */
	@Test
	public void quickPurchaseSavedAndReceivedOnOneScreen() {
		app.product(main, "Bolt", "SKU-1", "2.50");
		String vendor = vendor("Acme Supply");
		QuickPurchaseActivity quick = (QuickPurchaseActivity) app.openTile(main, "Quick Purchase");
		app.click(quick, R.id.et_customer_qp);
		Intent picker = peek();
		Vendors vendors = app.next(Vendors.class);
		row(vendors, R.id.items_list, 0).performClick();
		// The vendor picker's result is handed back through returnResult. The vendor field shows
		// the picked name afterwards.
		returnResult(quick, picker, vendors);
		assertEquals("Acme Supply", text(quick.getWindow().getDecorView(), R.id.et_customer_qp));
		((android.support.v7.widget.SearchView) quick.findViewById(R.id.searchview_qp)).setQuery("SKU-1", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		app.settle();
		picker = peek();
		Products products = app.next(Products.class);
		row(products, R.id.products_list, 0).performClick();
		returnResult(quick, picker, products);
		android.support.v7.widget.RecyclerView items = (android.support.v7.widget.RecyclerView) quick.findViewById(R.id.recycleview_quick_sale_qp);
		// The RecyclerView is measured and laid out at a fixed size so that it binds its rows.
		// findViewHolderForAdapterPosition finds no holder for a row that has not been laid out.
		items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		items.layout(0, 0, 1080, 1920);
		View line = items.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Bolt (SKU-1 )", text(line, R.id.tv_quick_purchase_lineitem_productname));
		EditText quantity = (EditText) line.findViewById(R.id.et_qty_lineitem_qp);
		// The quantity field gets the focus before the text is set, so its watcher counts the
		// change: 4 x 2.50 gives the subtotal 10.00.
		quantity.requestFocus();
		quantity.setText("4");
		app.settle();
		assertEquals("10.00", text(quick.getWindow().getDecorView(), R.id.tv_subtotal_value_qp));
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		// Saving uploads one order with the picked vendor and the total 10.
		ObjectNode saved = only(app.server.records(AppHarness.LOGIN, "BusinessOrder"));
		assertEquals(vendor, saved.path("vendorguid").asText());
		assertEquals("10", saved.path("totorderamt").asText());

		app.click(quick, R.id.tv_receipt_quickpurchase_qp);
		// The receipt button's neutral dialog button opens the mail screen. Sending must report
		// the address and leave exactly one mail on the server.
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		SendEmail mail = app.next(SendEmail.class);
		AppHarness.fill(mail, R.id.to_email, "buyer@acme.example");
		((CompoundButton) mail.findViewById(R.id.checkbox_sign)).setChecked(true);
		app.menu(mail, R.id.send);
		assertEquals("The order was sent to buyer@acme.example.", AppHarness.dialogText());
		assertEquals("buyer@acme.example", only(app.server.mails()).to);

		app.click(quick, R.id.tv_fulfill_all_quickpurchase_qp);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The toast holds a file path, trimmed before use, and the file must exist. The assertion
		// prints the toast if it fails.
		assertTrue(AppHarness.toast(), new java.io.File(AppHarness.toast().trim()).isFile());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("4", first("SELECT QuantityOnHand FROM InventoryItems").getAsString("QuantityOnHand"));
		// Receiving all brings stock to 4, and the order's status to "4" both locally and on the
		// server.
		assertEquals("4", first("SELECT CurrentOrderStatusID FROM BusinessOrder").getAsString("CurrentOrderStatusID"));
		assertEquals("4", only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).path("currstatusid").asText());

		quick = app.next(QuickPurchaseActivity.class);
		((android.widget.Spinner) quick.findViewById(R.id.toolbar_spinner)).setSelection(4);
		app.settle();
		ReceiptsListingPO receipts = app.next(ReceiptsListingPO.class);
		assertEquals(1, ((ListView) receipts.findViewById(R.id.receipts_listing_po)).getAdapter().getCount());
		shadowOf((ListView) receipts.findViewById(R.id.receipts_listing_po)).performItemClick(0);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		ReceiptsMailPdf pdf = app.next(ReceiptsMailPdf.class);
		// The receipt opens in a WebView whose last URL lies under the server's /files/pdf/ path.
		assertTrue(shadowOf((android.webkit.WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith(app.server.baseUrl() + "/files/pdf/"));
	}

	/**
	 * One quick purchase is cancelled after saving, then a second is saved and deleted. The checks
	 * cover the dialogs and both server records.
	 */
	@Test
	public void quickPurchaseCancelledThenAnotherDeleted() {
		app.product(main, "Bolt", "SKU-1", "2.50");
		QuickPurchaseActivity quick = quickPurchaseOf("SKU-1");
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		app.click(quick, R.id.tv_cancel_quickpurchase_qp);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The message joins "saved." and "Order number" with no space between them. The order
		// number is 1.
		assertEquals("BusinessOrder saved.Order number: 1", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		ObjectNode cancelled = only(app.server.records(AppHarness.LOGIN, "BusinessOrder"));
		// Cancelling closes the order, with status "6" on the server.
		assertEquals("6", cancelled.path("currstatusid").asText());
		assertEquals("1", cancelled.path("isorderclosed").asText());

		quick = quickPurchaseOf("SKU-1");
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		app.menu(quick, R.id.quick_purchase_discard);
		// Discard on a saved quick purchase asks for deletion. The neutral button deletes it, and
		// the toast confirms.
		assertEquals("Delete Purchase Order From ", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("BusinessOrder deleted.", AppHarness.toast());
		// Deleting marks the order and its line inactive instead of removing them, and exactly one
		// of each is inactive, since the cancelled order stays active.
		assertEquals(1, count("BusinessOrder WHERE ActiveStatus = '0'"));
		assertEquals(1, count("BusinessOrderLineItems WHERE ActiveStatus = '0'"));
		List<ObjectNode> orders = app.server.records(AppHarness.LOGIN, "BusinessOrder");
		// Index 1 is the second order uploaded, so this check relies on the server keeping its
		// records in upload order.
		assertEquals("0", orders.get(1).path("activestatus").asText());
	}

	/**
	 * Two quick purchases of the same product are saved. A line of the second is deleted, which
	 * must not touch the per-unit row of the first order's line.
	 */
	@Test
	public void deletingAQuickPurchaseLineLeavesAnotherOrdersLineItsPerUnitRow() {
		app.product(main, "Bolt", "SKU-1", "2.50");
		app.click(quickPurchaseOf("SKU-1"), R.id.tv_save_quickpurchase_qp);
		QuickPurchaseActivity quick = quickPurchaseOf("SKU-1");
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		android.support.v7.widget.RecyclerView items = (android.support.v7.widget.RecyclerView) quick.findViewById(R.id.recycleview_quick_sale_qp);
		items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		items.layout(0, 0, 1080, 1920);
		// The delete icon on row 0 of the second purchase's list is tapped. The neutral button
		// confirms the delete.
		items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete_line_item_qp).performClick();
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		// Exactly one line is inactive: the deleted one.
		assertEquals(1, count("BusinessOrderLineItems WHERE ActiveStatus = '0'"));
		// the first order's line keeps its per-unit row
		assertEquals(0, count("BusinessOrderLineItems L JOIN BusinessOrderLineItemUserTrans T"
				+ " ON T.BusinessOrderLineItemUserTransGUID = L.BusinessOrderLineItemUserTransGUID WHERE L.ActiveStatus = '1' AND T.ActiveStatus = '0'"));
	}

	/**
	 * A vendor in a new category gets an address, then goes through Sync all. A contact with a new
	 * contact type is then added from the Manage tile.
	 */
	@Test
	public void vendorWithCategoryAddressAndContact() {
		ManageVendorDetails details = vendorInANewCategory("Acme Supply");
		app.click(details, R.id.tab_address);
		ManageVendorAddress address = app.next(ManageVendorAddress.class);
		AppHarness.fill(address, R.id.edttxt_city, "Springfield");
		AppHarness.fill(address, R.id.edttxt_email, "orders@acme.example");
		app.click(address, R.id.tv_save);
		// The vendor is saved from the address tab, and the dialog confirms "Vendor saved.".
		assertEquals("Vendor saved.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(Vendors.class);
		// the vendor keeps its category and address through Sync all
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		ObjectNode vendor = only(app.server.records(AppHarness.LOGIN, "Vendor"));
		assertEquals("Acme Supply", vendor.path("name").asText());
		// The server's vid must equal the VendorID stored on the device, and the vendor's type is
		// "1".
		assertEquals(vendor.path("vid").asText(), first("SELECT VendorID FROM Vendor").getAsString("VendorID"));
		assertEquals("1", vendor.path("vtype").asText());
		assertEquals(first("SELECT VendorCategoryGUID FROM VendorCategory").getAsString("VendorCategoryGUID"),
				first("SELECT VendorCategoryGUID FROM Vendor").getAsString("VendorCategoryGUID"));
		// The vendor's VendorAddressGUID points at the Address row whose City is the one typed.
		assertEquals(first("SELECT AddressGUID FROM Address WHERE City = 'Springfield'").getAsString("AddressGUID"),
				first("SELECT VendorAddressGUID FROM Vendor").getAsString("VendorAddressGUID"));
		assertEquals("Springfield", only(app.server.records(AppHarness.LOGIN, "Address")).path("city").asText());
		assertEquals("Wholesale", only(app.server.records(AppHarness.LOGIN, "VendorCategory")).path("vcname").asText());

		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		Vendors vendors = app.next(Vendors.class);
		// The vendor list row shows the category name.
		assertEquals("Wholesale", text(row(vendors, R.id.items_list, 0), R.id.vendor_category));
		row(vendors, R.id.items_list, 0).performClick();
		// settle after tapping the row lets the details screen finish loading before next takes
		// it.
		app.settle();
		details = app.next(ManageVendorDetails.class);
		assertEquals("Edit Vendor", details.getTitle().toString());
		app.click(details, R.id.tab_contact);
		ManageVendorContacts contacts = app.next(ManageVendorContacts.class);
		app.click(contacts, R.id.add_contact_txt);
		AddVendorContact contact = app.next(AddVendorContact.class);
		AppHarness.fill(contact, R.id.tv_fname, "Bob");
		app.click(contact, R.id.im_add_contact);
		AddContactType type = app.next(AddContactType.class);
		AppHarness.fill(type, R.id.tv_name, "Buyer");
		app.click(type, R.id.tv_save);
		contact = app.next(AddVendorContact.class);
		AppHarness.fill(contact, R.id.tv_lname, "Stone");
		// Position 1 of the type spinner is the type just added, since position 0 is the "Select
		// Type" prompt.
		select(contact, R.id.spinner_contact_type, 1);
		app.click(contact, R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		ObjectNode saved = only(app.server.records(AppHarness.LOGIN, "Contact"));
		assertEquals("Stone", saved.path("lname").asText());
		// The uploaded contact's typeguid must equal the ctguid of the one contact type on the
		// server.
		assertEquals(only(app.server.records(AppHarness.LOGIN, "ContactType")).path("ctguid").asText(),
				saved.path("typeguid").asText());
		// The vendor-contact map on the server links the contact to this vendor's vguid.
		assertEquals(vendor.path("vguid").asText(),
				only(app.server.records(AppHarness.LOGIN, "VendorContactMap")).path("vguid").asText());
		contacts = app.next(ManageVendorContacts.class);
		// The list row shows the new contact as "Bob  Stone", two spaces between the names.
		assertEquals("Bob  Stone", text(row(contacts, R.id.items_list, 0), R.id.item_name));
	}

	/**
	 * A contact type is added through the add-contact screen without saving a contact. After Sync
	 * all, a new add-contact screen must still list it.
	 */
	@Test
	public void aContactSavedWithoutATypeLeavesAddContactItsTypesAfterSyncAll() {
		vendor("Acme Supply"); // its contact Ann Lee is saved with the type left at "Select Type"
		// The add-contact screen is opened only to reach its add-type button. No contact is saved
		// from it.
		app.click(contactsOf("Acme Supply"), R.id.add_contact_txt);
		app.click(app.next(AddVendorContact.class), R.id.im_add_contact);
		AddContactType type = app.next(AddContactType.class);
		AppHarness.fill(type, R.id.tv_name, "Buyer");
		app.click(type, R.id.tv_save);
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		app.click(contactsOf("Acme Supply"), R.id.add_contact_txt);
		// The type spinner is read item by item, each name followed by a comma.
		android.widget.SpinnerAdapter types = ((android.widget.Spinner) app.next(AddVendorContact.class).findViewById(R.id.spinner_contact_type)).getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < types.getCount(); i++)
			names.append(types.getItem(i)).append(',');
		// The prompt comes first, then the one type added.
		assertEquals("Select Type,Buyer,", names.toString());
		// ifnull turns a NULL type into an empty string, so a contact saved without a type passes
		// whether its column holds NULL or "".
		assertEquals("", first("SELECT ifnull(ContactTypeGUID, '') AS type FROM Contact WHERE FirstName = 'Ann'").getAsString("type"));
	}

	/**
	 * A contact that got a new contact type is deleted while the harness reports a mobile
	 * connection. After the network returns to Wi-Fi, Sync all must mark both the contact and its
	 * vendor map inactive on the server.
	 */
	@Test
	public void aContactGivenANewTypeAndDeletedOffWifiIsDeletedOnTheServerBySyncAll() {
		vendor("Acme Supply"); // its contact Ann Lee
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		pick(app.next(Vendors.class), "Acme Supply");
		app.click(app.next(ManageVendorDetails.class), R.id.tab_contact);
		row(app.next(ManageVendorContacts.class), R.id.items_list, 0).performClick();
		// settle lets the contact's edit screen finish loading before next takes it.
		app.settle();
		app.click(app.next(AddVendorContact.class), R.id.im_add_contact);
		AddContactType type = app.next(AddContactType.class);
		AppHarness.fill(type, R.id.tv_name, "Buyer");
		app.click(type, R.id.tv_save);
		AddVendorContact contact = app.next(AddVendorContact.class);
		// The network type is switched only around the delete, so the Sync all that follows runs
		// on Wi-Fi.
		AppHarness.network(android.net.ConnectivityManager.TYPE_MOBILE);
		app.click(contact, R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		AppHarness.network(android.net.ConnectivityManager.TYPE_WIFI);
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		assertEquals("0", only(app.server.records(AppHarness.LOGIN, "Contact")).path("activestatus").asText());
		assertEquals("0", only(app.server.records(AppHarness.LOGIN, "VendorContactMap")).path("activestatus").asText());
	}

	/**
	 * A vendor is created, renamed and given a type, then found through sorting and search and
	 * deleted.
	 */
	@Test
	public void editAndDeleteVendor() {
		Manage manage = (Manage) app.openTile(main, "Manage");
		app.click(manage, R.id.layout_vendor);
		app.menu(app.next(Vendors.class), R.id.add);
		ManageVendorDetails details = app.next(ManageVendorDetails.class);
		AppHarness.fill(details, R.id.edttxt_vendor_name, "Acme");
		app.click(details, R.id.tv_save);
		// The vendor is saved with only a name. Row 0 of the list then reopens it with that name.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		Vendors vendors = app.next(Vendors.class);
		row(vendors, R.id.items_list, 0).performClick();
		details = app.next(ManageVendorDetails.class);
		assertEquals("Acme", text(details.getWindow().getDecorView(), R.id.edttxt_vendor_name));
		AppHarness.fill(details, R.id.edttxt_vendor_name, "Acme Supply");
		// Position 1 of the type spinner is sent as vtype "2" and shown in the list as "Type:
		// Company".
		select(details, R.id.spinner_vendor_type, 1);
		app.click(details, R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		ObjectNode vendor = only(app.server.records(AppHarness.LOGIN, "Vendor"));
		assertEquals("Acme Supply", vendor.path("name").asText());
		// The edit keeps the same vendor on the server: one record, with the device's VendorID as
		// vid.
		assertEquals(vendor.path("vid").asText(), first("SELECT VendorID FROM Vendor").getAsString("VendorID"));
		assertEquals("2", vendor.path("vtype").asText());

		vendors = app.next(Vendors.class);
		assertEquals("Type: Company", text(row(vendors, R.id.items_list, 0), R.id.vendor_type));
		vendors = sortedByCategoryAndSearched(vendors, "Acme");
		assertEquals("Acme Supply", text(row(vendors, R.id.items_list, 0), R.id.vendor_name));
		row(vendors, R.id.items_list, 0).performClick();
		details = app.next(ManageVendorDetails.class);
		app.click(details, R.id.tv_delete);
		// Deletion goes through the neutral button. The vendor stays as a row with ActiveStatus
		// "0" locally and activestatus "0" on the server.
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("0", first("SELECT ActiveStatus FROM Vendor").getAsString("ActiveStatus"));
		assertEquals("0", only(app.server.records(AppHarness.LOGIN, "Vendor")).path("activestatus").asText());
	}

	/**
	 * A vendor with two contacts is deleted from its address tab while the harness reports a
	 * mobile connection. After Wi-Fi returns, Sync all must leave both contacts inactive on the
	 * server.
	 */
	@Test
	public void aVendorDeletedOffWifiOnItsAddressTabTakesEachOfItsContactsOffTheServerBySyncAll() {
		vendor("Acme Supply"); // its contact Ann Lee, and Bob Stone added here
		addContact(contactsOf("Acme Supply"), "Bob", "Stone");
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		pick(app.next(Vendors.class), "Acme Supply");
		app.click(app.next(ManageVendorDetails.class), R.id.tab_address);
		AppHarness.network(android.net.ConnectivityManager.TYPE_MOBILE);
		app.click(app.next(ManageVendorAddress.class), R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		AppHarness.network(android.net.ConnectivityManager.TYPE_WIFI);
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		List<ObjectNode> contacts = app.server.records(AppHarness.LOGIN, "Contact");
		// Both contacts reach the server, and each must be inactive. The assertion message names
		// the contact.
		assertEquals(2, contacts.size());
		for (ObjectNode saved : contacts)
			assertEquals(saved.path("fname").asText(), "0", saved.path("activestatus").asText());
	}

	/**
	 * Editing a vendor must not overwrite its CreatedOn.
	 */
	@Test
	public void anEditedVendorKeepsItsCreationTime() {
		String guid = vendor("Acme");
		// its creation is made older, so that an edit's time differs from it
		ContentValues created = new ContentValues();
		created.put("CreatedOn", "2020-01-02 03:04:05");
		// The vendor's CreatedOn is written straight to the table, so an edit that reset the
		// column would give a different value.
		DBAdapter.updateAllRow("Vendor", created, "VendorGUID = ?", new String[] {guid});
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		pick(app.next(Vendors.class), "Acme");
		ManageVendorDetails details = app.next(ManageVendorDetails.class);
		AppHarness.fill(details, R.id.edttxt_vendor_name, "Acme Supply");
		app.click(details, R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		ContentValues saved = first("SELECT VendorName, CreatedOn FROM Vendor");
		assertEquals("Acme Supply", saved.getAsString("VendorName"));
		// The name changes on save while CreatedOn keeps the value written above.
		assertEquals("2020-01-02 03:04:05", saved.getAsString("CreatedOn"));
	}

	/**
	 * A vendor category and a contact type are each renamed from their own lists. The server must
	 * keep one record of each, carrying the new name.
	 */
	@Test
	public void renameAVendorCategoryAndAContactTypeFromTheirLists() {
		Manage manage = (Manage) app.openTile(main, "Manage");
		app.click(manage, R.id.layout_vendor);
		app.menu(app.next(Vendors.class), R.id.add);
		ManageVendorDetails details = app.next(ManageVendorDetails.class);
		app.click(details, R.id.im_vendor_add);
		AddVendorCategory category = app.next(AddVendorCategory.class);
		AppHarness.fill(category, R.id.et_cateogry_name, "Wholesale");
		// The category is added from the add button next to the category field. The list button
		// then opens the category list, whose row 0 is the new category.
		app.click(category, R.id.tv_save);
		app.click(app.next(ManageVendorDetails.class), R.id.im_vendor_list);
		VendorCategory categories = app.next(VendorCategory.class);
		View row = row(categories, R.id.items_list, 0);
		assertEquals("Wholesale", text(row, R.id.vendor_name));
		row.performClick();
		category = app.next(AddVendorCategory.class);
		AppHarness.fill(category, R.id.et_cateogry_name, "Retail");
		app.click(category, R.id.tv_save);
		// One record with the new name means the rename updated the category and did not add
		// another.
		assertEquals("Retail", only(app.server.records(AppHarness.LOGIN, "VendorCategory")).path("vcname").asText());

		// The add-contact screen is built directly with the vendor's GUID in the "_selVendorGUID"
		// extra, instead of through the Manage screens. setup runs it up to the resumed state.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddVendorContact.class)
				.putExtra("_selVendorGUID", vendor("Acme Supply"));
		AddVendorContact contact = org.robolectric.Robolectric.buildActivity(AddVendorContact.class, intent).setup().get();
		app.click(contact, R.id.im_add_contact);
		AddContactType type = app.next(AddContactType.class);
		AppHarness.fill(type, R.id.tv_name, "Buyer");
		app.click(type, R.id.tv_save);
		// The list button next to the type field opens the contact type list, whose row 0 is the
		// type just saved.
		app.click(app.next(AddVendorContact.class), R.id.im_contact);
		ContactTypelist types = app.next(ContactTypelist.class);
		row = row(types, R.id.contact_list, 0);
		assertEquals("Buyer", text(row, R.id.vendor_name));
		row.performClick();
		type = app.next(AddContactType.class);
		AppHarness.fill(type, R.id.tv_name, "Accounts");
		app.click(type, R.id.tv_save);
		// As with the category, the server keeps one contact type, now named with the new name.
		assertEquals("Accounts", only(app.server.records(AppHarness.LOGIN, "ContactType")).path("ctname").asText());
	}

	/**
	 * The vendor, category, contact and contact type forms each refuse to save with a required
	 * value missing, and show a message.
	 */
	@Test
	public void vendorAndContactFormsRefuseMissingValues() {
		Manage manage = (Manage) app.openTile(main, "Manage");
		app.click(manage, R.id.layout_vendor);
		app.menu(app.next(Vendors.class), R.id.add);
		ManageVendorDetails details = app.next(ManageVendorDetails.class);
		app.click(details, R.id.tv_save);
		assertEquals("Please enter Vendor Name ", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(details, R.id.im_vendor_add);
		AddVendorCategory category = app.next(AddVendorCategory.class);
		app.click(category, R.id.tv_save);
		assertEquals("Please enter Vendor Category Name", AppHarness.dialogText());
		// Neither refusal wrote a vendor or a category.
		assertEquals(0, count("Vendor") + count("VendorCategory"));

		// The helper vendor() is called only after the checks above, so the counts there are made
		// before any vendor exists.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddVendorContact.class)
				.putExtra("_selVendorGUID", vendor("Acme Supply"));
		AddVendorContact contact = org.robolectric.Robolectric.buildActivity(AddVendorContact.class, intent).setup().get();
		app.click(contact, R.id.tv_save);
		assertEquals("Enter the First Name", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(contact, R.id.tv_fname, "Bob");
		app.click(contact, R.id.tv_save);
		assertEquals("Enter the Last Name", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(contact, R.id.tv_lname, "Stone");
		// A value without an at sign fails the email check, and the dialog asks for a valid email.
		AppHarness.fill(contact, R.id.tv_email, "bob-at-acme");
		app.click(contact, R.id.tv_save);
		assertEquals("Please enter Valid Email", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(contact, R.id.im_add_contact);
		AddContactType type = app.next(AddContactType.class);
		app.click(type, R.id.tv_save);
		assertEquals("Enter the Contact Type Name", AppHarness.dialogText());
		// The only contact on the device or the server is the one vendor() added, and no contact
		// type was stored.
		assertEquals(1, count("Contact"));
		assertEquals(0, count("ContactType"));
		assertEquals("Ann", only(app.server.records(AppHarness.LOGIN, "Contact")).path("fname").asText());
	}

	/**
	 * A product made on the Products tile must get the device's default unit, and keep it through
	 * Sync all.
	 */
	@Test
	public void productsKeepTheirUnitThroughSyncAll() {
		app.menu(app.openTile(main, "Products"), R.id.add_product);
		AddProduct add = app.next(AddProduct.class);
		AppHarness.fill(add, R.id.edttxt_product, "Bolt");
		AppHarness.fill(add, R.id.edttxt_sku, "SKU-1");
		AppHarness.fill(add, R.id.edttxt_pp, "2.50");
		AppHarness.fill(add, R.id.edttxt_sp, "4.00");
		app.click(add, R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		assertEquals("Entities synchronized successfully.", AppHarness.toast());
		// The product's UnitGUID must equal the DefaultUnitGUID value held in UserSettings.
		assertEquals(first("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'DefaultUnitGUID'").getAsString("SettingValue"),
				first("SELECT UnitGUID FROM Product").getAsString("UnitGUID"));
	}

	/**
	 * A product's unit is changed on its edit screen. After Sync all, new order lines offer only
	 * the new unit and its conversions, on this device and on a second device.
	 */
	@Test
	public void aProductWhoseUnitChangedOffersOnlyItsNewUnitsAfterSyncAllOnBothDevices() {
		app.product(main, "Sand Bag 20", "BAG-20", "2.50");
		// its unit changes from Each to Pound on its edit screen
		row((Products) app.openTile(main, "Products"), R.id.products_list, 0).performClick();
		app.settle();
		// The details screen's right title button opens the product's edit screen. The unit field
		// there opens the unit list.
		app.click(app.next(ProductDetails.class), R.id.title_right);
		app.click(app.next(AddProduct.class), R.id.edttxt_unit);
		UnitDisplay units = app.next(UnitDisplay.class);
		ListView list = (ListView) units.findViewById(R.id.units);
		// The unit list is scanned for the row whose getmR1C1 is "Pound", and that row is tapped.
		// The dialog that follows is confirmed.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("Pound".equals(((RowData) list.getAdapter().getItem(i)).getmR1C1()))
				row(units, R.id.units, i).performClick();
		app.settle();
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(app.next(AddProduct.class), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		// Pound, and the Gram, Kilogram and Ounce it converts to
		assertEquals("lb g kg oz ", lineUnits());
		int live = 0;
		// The server's product must hold four active unit maps, one for each unit the line offers.
		// A missing activestatus reads as "" and is counted as active.
		for (JsonNode map : only(app.server.records(AppHarness.LOGIN, "Product")).path("pums").path("pum"))
			if (!map.path("activestatus").asText().equals("0"))
				live++;
		assertEquals(4, live);
		// main is replaced by the second device's dashboard, because lineUnits opens tiles from
		// main.
		app.anotherDevice();
		main = app.next(MainActivity.class);
		assertEquals("lb g kg oz ", lineUnits());
	}

	/**
	 * Saving an order's info twice after Sync all must keep updating its one server record.
	 */
	@Test
	public void anOrdersInfoSavedTwiceAfterSyncAll() {
		newOrder();
		AddOrderLineItems lines = app.next(AddOrderLineItems.class);
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		// Each pass goes back to the info tab, saves a new note, and checks the saved message
		// before returning to the line items screen.
		for (String note : new String[] {"rush", "call first"}) {
			app.click(lines, R.id.tab_info);
			AddOrderInfo info = app.next(AddOrderInfo.class);
			AppHarness.fill(info, R.id.edttxt_note, note);
			app.click(info, R.id.tv_save_order);
			assertEquals("BusinessOrder saved.", AppHarness.dialogText());
			app.clickDialog(AlertDialog.BUTTON_POSITIVE);
			lines = app.next(AddOrderLineItems.class);
		}
		// Still one record on the server, holding the last note.
		assertEquals("call first", only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).path("note").asText());
	}

	/**
	 * The contact picked for an order must become its only active contact, also after its vendor
	 * changes.
	 */
	@Test
	public void theContactPickedForAnOrderIsItsOnlyContact() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddVendorContact.class)
				.putExtra("_selVendorGUID", vendor("Acme Supply"));
		AddVendorContact contact = org.robolectric.Robolectric.buildActivity(AddVendorContact.class, intent).setup().get();
		AppHarness.fill(contact, R.id.tv_fname, "Bob");
		AppHarness.fill(contact, R.id.tv_lname, "Stone");
		app.click(contact, R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(ManageVendorContacts.class);
		vendor("Gantry");
		newOrder();
		AddOrderLineItems lines = app.next(AddOrderLineItems.class);
		// Bob Stone of Acme Supply is picked, then the vendor changes to Gantry and its Ann Lee is picked
		String[][] picks = {{"Acme Supply", "1"}, {"Gantry", "0"}};
		String picked = null;
		for (String[] pick : picks) {
			app.click(lines, R.id.tab_info);
			AddOrderInfo info = app.next(AddOrderInfo.class);
			app.click(info, R.id.edttxt_vendor);
			pick(app.next(Vendors.class), pick[0]);
			info = app.next(AddOrderInfo.class);
			// pickContact returns the GUID the contact list handed back. After the loop, picked
			// holds the second vendor's contact.
			picked = pickContact(info, R.id.tv_vendor_contact, Integer.parseInt(pick[1]));
			app.click(info, R.id.tv_save_order);
			app.clickDialog(AlertDialog.BUTTON_POSITIVE);
			lines = app.next(AddOrderLineItems.class);
			// The contact GUIDs of the active maps on the server are joined together. The string
			// equals picked only if exactly that one map is active.
			StringBuilder live = new StringBuilder();
			for (JsonNode map : only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).path("bovendorcontactmaps").path("bovcm"))
				if (map.path("activestatus").asText().equals("1"))
					live.append(map.path("contactguid").asText());
			assertEquals(picked, live.toString());
		}
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		// After Sync all the device also holds one active map, and it points to the contact picked
		// last.
		assertEquals(1, count("BusinessOrderVendorContactMap WHERE ActiveStatus = '1'"));
		assertEquals(picked, first("SELECT ContactGUID FROM BusinessOrderVendorContactMap WHERE ActiveStatus = '1'").getAsString("ContactGUID"));
	}

	/**
	 * With a vendor of two contacts kept on the order, picking one contact must leave only that
	 * one mapped.
	 */
	@Test
	public void theContactPickedForAnOrderKeepingItsVendorIsItsOnlyContact() {
		vendor("Acme Supply");
		addContact(contactsOf("Acme Supply"), "Bob", "Stone");
		app.next(ManageVendorContacts.class);
		newOrder();
		app.click(app.next(AddOrderLineItems.class), R.id.tab_info);
		app.click(app.next(AddOrderInfo.class), R.id.edttxt_vendor);
		pick(app.next(Vendors.class), "Acme Supply");
		app.click(app.next(AddOrderInfo.class), R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Choosing the vendor without choosing a contact maps both of its contacts.
		assertEquals(2, count("BusinessOrderVendorContactMap WHERE ActiveStatus = '1'"));
		// the same vendor, one of its contacts picked
		app.click(app.next(AddOrderLineItems.class), R.id.tab_info);
		AddOrderInfo info = app.next(AddOrderInfo.class);
		String picked = pickContact(info, R.id.tv_vendor_contact, 1);
		app.click(info, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// After picking row 1, one active map remains, and it points to that contact.
		assertEquals(1, count("BusinessOrderVendorContactMap WHERE ActiveStatus = '1'"));
		assertEquals(picked,
				first("SELECT ContactGUID FROM BusinessOrderVendorContactMap WHERE ActiveStatus = '1'").getAsString("ContactGUID"));
	}

	/**
	 * An order saved and deleted while offline, so never uploaded, must take its contact maps with
	 * it and leave the vendor's own contacts alone.
	 */
	@Test
	public void anOrderDeletedFromTheDeviceOnlyLeavesItsVendorItsContacts() {
		vendor("Acme Supply");
		// offline, so the order is not uploaded and is deleted from the device only
		AppHarness.offline();
		app.menu(app.openTile(main, "Purchase Orders"), R.id.add);
		// The first save is not followed by a dialog tap here. The test goes straight on to the
		// line items screen.
		app.click(app.next(AddOrderInfo.class), R.id.tv_save_order);
		app.click(app.next(AddOrderLineItems.class), R.id.tab_info);
		app.click(app.next(AddOrderInfo.class), R.id.edttxt_vendor);
		pick(app.next(Vendors.class), "Acme Supply");
		app.click(app.next(AddOrderInfo.class), R.id.tv_save_order);
		assertEquals(1, count("BusinessOrderVendorContactMap WHERE ActiveStatus = '1'"));
		app.click(app.next(AddOrderLineItems.class), R.id.tab_info);
		app.click(app.next(AddOrderInfo.class), R.id.tv_delete);
		assertEquals("Delete Order From", AppHarness.dialogText());
		// In this flow the delete dialog is answered with the positive button, where the online
		// deletions above use the neutral one.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(Orders.class);
		assertEquals(0, count("BusinessOrderVendorContactMap WHERE ActiveStatus = '1'"));
		// No active map remains, and the vendor still lists its one contact.
		assertEquals(1, ((ListView) contactsOf("Acme Supply").findViewById(R.id.items_list)).getAdapter().getCount());
	}

	/**
	 * The quick purchase counterpart of the test above: deleted while offline, the order is marked
	 * inactive and the vendor keeps its one contact.
	 */
	@Test
	public void aQuickPurchaseDeletedFromTheDeviceOnlyLeavesItsVendorItsContacts() {
		app.product(main, "Bolt", "SKU-1", "2.50");
		vendor("Acme Supply");
		AppHarness.offline();
		QuickPurchaseActivity quick = quickPurchaseFrom("Acme Supply");
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		app.menu(quick, R.id.quick_purchase_discard);
		assertEquals("Delete Purchase Order From ", AppHarness.dialogText());
		// The positive button is used for the discard, as in the offline order deletion.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(QuickPurchaseActivity.class);
		assertEquals(1, count("BusinessOrder WHERE ActiveStatus = '0'"));
		assertEquals(1, ((ListView) contactsOf("Acme Supply").findViewById(R.id.items_list)).getAdapter().getCount());
	}

	/**
	 * A quick purchase saved with its vendor, then given one of the vendor's two contacts and
	 * saved again, must map only that contact.
	 */
	@Test
	public void theContactPickedForASavedQuickPurchaseIsItsOnlyContact() {
		app.product(main, "Bolt", "SKU-1", "2.50");
		vendor("Acme Supply");
		addContact(contactsOf("Acme Supply"), "Bob", "Stone");
		app.next(ManageVendorContacts.class);
		QuickPurchaseActivity quick = quickPurchaseFrom("Acme Supply");
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		// associated_contact is the quick purchase's contact field. Row 1 is the second contact
		// added to the vendor.
		String picked = pickContact(quick, R.id.associated_contact, 1);
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		assertEquals(1, count("BusinessOrderVendorContactMap WHERE ActiveStatus = '1'"));
		assertEquals(picked,
				first("SELECT ContactGUID FROM BusinessOrderVendorContactMap WHERE ActiveStatus = '1'").getAsString("ContactGUID"));
	}

	/**
	 * Making an order writes a status log row with status "1" and uploads it, marking it as synced
	 * with SyncStatus "1".
	 */
	@Test
	public void anOrdersStatusLogIsUploadedWithIt() {
		newOrder();
		assertEquals("1", first("SELECT SyncStatus FROM OrderStatusLog").getAsString("SyncStatus"));
		assertEquals("1", only(app.server.records(AppHarness.LOGIN, "OrderStatusLog")).path("ordstid").asText());
	}

	/**
	 * Receiving 3 of a line uploads the transaction with transqty "3", and the local row is marked
	 * with SyncStatus "1".
	 */
	@Test
	public void receivedStockIsUploadedWithItsTransactions() {
		FulFillLineItemDetailActivity receive = receiveScreen(orderWithLine("4"));
		AppHarness.fill(receive, R.id.tv_fulfill_qty, "3");
		app.click(receive, R.id.tv_fulfill_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("3", only(app.server.records(AppHarness.LOGIN, "TransactionLog")).path("transqty").asText());
		assertEquals("1", first("SELECT SyncStatus FROM TransactionLog").getAsString("SyncStatus"));
	}

	/**
	 * A line ordered in dozens is stored in eaches. A later edit of only its note must keep the
	 * quantity and the total.
	 */
	@Test
	public void aLineInDozensIsStoredInEachAndKeepsItsQuantityWhenOnlyItsNoteIsEdited() {
		AddLineItemActivity line = boltLine();
		// the product's own Each, then the metric Each and the Dozen it converts to, each once
		assertEquals("ea ea dz ", unitNames(line));
		// Position 2 is the Dozen unit, and the unit price changes to 12 x 2.50 = 30.0.
		select(line, R.id.spinner_unit, 2);
		assertEquals("30.0", text(line.getWindow().getDecorView(), R.id.edttxt_purchage_price));
		AppHarness.fill(line, R.id.edttxt_quantity, "3");
		app.click(line, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// 3 dozen are stored as 36 eaches, and the total is 36 x 2.50 = 90.
		assertEquals("36", first("SELECT QuantityOrdered FROM BusinessOrderLineItems").getAsString("QuantityOrdered"));
		assertEquals("90", total());

		shadowOf((ListView) app.next(AddOrderLineItems.class).findViewById(R.id.business_order_lineitem_list)).performItemClick(0);
		line = app.next(AddLineItemActivity.class);
		AppHarness.fill(line, R.id.edttxt_note, "fragile");
		app.click(line, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		ContentValues saved = first("SELECT QuantityOrdered, OrderItemNote FROM BusinessOrderLineItems");
		assertEquals("fragile", saved.getAsString("OrderItemNote"));
		// After a note-only edit the line still holds 36 eaches and the total stays 90. The
		// quantity was not taken again as a count in the line's own unit.
		assertEquals("36", saved.getAsString("QuantityOrdered"));
		assertEquals("90", total());

		// 1 dz received, then Fulfil All prices the 2 dz left: the per-unit row comes to 90 too
		FulFillLineItemDetailActivity receive = receiveScreen(app.next(AddOrderLineItems.class));
		AppHarness.fill(receive, R.id.tv_fulfill_qty, "1");
		app.click(receive, R.id.tv_fulfill_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		shadowOf((ListView) app.next(Orders.class).findViewById(R.id.ordered_items)).performItemClick(0);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		app.click(app.next(AddOrderInfo.class), R.id.tv_fulfill_order_line_item);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("90", first("SELECT TotalPurchasePriceOnFulfill FROM BusinessOrderLineItemUserTrans").getAsString("TotalPurchasePriceOnFulfill"));
		String order = only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).toString();
		// The server record carries the per-unit total of 90 as well.
		assertTrue(order, order.contains("\"transtotpurpriceonful\":\"90\""));
	}

	/**
	 * A line of 6 dz with 2 dz already received is opened in Quick Purchase, saved unchanged and
	 * received in full. It must keep its dozens on the line, on the server and on the printed
	 * receipt.
	 */
	@Test
	public void aLineInDozensOpenedInQuickPurchaseKeepsItsDozensThroughSaveAndReceiveAll() throws Exception {
		// 6 dz of Bolt at 30 a dozen, 2 dz of it received on the order screen
		FulFillLineItemDetailActivity receive = receiveScreen(orderWithDozens("6"));
		AppHarness.fill(receive, R.id.tv_fulfill_qty, "2");
		app.click(receive, R.id.tv_fulfill_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Row 0 and the positive button open the order in Quick Purchase.
		shadowOf((ListView) app.next(Orders.class).findViewById(R.id.ordered_items)).performItemClick(0);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		QuickPurchaseActivity quick = app.next(QuickPurchaseActivity.class);
		android.support.v7.widget.RecyclerView items = (android.support.v7.widget.RecyclerView) quick.findViewById(R.id.recycleview_quick_sale_qp);
		items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		items.layout(0, 0, 1080, 1920);
		View line = items.findViewHolderForAdapterPosition(0).itemView;
		// The line shows 6.00 in the unit of dozens at 30.00 a dozen, not 72 at 2.50.
		assertEquals("6.00", text(line, R.id.et_qty_lineitem_qp));
		assertEquals("30.00", text(line, R.id.et_lineitem_upp_qp));

		// Save with no change: 72 each on the line, 6 dz on the per-unit row and on the server
		app.click(quick, R.id.tv_save_quickpurchase_qp);
		// The line stores 6 x 12 = 72 eaches, and its per-unit row keeps 6 in the chosen unit.
		// Both numbers must reach the server.
		assertEquals("72", first("SELECT QuantityOrdered FROM BusinessOrderLineItems").getAsString("QuantityOrdered"));
		assertEquals("6", first("SELECT QuantityOrdered FROM BusinessOrderLineItemUserTrans").getAsString("QuantityOrdered"));
		String order = only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).toString();
		assertTrue(order, order.contains("\"qtyorder\":\"72\"") && order.contains("\"transqtyordered\":\"6\""));

		// Receive all brings the stock to the 72 ordered; the receipt prints the line in dozens
		app.click(quick, R.id.tv_fulfill_all_quickpurchase_qp);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The toast holds the path of the receipt PDF. Its first page is read with the OpenPDF
		// text extractor and must print the line as 6 Dozen.
		String receipt = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(AppHarness.toast().trim())).getTextFromPage(1);
		assertTrue(receipt, receipt.contains(" 6 Dozen"));
		// SUM adds every inventory row: the 24 from the 2 dz received earlier plus the 48 just
		// received come to the 72 ordered.
		assertEquals("72", first("SELECT SUM(QuantityOnHand) AS stock FROM InventoryItems").getAsString("stock"));
	}

	/**
	 * With the first line's checkbox ticked, Fulfil asks about the selected line and not about the
	 * whole order.
	 */
	@Test
	public void fulfilAsksToFulfilTheSelectedLine() {
		AddOrderLineItems lines = orderWithLine("4");
		((CompoundButton) row(lines, R.id.business_order_lineitem_list, 0).findViewById(R.id.cb_select)).setChecked(true);
		app.click(lines, R.id.fulfill);
		assertEquals("Do you want to fulfil the selected line item?", AppHarness.dialogText());
	}

	/**
	 * A quick purchase saved with no vendor contact is uploaded as active, and no map row is
	 * written with a null ContactGUID.
	 */
	@Test
	public void aQuickPurchaseWithoutAContactMapsNone() {
		app.product(main, "Bolt", "SKU-1", "2.50");
		app.click(quickPurchaseOf("SKU-1"), R.id.tv_save_quickpurchase_qp);
		assertEquals("1", only(app.server.records(AppHarness.LOGIN, "BusinessOrder")).path("activestatus").asText());
		assertEquals(0, count("BusinessOrderVendorContactMap WHERE ContactGUID IS NULL"));
	}

	/**
	 * A category renamed after its vendor is saved keeps a single server record, holding the new
	 * name.
	 */
	@Test
	public void renameAVendorCategoryAfterItsVendorIsSaved() {
		app.click(vendorInANewCategory("Acme"), R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The vendor's details are reopened from row 0, and the category list is reached through
		// its list button.
		row(app.next(Vendors.class), R.id.items_list, 0).performClick();
		app.click(app.next(ManageVendorDetails.class), R.id.im_vendor_list);
		row(app.next(VendorCategory.class), R.id.items_list, 0).performClick();
		AddVendorCategory category = app.next(AddVendorCategory.class);
		AppHarness.fill(category, R.id.et_cateogry_name, "Retail");
		app.click(category, R.id.tv_save);
		assertEquals("Retail", only(app.server.records(AppHarness.LOGIN, "VendorCategory")).path("vcname").asText());
	}

	// ------------------------------------------------------------------ Vendors' paging and search

	@Test
	public void vendorsPrevAfterGoOnAnEmptyPageBoxShowsThePageBefore() {
		// Six vendors fill one page of five and one page of one.
		Vendors vendors = vendorsNamed("V1", "V2", "V3", "V4", "V5", "V6");
		app.click(vendors, R.id.next);
		// Next shows the second page, holding only the sixth vendor.
		assertEquals("6 to 6 out of 6", text(vendors.getWindow().getDecorView(), R.id.display_page_count));
		EditText page = (EditText) vendors.findViewById(R.id.jump_onpage_edittext);
		page.setText("");
		// Go on an empty page box must leave the paging intact: Prev then goes back to page 1 and
		// writes "1" in the box.
		page.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
		app.settle();
		app.click(vendors, R.id.prev);
		assertEquals("1", page.getText().toString());
		assertEquals("1 to 5 out of 6", text(vendors.getWindow().getDecorView(), R.id.display_page_count));
	}

	@Test
	public void vendorsSortedByCategoryAndSearchedWithAPercentSignFindThatName() {
		// The names differ only in the percent sign, so the search shows whether "%" is matched as
		// a plain character.
		Vendors vendors = vendorsNamed("Save 10% Ltd", "Vendor 10 Corp");
		vendors = sortedByCategoryAndSearched(vendors, "10%");
		// Only the name that contains "10%" is listed, and the page count reads one of one.
		assertEquals(1, ((ListView) vendors.findViewById(R.id.items_list)).getAdapter().getCount());
		assertEquals("Save 10% Ltd", text(row(vendors, R.id.items_list, 0), R.id.vendor_name));
		assertEquals("1 to 1 out of 1", text(vendors.getWindow().getDecorView(), R.id.display_page_count));
	}

	/**
	 * A search typed on the vendor list is kept, so reopening the list shows it again with the
	 * first page of its results.
	 */
	@Test
	public void vendorsReopenedWithTheirSavedSearchShowItsFirstPage() {
		Vendors vendors = vendorsNamed("Acme 1", "Acme 2", "Acme 3", "Acme 4", "Acme 5", "Acme 6");
		// type gives the box the focus, so its watcher starts the delayed search. The one-second
		// idle lets that search run.
		type(vendors, R.id.search_text, "Acme");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		app.settle();
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		vendors = app.next(Vendors.class);
		assertEquals("Acme", text(vendors.getWindow().getDecorView(), R.id.search_text));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		app.settle();
		// With the kept search "Acme", all six vendors match, and the reopened list shows the
		// first five.
		assertEquals(5, ((ListView) vendors.findViewById(R.id.items_list)).getAdapter().getCount());
		assertEquals("1 to 5 out of 6", text(vendors.getWindow().getDecorView(), R.id.display_page_count));
	}

	/** The vendor list sorted by category on its Sorting screen, then searched for this text: the list shown. */
	private Vendors sortedByCategoryAndSearched(Vendors vendors, String text) {
		// The Sorting screen is reached from the vendor list. Choosing "Category" and the sort
		// menu item brings back a new list screen, which is the one searched and returned.
		app.click(vendors, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		selectText(sorting, R.id.spinner_parameter, "Category");
		app.menu(sorting, R.id.action_sorting);
		vendors = app.next(Vendors.class);
		AppHarness.fill(vendors, R.id.search_text, text);
		app.click(vendors, R.id.image_search);
		return vendors;
	}

	/** Vendors made on Manage, Vendors, "+", one after another by these names: the list shown after the last. */
	private Vendors vendorsNamed(String... names) {
		// Each vendor is saved with only its name. After every save, next takes the vendor list
		// again, so the list returned has been rebuilt after the last save.
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		Vendors vendors = app.next(Vendors.class);
		for (String name : names) {
			app.menu(vendors, R.id.add);
			ManageVendorDetails details = app.next(ManageVendorDetails.class);
			AppHarness.fill(details, R.id.edttxt_vendor_name, name);
			app.click(details, R.id.tv_save);
			app.clickDialog(AlertDialog.BUTTON_POSITIVE);
			vendors = app.next(Vendors.class);
		}
		return vendors;
	}

	/** Manage, Vendors, "+", this name, and a new category "Wholesale" added and picked: the vendor's details screen. */
	private ManageVendorDetails vendorInANewCategory(String name) {
		// The category "Wholesale" is added through the add button and then chosen at spinner
		// position 1, after the prompt. The details screen is returned unsaved, with the name
		// filled in.
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		app.menu(app.next(Vendors.class), R.id.add);
		ManageVendorDetails details = app.next(ManageVendorDetails.class);
		AppHarness.fill(details, R.id.edttxt_vendor_name, name);
		app.click(details, R.id.im_vendor_add);
		AddVendorCategory category = app.next(AddVendorCategory.class);
		AppHarness.fill(category, R.id.et_cateogry_name, "Wholesale");
		app.click(category, R.id.tv_save);
		details = app.next(ManageVendorDetails.class);
		select(details, R.id.spinner_vendor_category, 1);
		return details;
	}

	/** Purchase Orders tile, "+", Save: the new order's line items screen is next. */
	private AddOrderInfo newOrder() {
		// Saving must show "BusinessOrder saved." before the dialog is confirmed. The returned
		// screen is the info screen as it was before saving, and callers take the line items
		// screen with next.
		Orders orders = (Orders) app.openTile(main, "Purchase Orders");
		app.menu(orders, R.id.add);
		AddOrderInfo info = app.next(AddOrderInfo.class);
		app.click(info, R.id.tv_save_order);
		assertEquals("BusinessOrder saved.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		return info;
	}

	/** A new order with one line of Bolt (2.50 each) in this quantity: its line items screen. */
	private AddOrderLineItems orderWithLine(String quantity) {
		// The product is made first, so Bolt is row 0 of the product list that the new line is
		// chosen from. Calling this twice in one test would add a second Bolt.
		app.product(main, "Bolt", "SKU-1", "2.50");
		newOrder();
		app.click(app.next(AddOrderLineItems.class), R.id.tv_add_line);
		Products products = app.next(Products.class);
		row(products, R.id.products_list, 0).performClick();
		AddLineItemActivity line = app.next(AddLineItemActivity.class);
		AppHarness.fill(line, R.id.edttxt_quantity, quantity);
		app.click(line, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		return app.next(AddOrderLineItems.class);
	}

	/**
	 * Sync all (it brings the unit conversions, which a product takes its units from), product Bolt
	 * (2.50 each), a new order and the line screen of Bolt on it.
	 */
	private AddLineItemActivity boltLine() {
		// Sync all comes before the product is made. unitNames then lists Each, Each and Dozen,
		// with Dozen at position 2 of the unit spinner.
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		app.product(main, "Bolt", "SKU-1", "2.50");
		newOrder();
		app.click(app.next(AddOrderLineItems.class), R.id.tv_add_line);
		row(app.next(Products.class), R.id.products_list, 0).performClick();
		return app.next(AddLineItemActivity.class);
	}

	/** Sync all, then a new order with one line of Bolt (2.50 each) in this quantity of dozens: its line items screen. */
	private AddOrderLineItems orderWithDozens(String quantity) {
		AddLineItemActivity line = boltLine();
		// Position 2 of the unit spinner is the Dozen unit that boltLine leaves available.
		select(line, R.id.spinner_unit, 2);
		AppHarness.fill(line, R.id.edttxt_quantity, quantity);
		app.click(line, R.id.tv_save_order);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		return app.next(AddOrderLineItems.class);
	}

	/** The units a new order's line of the first product offers, each followed by a space. */
	private String lineUnits() {
		// Each call makes a new order and a new line screen, so a test that reads the units twice
		// gets two orders.
		newOrder();
		app.click(app.next(AddOrderLineItems.class), R.id.tv_add_line);
		row(app.next(Products.class), R.id.products_list, 0).performClick();
		return unitNames(app.next(AddLineItemActivity.class));
	}

	/** The units a line screen offers, each followed by a space. */
	private static String unitNames(AddLineItemActivity line) {
		// Spinner items are read through the adapter's toString, each followed by a space, so
		// three units give a string like "ea ea dz ".
		android.widget.SpinnerAdapter units = ((android.widget.Spinner) line.findViewById(R.id.spinner_unit)).getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < units.getCount(); i++)
			names.append(units.getItem(i)).append(' ');
		return names.toString();
	}

	/** Selects the first line and taps Fulfil: the receiving screen. */
	private FulFillLineItemDetailActivity receiveScreen(AddOrderLineItems lines) {
		((CompoundButton) row(lines, R.id.business_order_lineitem_list, 0).findViewById(R.id.cb_select)).setChecked(true);
		app.click(lines, R.id.fulfill);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		return app.next(FulFillLineItemDetailActivity.class);
	}

	/** The device's copy of the account setting that lets a receipt exceed the order. */
	private static void allowReceivingMoreThanOrdered() {
		// The row is written straight to UserSettings on the device only, so the server's own
		// setting for the account stays as it was.
		ContentValues cv = new ContentValues();
		cv.put("UserSettingID", "99");
		cv.put("SettingKey", "POFulfillGreaterThanOrderedQty");
		cv.put("SettingValue", "1");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("UserSettings", cv);
	}

	/** The order numbers the list shows, top to bottom. */
	private static String orderNumbers(Orders orders) {
		// Every row's order number is joined without separators. With five rows of single and
		// double digits, "21313029" reads as 2, 1, 31, 30, 29.
		StringBuilder numbers = new StringBuilder();
		ListView list = (ListView) orders.findViewById(R.id.ordered_items);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			numbers.append(text(row(orders, R.id.ordered_items, i), R.id.tv_orderno_value));
		return numbers.toString();
	}

	/**
	 * Every item whose text equals the wanted one is selected in turn, so with duplicates the last
	 * match stays selected, and with no match nothing is selected.
	 */
	private void selectText(Activity screen, int spinner, String item) {
		// The spinner's adapter items are compared through toString, the same text the spinner
		// shows.
		android.widget.Spinner view = (android.widget.Spinner) screen.findViewById(spinner);
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			if (item.equals(view.getAdapter().getItem(i).toString()))
				select(screen, spinner, i);
	}

	/** Types into a field as a user does: it has the focus, so its watcher reacts. */
	private void type(Activity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		// The focus is set before the text, and app.settle runs afterwards, so the caller reads
		// the screen after the watcher has reacted.
		field.requestFocus();
		field.setText(text);
		app.settle();
	}

	/** The Quick Purchase tile with a line of the product found by this search text. */
	private QuickPurchaseActivity quickPurchaseOf(String search) {
		QuickPurchaseActivity quick = (QuickPurchaseActivity) app.openTile(main, "Quick Purchase");
		((android.support.v7.widget.SearchView) quick.findViewById(R.id.searchview_qp)).setQuery(search, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		app.settle();
		// The picker is peeked before next builds it, because returnResult needs the very intent
		// the quick purchase started.
		Intent picker = peek();
		Products products = app.next(Products.class);
		row(products, R.id.products_list, 0).performClick();
		returnResult(quick, picker, products);
		return quick;
	}

	/** A quick purchase of SKU-1 from this vendor, picked on its vendor field. */
	private QuickPurchaseActivity quickPurchaseFrom(String vendor) {
		// The product line is added first. The vendor picker opened from et_customer_qp is then
		// answered with the row that shows this name.
		QuickPurchaseActivity quick = quickPurchaseOf("SKU-1");
		app.click(quick, R.id.et_customer_qp);
		Intent picker = peek();
		Vendors vendors = app.next(Vendors.class);
		pick(vendors, vendor);
		returnResult(quick, picker, vendors);
		return quick;
	}

	/** Taps this screen's contact field and picks the contact in this row of the vendor's list; its GUID. */
	private String pickContact(Activity screen, int field, int index) {
		// The field starts the contact list for a result. The picked row sets the list's result,
		// returnResult hands it to the screen, and the GUID is read from the same result intent.
		app.click(screen, field);
		Intent picker = peek();
		ManageVendorContacts contacts = app.next(ManageVendorContacts.class);
		row(contacts, R.id.items_list, index).performClick();
		returnResult(screen, picker, contacts);
		return shadowOf(contacts).getResultIntent().getStringExtra("ContactGUID");
	}

	/** The activity the app starts next, left for next() to build. */
	private static Intent peek() {
		// peekNextStartedActivity leaves the intent in the started queue, so app.next can still
		// build the same activity afterwards.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Hands the result a picker set back to the screen that started it for a result. */
	private void returnResult(Activity caller, Intent started, Activity picker) {
		// The picker's result code and intent are passed to the caller as the answer to started.
		// settle then lets the caller's result handling run.
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		app.settle();
	}

	private static String total() {
		// Only one order exists where this is used, so the first row's TotalOrderAmount is that
		// order's total.
		return first("SELECT TotalOrderAmount FROM BusinessOrder").getAsString("TotalOrderAmount");
	}

	/** A vendor made on Manage, Vendors, "+", with the contact Ann Lee added on its Contacts tab; its GUID. */
	private String vendor(String name) {
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		// The vendor is saved with only a name, picked from the list by that name, and given the
		// contact Ann Lee on its Contacts tab.
		app.menu(app.next(Vendors.class), R.id.add);
		ManageVendorDetails details = app.next(ManageVendorDetails.class);
		AppHarness.fill(details, R.id.edttxt_vendor_name, name);
		app.click(details, R.id.tv_save);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		pick(app.next(Vendors.class), name);
		app.click(app.next(ManageVendorDetails.class), R.id.tab_contact);
		addContact(app.next(ManageVendorContacts.class), "Ann", "Lee");
		app.next(ManageVendorContacts.class);
		// The GUID is looked up by name. With two vendors of the same name, the first row found is
		// returned.
		return first("SELECT VendorGUID FROM Vendor WHERE VendorName = ?", name).getAsString("VendorGUID");
	}

	/** Manage, Vendors, this vendor, its Contacts tab. */
	private ManageVendorContacts contactsOf(String vendor) {
		app.click(app.openTile(main, "Manage"), R.id.layout_vendor);
		// pick taps the row that shows this name. The details screen and its Contacts tab follow.
		pick(app.next(Vendors.class), vendor);
		app.click(app.next(ManageVendorDetails.class), R.id.tab_contact);
		return app.next(ManageVendorContacts.class);
	}

	/** "+" on a vendor's Contacts tab, a contact of this name saved. */
	private void addContact(ManageVendorContacts contacts, String firstName, String lastName) {
		app.click(contacts, R.id.add_contact_txt);
		AddVendorContact contact = app.next(AddVendorContact.class);
		AppHarness.fill(contact, R.id.tv_fname, firstName);
		AppHarness.fill(contact, R.id.tv_lname, lastName);
		app.click(contact, R.id.tv_save);
		// The save dialog is confirmed. Callers that go on take the contact list again with next.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps the row of the vendor list that shows this name. */
	private static void pick(Vendors vendors, String name) {
		ListView list = (ListView) vendors.findViewById(R.id.items_list);
		// Every row whose name equals the one given is tapped. With no match nothing is tapped,
		// and the caller's next step fails to find the screen it expects.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text(row(vendors, R.id.items_list, i), R.id.vendor_name).equals(name))
				row(vendors, R.id.items_list, i).performClick();
	}

	private void select(Activity screen, int spinner, int position) {
		((android.widget.Spinner) screen.findViewById(spinner)).setSelection(position);
		app.settle();
	}

	private static int count(String table) {
		// The argument is pasted after FROM, so a table may come with its own WHERE or JOIN
		// clause. The query always gives one row, holding 0 for an empty match.
		Cursor cursor = DBAdapter.query("SELECT count(*) FROM " + table, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	// ------------------------------------------------------------------ helpers

	/** The row view a list's adapter makes at this position (rows take their own clicks). */
	private static View row(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// A null convertView makes the adapter build a new row view on every call. Clicks on that
		// view reach its own listeners, while ListView item clicks go through performItemClick.
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View view, int id) {
		// The view must be a TextView or one of its subclasses, such as EditText. A missing id
		// fails here.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static <T> T only(List<T> records) {
		// Fails unless the list holds exactly one record, with the list as the message, so a
		// duplicate upload or a missing one fails the test here.
		assertEquals(records.toString(), 1, records.size());
		return records.get(0);
	}

	/** The first row of a query, column by column name. */
	private static ContentValues first(String sql, String... args) {
		// The arguments bind the query's "?" placeholders in order.
		Cursor cursor = DBAdapter.query(sql, args);
		assertNotNull(sql, cursor);
		// A query with no rows fails here, naming the SQL, instead of yielding an empty set of
		// values.
		assertTrue(sql, cursor.moveToFirst());
		ContentValues values = new ContentValues();
		for (int i = 0; i < cursor.getColumnCount(); i++)
			values.put(cursor.getColumnName(i), cursor.getString(i));
		cursor.close();
		return values;
	}
}
