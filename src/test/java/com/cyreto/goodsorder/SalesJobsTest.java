package com.cyreto.goodsorder;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.PreferenceConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The sales jobs, each from the program's start: login, the dashboard, then the sales screens;
 * each ends in the rows and server records the screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {
	private AppHarness app;
	private MainActivity main;
	private String location;

	@Before
	public void setUp() throws Exception {
		app = AppHarness.start();
		main = app.dashboard();
		location = value("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'DefaultLocationGUID'");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	static String value(String sql, String... args) {
		Cursor cur = DBAdapter.query(sql, args);
		String value = cur != null && cur.getCount() > 0 ? cur.getString(0) : null;
		if (cur != null)
			cur.close();
		return value;
	}

	static void setting(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", value);
		DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = '" + key + "'");
	}

	/** Product P1 (SKU1, sells at 25) with stock entries of 2 (older) and 5 at the store. */
	void stock() {
		ContentValues cv = new ContentValues();
		cv.put("ProductGUID", "P1");
		cv.put("ProductNumber", "SKU1");
		cv.put("Name", "Widget");
		cv.put("SalePrice", "25");
		cv.put("PurchasePrice", "10");
		cv.put("UnitGUID", "U1");
		cv.put("ProductType", "1");
		cv.put("IsDisabled", "0");
		cv.put("IsFreeProduct", "0");
		cv.put("IsPublished", "1");
		cv.put("CanSale", "1");
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Product", cv);
		item("I1", "2", "2020-01-01 00:00:00");
		item("I2", "5", "2021-01-01 00:00:00");
	}

	void item(String guid, String onHand, String createdOn) {
		ContentValues cv = new ContentValues();
		cv.put("InventoryItemGUID", guid);
		cv.put("ProductGUID", "P1");
		cv.put("InventoryGUID", location);
		cv.put("UnitGUID", "U1");
		cv.put("QuantityOnHand", onHand);
		cv.put("QuantitySold", "0");
		cv.put("UnitSalePrice", "25");
		cv.put("UnitPurchasePrice", "10");
		cv.put("CreatedOn", createdOn);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("InventoryItems", cv);
	}

	static String sold(String item) {
		return value("SELECT QuantitySold FROM InventoryItems WHERE InventoryItemGUID = ?", item);
	}

	static View row(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	static int rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	void menu(Activity screen, int id) {
		screen.onOptionsItemSelected(new RoboMenuItem(id));
		app.settle();
	}

	/** Sales tile, "+", Save on SalesInfo, OK: the new order's Items tab. */
	SalesItems newOrder() {
		Sales sales = (Sales) app.openTile(main, "Sales");
		menu(sales, R.id.add);
		SalesInfo info = app.next(SalesInfo.class);
		app.click(info, R.id.btn_save_sale);
		answer("saved");
		return app.next(SalesItems.class);
	}

	/** Items tab "+", the product's stock row, quantity, Save, OK: the Items tab again. */
	SalesItems addLine(SalesItems items, String qty) {
		return addLine(items, 0, qty);
	}

	/** The same, with the stock list's row at this position (the list sorts by product name). */
	SalesItems addLine(SalesItems items, int position, String qty) {
		app.click(items, R.id.linear_addorder);
		InventoryOnHandList stock = app.next(InventoryOnHandList.class);
		row(stock, R.id.inventory_list, position).performClick();
		app.settle();
		// under the "Available Stock Entries" sales option the product's row lists its entries: the first is picked
		if (DBAdapter.getSaleOPtion().equals("InventoryItems")) {
			row(stock, R.id.inventory_list, 0).performClick();
			app.settle();
		}
		AddSalesOrderLineItem line = app.next(AddSalesOrderLineItem.class);
		AppHarness.fill(line, R.id.tv_qty, qty);
		menu(line, R.id.action_save);
		answer("saved");
		return app.next(SalesItems.class);
	}

	/** The showing dialog's message holds the text; OK is pressed. */
	void answer(String text) {
		shows(text);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
	}

	void shows(String text) {
		assertTrue(AppHarness.dialogText(), AppHarness.dialogText() != null && AppHarness.dialogText().contains(text));
	}

	/** Taps the list's first order and picks "Regular Sales": its Info tab. */
	SalesInfo openOrder(Sales sales) {
		((ListView) sales.findViewById(R.id.ordered_items)).performItemClick(null, 0, 0);
		app.settle();
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		return app.next(SalesInfo.class);
	}

	/** Hands the finished child's result back to the screen that started it. */
	void result(Activity caller, Activity child) {
		org.robolectric.Shadows.shadowOf(caller).receiveResult(child.getIntent(),
				org.robolectric.Shadows.shadowOf(child).getResultCode(), org.robolectric.Shadows.shadowOf(child).getResultIntent());
		app.settle();
	}

	static String get(String url) {
		try {
			java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			String body = new String(http.getInputStream().readAllBytes(), "UTF-8");
			http.disconnect();
			return body;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	String order(String column) {
		return value("SELECT " + column + " FROM SalesOrder");
	}

	@Test
	public void createOrderUploadsOrderAndStatusLog() {
		newOrder();
		assertEquals("1", order("CurrentOrderStatusID"));
		assertEquals("1", order("SyncStatus"));
		assertEquals("1", value("SELECT count(*) FROM OrderStatusLog WHERE OrderGUID = (SELECT SalesOrderGUID FROM SalesOrder) AND SyncStatus = '1'"));
		assertEquals(1, app.server.records(AppHarness.LOGIN, "SalesOrder").size());
		assertEquals(1, app.server.records(AppHarness.LOGIN, "OrderStatusLog").size());
	}

	@Test
	public void lineFromStockTakesOldestEntriesFirst() {
		stock();
		addLine(newOrder(), "4");
		assertEquals("4", value("SELECT QuantitySold FROM SalesOrderLineItems"));
		assertEquals("100", order("SaleOrderAmount"));
		assertEquals("1", value("SELECT count(*) FROM SalesOrderLineItemUserTrans"));
		// FIFO: the older entry gives its 2, the newer one the other 2.
		assertEquals("2", sold("I1"));
		assertEquals("2", sold("I2"));
		assertEquals("2", value("SELECT count(*) FROM SalesOrderLineItemInvItemMap"));
	}

	@Test
	public void quickSaleSavesUploadsAndWritesItsReceipt() {
		stock();
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs);
		search.setQuery("SKU1", true);
		search.setQuery("SKU1", true);
		search.setQuery("SKU1", true);
		app.settle();
		AppHarness.fill(sale, R.id.et_overall_disc_per_qs, "10");
		AppHarness.fill(sale, R.id.et_sales_tax_per_qs, "5");
		// 3 x 25 = 75, less 10% = 67.50, plus 5% tax = 70.875.
		assertEquals("70.88", ((TextView) sale.findViewById(R.id.tv_total_value_qs)).getText().toString());
		app.click(sale, R.id.tv_save_quicksale_qs);
		shows("saved");
		assertEquals("70.875", order("TotalAmountPayable"));
		assertEquals("3", value("SELECT QuantitySold FROM SalesOrderLineItemUserTrans"));
		assertEquals("1", order("SyncStatus"));
		assertEquals(1, app.server.records(AppHarness.LOGIN, "SalesOrder").size());
		assertEquals("2", sold("I1"));
		assertEquals("1", sold("I2"));
		answer("saved");

		app.click(sale, R.id.tv_receipt_quicksale_qs);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		InvoiceActivity receipts = app.next(InvoiceActivity.class);
		assertEquals("Salesorder1.pdf", receipts.getIntent().getStringExtra("fileName"));
		// shown by the app's PDF viewer page, with the pdf.js scripts it loads
		String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) receipts.findViewById(R.id.webview_invoice_pdf)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/pdfviewer/index.html?file=/") && url.endsWith("/Salesorder1.pdf"));
		java.util.regex.Matcher scripts = java.util.regex.Pattern.compile("<script src=\"([^\"]+)\"").matcher(asset("index.html"));
		for (int found = 0; found < 2; found++)
			assertTrue(scripts.find() && asset(scripts.group(1)).contains("pdfjs"));
	}

	/** A file of the app's pdfviewer assets, as text. */
	String asset(String name) {
		try (java.io.InputStream in = main.getAssets().open("pdfviewer/" + name)) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	void customer() {
		ContentValues cv = new ContentValues();
		cv.put("CustomerGUID", "C1");
		cv.put("FullName", "Ann Buyer");
		cv.put("FirstName", "Ann Buyer");
		cv.put("Email", "ann@buyer.example");
		cv.put("CreatedOn", "2024-01-01 00:00:00");
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Customer", cv);
	}

	static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	static void type(View parent, int id, String text) {
		View view = parent.findViewById(id);
		view.requestFocus();
		((TextView) view).setText(text);
	}

	@Test
	public void customerAndTaxesOfAnOrder() {
		stock();
		customer();
		SalesItems items = pickCustomer(addLine(newOrder(), "4"));
		assertEquals("C1", order("CustomerGUID"));
		app.click(items, R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		app.click(info, R.id.tv_disc_tax);
		SalesTaxDiscount taxes = app.next(SalesTaxDiscount.class);
		type(taxes, R.id.per_over_all, "10");
		type(taxes, R.id.per_sales_tax, "5");
		type(taxes, R.id.amt_ship_charge, "7");
		menu(taxes, R.id.action_save);
		// 100 less 10% = 90, 5% tax on 90 = 4.50, shipping 7: 101.50.
		assertEquals("10", order("TotalDiscountAmount"));
		assertEquals("4.5", order("TotalSalesTax"));
		assertEquals("101.5", order("TotalAmountPayable"));
		assertEquals("1", order("SyncStatus"));
	}

	@Test
	public void customersSortedWhilePickingForAnOrderStillPickForIt() {
		customer();
		app.click(newOrder(), R.id.tab_customer);
		app.click(app.next(SalesCustomer.class), R.id.select_modify_tv);
		app.click(app.next(Customer.class), R.id.tv_sorting);
		menu(app.next(Sorting.class), R.id.action_sorting);
		row(app.next(Customer.class), R.id.items_list, 0).performClick();
		app.settle();
		app.click(app.next(SalesCustomer.class), R.id.btn_save_sale);
		answer("saved");
		assertEquals("C1", order("CustomerGUID"));
	}

	@Test
	public void customersSortedWhilePickingForAQuickSaleStillPickForIt() {
		customer();
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		app.click(sale, R.id.et_customer_qs);
		int request = org.robolectric.Shadows.shadowOf(sale).getNextStartedActivityForResult().requestCode;
		app.click(app.next(Customer.class), R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		menu(sorting, R.id.action_sorting);
		Customer customers = app.next(Customer.class);
		row(customers, R.id.items_list, 0).performClick();
		app.settle();
		// each screen hands the sale's request on, and Android gives the sale the pick under it
		sale.onActivityResult(request, org.robolectric.Shadows.shadowOf(customers).getResultCode(),
				org.robolectric.Shadows.shadowOf(customers).getResultIntent());
		app.settle();
		assertEquals("Ann Buyer", ((TextView) sale.findViewById(R.id.et_customer_qs)).getText().toString());
		assertTrue((sorting.getIntent().getFlags() & android.content.Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertTrue((customers.getIntent().getFlags() & android.content.Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
	}

	/** The order's Info tab, status Cancelled, Save, OK. */
	void cancel(SalesItems items) {
		app.click(items, R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		((Spinner) info.findViewById(R.id.spinner_sale_status)).setSelection(3);
		app.click(info, R.id.btn_save_sale);
		answer("");
	}

	@Test
	public void cancelledOrderGivesItsStockBack() {
		stock();
		cancel(addLine(newOrder(), "4"));
		assertEquals("0", sold("I1"));
		assertEquals("0", sold("I2"));
		assertEquals("4", order("CurrentOrderStatusID"));
		assertEquals("1", order("IsClosed"));
		assertEquals("1", value("SELECT IsClosed FROM SalesOrderLineItems"));
	}

	/** Delete on the order's Info tab, Delete on the device and the server. */
	void deleteOrder(SalesInfo info) {
		app.click(info, R.id.btn_del);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("SalesOrder deleted.", AppHarness.toast());
	}

	@Test
	public void deleteOnDeviceAndServer() {
		stock();
		app.click(addLine(newOrder(), "4"), R.id.tab_info);
		deleteOrder(app.next(SalesInfo.class));
		assertEquals("0", order("ActiveStatus"));
		assertEquals("0", sold("I1"));
		assertEquals("0", sold("I2"));
		assertEquals("0", app.server.records(AppHarness.LOGIN, "SalesOrder").get(0).path("activestatus").asText());
	}

	/** The order's Customer tab, the customer list's first row, Save, OK: the Items tab. */
	SalesItems pickCustomer(SalesItems items) {
		app.click(items, R.id.tab_customer);
		SalesCustomer tab = app.next(SalesCustomer.class);
		app.click(tab, R.id.select_modify_tv);
		row(app.next(Customer.class), R.id.items_list, 0).performClick();
		app.settle();
		tab = app.next(SalesCustomer.class);
		app.click(tab, R.id.btn_save_sale);
		answer("saved");
		return app.next(SalesItems.class);
	}

	/** The order's Info tab, Dispatch & Close, Yes, the sync the app offers first, OK. */
	void dispatch(SalesItems items) {
		app.click(items, R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		app.click(info, R.id.btn_dis_close);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The server holds records the device hasn't got: the app offers a sync first.
		shows("Sync now?");
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		answer("dispatched");
	}

	@Test
	public void dispatchAndCloseComesBackClosed() {
		stock();
		customer();
		dispatch(pickCustomer(addLine(newOrder(), "4")));
		assertEquals("1", app.server.records(AppHarness.LOGIN, "SalesOrder").get(0).path("isclosed").asText());
		assertEquals("1", order("IsClosed"));
	}

	@Test
	public void orderSignatureIsKeptAndUploaded() {
		stock();
		SalesItems items = addLine(newOrder(), "4");
		app.click(items, R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		app.click(info, R.id.icon_order_sign_next);
		ReviewSalesOrderSignCapture sign = app.next(ReviewSalesOrderSignCapture.class);
		assertEquals(1, ((android.support.v7.widget.RecyclerView) sign.findViewById(R.id.recycleview_sign_capture)).getAdapter().getItemCount());
		app.click(sign, R.id.tv_save_sign);
		assertEquals("Please sign before saving.", AppHarness.toast());
		View pad = sign.findViewById(R.id.signature_pad);
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 50, 40, 0));
		AppHarness.fill(sign, R.id.et_print_name, "Ann Buyer");
		app.click(sign, R.id.tv_save_sign);
		assertEquals("Ann Buyer", value("SELECT PrintName FROM SignatureCapture WHERE SignatureType = 1 AND SignatureCaptureId = (SELECT SalesOrderID FROM SalesOrder)"));
		assertEquals(1, app.server.records(AppHarness.LOGIN, "SignatureCaptures").size());
		assertTrue(sign.isFinishing());
	}

	@Test
	public void closedSalesListsTheDispatchedOrder() {
		stock();
		cancel(addLine(newOrder(), "4"));
		Reports reports = (Reports) app.openTile(main, "Reports");
		app.click(reports, R.id.layout_closed_sales);
		ClosedSales closed = app.next(ClosedSales.class);
		assertEquals(1, rows(closed, R.id.ordered_items));
		row(closed, R.id.ordered_items, 0).performClick();
		app.settle();
		SalesItems lines = app.next(SalesItems.class);
		assertTrue(lines.getIntent().hasExtra("closedSales") || lines.getIntent().hasExtra("CloseSalesOrders"));
		// a closed order offers no Add, Scan, Info or Customer
		for (int id : new int[] {R.id.linear_addorder, R.id.scan, R.id.tab_info, R.id.tab_customer})
			assertFalse(lines.findViewById(id).isShown());
	}

	@Test
	public void customerWithBillingAddressIsSavedAndSynced() {
		Manage manage = (Manage) app.openTile(main, "Manage");
		app.click(manage, R.id.layout_customer);
		Customer list = app.next(Customer.class);
		menu(list, R.id.add);
		AddCustomer add = app.next(AddCustomer.class);
		app.click(add, R.id.tv_save);
		assertEquals("Enter Name on Customer Details", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(add, R.id.edt_unitfn, "Ann Buyer");
		AppHarness.fill(add, R.id.edt_email, "ann@buyer.example");
		app.click(add, R.id.tab_billing);
		Billing billing = app.next(Billing.class);
		AppHarness.fill(billing, R.id.edt_address, "1 Main St");
		AppHarness.fill(billing, R.id.edt_city, "Springfield");
		app.click(billing, R.id.tv_save_billing);
		answer("saved");
		assertEquals("1", value("SELECT SyncStatus FROM Customer WHERE FullName = 'Ann Buyer'"));
		assertEquals("Springfield", value("SELECT City FROM Address WHERE AddressGUID = (SELECT Bill_AddressGUID FROM Customer)"));
		assertCustomerHoldsTheAccountsUnits();
		assertEquals(1, app.server.records(AppHarness.LOGIN, "Customer").size());
		Customer again = app.next(Customer.class);
		assertEquals(1, rows(again, R.id.items_list));

		row(again, R.id.items_list, 0).performClick();
		app.settle();
		AddCustomer edit = app.next(AddCustomer.class);
		assertEquals("Ann Buyer", ((TextView) edit.findViewById(R.id.edt_unitfn)).getText().toString());
		AppHarness.fill(edit, R.id.edt_mobile, "5559876");
		app.click(edit, R.id.tv_save);
		answer("");
		assertEquals("5559876", app.server.records(AppHarness.LOGIN, "Customer").get(0).path("mobno").asText());
		assertCustomerHoldsTheAccountsUnits();
		row(app.next(Customer.class), R.id.items_list, 0).performClick();
		app.settle();
		edit = app.next(AddCustomer.class);
		app.click(edit, R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("0", value("SELECT ActiveStatus FROM Customer"));
		assertEquals("0", app.server.records(AppHarness.LOGIN, "Customer").get(0).path("activestatus").asText());
	}

	/** The customer holds the account's organization and business unit, each in its own column. */
	private void assertCustomerHoldsTheAccountsUnits() {
		assertEquals(value("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'OrganizationGUID'"), value("SELECT OrganizationGUID FROM Customer"));
		assertEquals(value("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'BusinessUnitGUID'"), value("SELECT BusinessUnitGUID FROM Customer"));
	}

	/** A customer saved on its Shipping tab, new and then edited, holds the account's organization and business unit. */
	@Test
	public void customerSavedOnShippingKeepsItsOrganizationAndBusinessUnit() {
		Manage manage = (Manage) app.openTile(main, "Manage");
		app.click(manage, R.id.layout_customer);
		menu(app.next(Customer.class), R.id.add);
		AddCustomer add = app.next(AddCustomer.class);
		AppHarness.fill(add, R.id.edt_unitfn, "Ann Buyer");
		app.click(add, R.id.tab_shipping);
		Shipping shipping = app.next(Shipping.class);
		AppHarness.fill(shipping, R.id.edt_address, "1 Main St");
		app.click(shipping, R.id.tv_save_shipping);
		answer("saved");
		assertCustomerHoldsTheAccountsUnits();

		row(app.next(Customer.class), R.id.items_list, 0).performClick();
		app.settle();
		app.click(app.next(AddCustomer.class), R.id.tab_shipping);
		app.click(app.next(Shipping.class), R.id.tv_save_shipping);
		answer("");
		assertCustomerHoldsTheAccountsUnits();
	}

	/** Saves a quick sale of SKU1 from new stock and opens Add Payment from its payments. */
	private AddPayment addPaymentToANewQuickSale() {
		stock();
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		((android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs)).setQuery("SKU1", true);
		app.settle();
		app.click(sale, R.id.tv_save_quicksale_qs);
		answer("saved");
		app.click(sale, R.id.tv_payment_quicksale_qs);
		menu(app.next(PaymentDetails.class), R.id.add_product);
		return app.next(AddPayment.class);
	}

	@Test
	public void paymentOnAQuickSale() {
		// The payment types came with the account's database, which the first save of the
		// settings after the account's setup downloaded.
		AddPayment add = addPaymentToANewQuickSale();
		Spinner type = (Spinner) add.findViewById(R.id.spinner_payment_type);
		assertEquals(4, type.getCount());
		assertEquals("Cash", type.getItemAtPosition(1));
		type.setSelection(1);
		// The sale's due amount is 25.
		AppHarness.fill(add, R.id.amount_payment, "30");
		app.click(add, R.id.tv_save);
		assertEquals(main.getString(R.string.greater_amount), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(add, R.id.amount_payment, "20");
		app.click(add, R.id.tv_save);
		shows("saved");
		assertEquals("20", value("SELECT Amount FROM Payment WHERE SyncStatus = '1'"));
		assertEquals(order("SalesOrderGUID"), value("SELECT EntityGUID FROM PaymentEntityMap"));
		assertEquals(1, app.server.records(AppHarness.LOGIN, "Payment").size());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		PaymentDetails payments = app.next(PaymentDetails.class);
		assertEquals(1, rows(payments, R.id.payment_details_list));

		ListView list = (ListView) payments.findViewById(R.id.payment_details_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		app.settle();
		add = app.next(AddPayment.class);
		AppHarness.fill(add, R.id.amount_payment, "15");
		app.click(add, R.id.tv_save);
		answer("saved");
		assertEquals("15", app.server.records(AppHarness.LOGIN, "Payment").get(0).path("amt").asText());
		payments = app.next(PaymentDetails.class);
		list = (ListView) payments.findViewById(R.id.payment_details_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		app.settle();
		add = app.next(AddPayment.class);
		app.click(add, R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("0", value("SELECT ActiveStatus FROM Payment"));
		assertEquals("0", app.server.records(AppHarness.LOGIN, "Payment").get(0).path("activestatus").asText());
	}

	@Test
	public void aPaymentOfOnlyAPointIsRefused() {
		AddPayment add = addPaymentToANewQuickSale();
		((Spinner) add.findViewById(R.id.spinner_payment_type)).setSelection(1);
		AppHarness.fill(add, R.id.amount_payment, ".");
		app.click(add, R.id.tv_save);
		assertEquals(main.getString(R.string.blank_amount), AppHarness.dialogText());
		assertEquals(0, app.server.records(AppHarness.LOGIN, "Payment").size());
	}

	@Test
	public void aPaymentShowsTheNameOfTheUserWhoMadeIt() {
		AddPayment add = addPaymentToANewQuickSale();
		((Spinner) add.findViewById(R.id.spinner_payment_type)).setSelection(1);
		AppHarness.fill(add, R.id.amount_payment, "20");
		app.click(add, R.id.tv_save);
		answer("saved");
		// a colleague of the account, as the users' download writes them, made the payment on another device
		ContentValues user = new ContentValues();
		user.put("SystemUserGUID", "U77");
		user.put("SystemUserID", "77");
		user.put("FirstName", "Cara");
		user.put("LastName", "Doe");
		user.put("ActiveStatus", "1");
		DBAdapter.insertRow("SystemUser", user);
		ContentValues payment = new ContentValues();
		payment.put("CreatedBy", "77");
		DBAdapter.updateAllRow("Payment", payment, "ActiveStatus = '1'");
		PaymentDetails payments = app.next(PaymentDetails.class);
		assertEquals("Cara Doe", ((TextView) row(payments, R.id.payment_details_list, 0).findViewById(R.id.received_valueby)).getText().toString());
	}

	/** A quick sale to the customer: the product and the customer go up with it. */
	QuickSaleActivity quickSaleTo(String sku) {
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		((android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs)).setQuery(sku, true);
		app.settle();
		app.click(sale, R.id.et_customer_qs);
		Customer customers = app.next(Customer.class);
		row(customers, R.id.items_list, 0).performClick();
		app.settle();
		result(sale, customers);
		app.click(sale, R.id.tv_save_quicksale_qs);
		answer("saved");
		return sale;
	}

	/** Ann Buyer buys SKU1 on a quick sale, which sends her and the product (left unsynced) to the server. */
	private void quickSaleSendingItsProductAndCustomer() {
		stock();
		customer();
		ContentValues cv = new ContentValues();
		cv.put("SyncStatus", "0");
		DBAdapter.updateAllRow("Product", cv, "ProductGUID = 'P1'");
		quickSaleTo("SKU1");
	}

	@Test
	public void quoteMadeOnTheServersPageIsListedOpenThenClosed() {
		quickSaleSendingItsProductAndCustomer();
		assertEquals(1, app.server.records(AppHarness.LOGIN, "Customer").size());

		Quotes quotes = (Quotes) app.openTile(main, "Quote");
		app.click(quotes, R.id.create_quote);
		CreateQuote page = app.next(CreateQuote.class);
		shows("Sync now?");
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webpage_wv)).getLastLoadedUrl();
		// What the page's form sends when the user fills it in.
		assertTrue(get(url + "?do=quote&customer=C1&product=P1&qty=2&price=30").contains("Quote Q-1 made."));
		page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		app.settle();
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		quotes = app.next(Quotes.class);
		app.click(quotes, R.id.open_quote);
		assertEquals(1, rows(app.next(OpenSalesQuote.class), R.id.open_quote_list));

		assertTrue(get(url + "?do=quote&id=1").contains("converted"));
		quotes = (Quotes) app.openTile(main, "Quote");
		app.click(quotes, R.id.closed_quote);
		assertEquals(1, rows(app.next(ClosedSalesQuote.class), R.id.closed_quote_list));
	}

	@Test
	public void quoteFoundBySearchOpensForEditing() {
		quickSaleSendingItsProductAndCustomer();
		app.click((Quotes) app.openTile(main, "Quote"), R.id.create_quote);
		CreateQuote page = app.next(CreateQuote.class);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webpage_wv)).getLastLoadedUrl();
		get(url + "?do=quote&customer=C1&product=P1&qty=2&price=30");
		get(url + "?do=quote&customer=C1&product=P1&qty=1&price=30");

		OpenSalesQuote open = app.open(OpenSalesQuote.class);
		AppHarness.fill(open, R.id.search_text, "Q-2");
		assertEquals(1, rows(open, R.id.open_quote_list));
		((ListView) open.findViewById(R.id.open_quote_list)).performItemClick(null, 0, 0);
		assertEquals("2", app.next(CreateQuote.class).getIntent().getStringExtra("QuoteSalesIDList"));
	}

	@Test
	public void quotesSearchedOffline() {
		AppHarness.offline();
		// the lists are not loaded: typing a search leaves the screens as they are
		AppHarness.fill(app.open(OpenSalesQuote.class), R.id.search_text, "Q-1");
		ClosedSalesQuote closed = app.open(ClosedSalesQuote.class);
		AppHarness.fill(closed, R.id.search_text, "Q-1");
		assertEquals(0, rows(closed, R.id.closed_quote_list));
		assertEquals(closed.getString(R.string.check_internate), AppHarness.toast());
	}

	@Test
	public void receiptsOfAQuickSaleOnTheDeviceAndFromTheServer() {
		stock();
		customer();
		QuickSaleActivity sale = quickSaleTo("SKU1");
		// View Receipt: the PDF on the device, shown in the saved receipts; mail, print, delete.
		app.click(sale, R.id.tv_receipt_quicksale_qs);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		InvoiceActivity saved = app.next(InvoiceActivity.class);
		java.io.File pdf = new java.io.File(com.cyreto.generalclasses.CommonMethods.invoicePathNew + PreferenceConnector.readString(main, "systemUserID", null)
				+ "/" + DBAdapter.getORGGUID() + "/" + DBAdapter.getBUGUID() + "/" + com.cyreto.generalclasses.CommonMethods.invoiceFolder + "/Salesorder1.pdf");
		assertTrue(pdf.length() > 0);
		menu(saved, R.id.invoice_mail);
		assertEquals(android.content.Intent.ACTION_SEND, org.robolectric.Shadows.shadowOf(saved).getNextStartedActivity().getAction());
		((Spinner) sale.findViewById(R.id.toolbar_spinner)).setSelection(4);
		app.settle();
		saved = app.next(InvoiceActivity.class);
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) saved.findViewById(R.id.recycleview_invoice);
		assertEquals(1, list.getAdapter().getItemCount());
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_select).performClick();
		menu(saved, R.id.invoice_discard);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(pdf.exists());

		// Generate Receipt: the server makes the document, and the receipt list shows it.
		app.click(sale, R.id.tv_receipt_quicksale_qs);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(PreviewPDF.class);
		((Spinner) sale.findViewById(R.id.toolbar_spinner)).setSelection(5);
		app.settle();
		assertEquals(1, rows(app.next(ReceiptsListingSO.class), R.id.receipts_listing));
	}

	static String firstOrderNumber(Sales sales) {
		return ((TextView) row(sales, R.id.ordered_items, 0).findViewById(R.id.tv_orderno_value)).getText().toString();
	}

	static void pick(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(text))
				spinner.setSelection(i);
	}

	@Test
	public void openOrdersSearchSortAndFilter() {
		newOrder();
		newOrder();
		Sales sales = (Sales) app.openTile(main, "Sales");
		assertEquals(2, rows(sales, R.id.ordered_items));

		AppHarness.fill(sales, R.id.search_text, "2");
		app.click(sales, R.id.image_search);
		assertEquals(1, rows(sales, R.id.ordered_items));
		assertEquals("2", firstOrderNumber(sales));
		// the search is kept (the display settings save filters across sessions) until it is cleared
		AppHarness.fill(sales, R.id.search_text, "");
		app.click(sales, R.id.image_search);

		app.click(sales, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		pick((Spinner) sorting.findViewById(R.id.spinner_parameter), "Order Number");
		pick((Spinner) sorting.findViewById(R.id.spinner_sortby), "Ascending");
		menu(sorting, R.id.action_sorting);
		sales = app.next(Sales.class);
		assertEquals(2, rows(sales, R.id.ordered_items));
		assertEquals("1", firstOrderNumber(sales));

		app.click(sales, R.id.tv_filter);
		SalesFilter filter = app.next(SalesFilter.class);
		app.click(filter, R.id.layout_priority);
		ProductFilterList values = app.next(ProductFilterList.class);
		ListView list = (ListView) values.findViewById(R.id.product_filter);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		app.settle();
		sales = app.next(Sales.class);
		// Both orders have the one priority listed ("Low").
		assertEquals(2, rows(sales, R.id.ordered_items));
		assertTrue(sales.getTitle().toString().contains("Filtered"));
	}

	/** Items tab "+", the stock row, quantity, Save; no answer awaited. */
	AddSalesOrderLineItem tryLine(SalesItems items, String qty) {
		app.click(items, R.id.linear_addorder);
		InventoryOnHandList stock = app.next(InventoryOnHandList.class);
		row(stock, R.id.inventory_list, 0).performClick();
		app.settle();
		AddSalesOrderLineItem line = app.next(AddSalesOrderLineItem.class);
		AppHarness.fill(line, R.id.tv_qty, qty);
		menu(line, R.id.action_save);
		return line;
	}

	/** The account's back-order setting, as the login brings it down. */
	static void backOrders() {
		DBAdapter.executeQuery("INSERT INTO UserSettings (UserSettingID, SettingKey, SettingValue, ActiveStatus) VALUES (90, 'BackOrder', '1', 1)");
	}

	@Test
	public void quantityAboveStockRefusedOrBackOrderedAsSet() {
		stock();
		SalesItems items = newOrder();
		tryLine(items, "9");
		assertEquals("The quantity cannot be more than the available quantity.", AppHarness.dialogText());
		assertEquals("0", value("SELECT count(*) FROM SalesOrderLineItems"));
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		backOrders();
		SalesItems secondOrder = newOrder();
		tryLine(secondOrder, "9");
		answer("saved");
		// What the stock has is shipped, the rest back-ordered.
		assertEquals("9/7/2", value("SELECT QuantitySold||'/'||QuantityShipped||'/'||QuantityBackOrdered FROM SalesOrderLineItems"));
		assertEquals("2", sold("I1"));
		assertEquals("5", sold("I2"));
		customer();
		SalesItems withCustomer = pickCustomer(app.next(SalesItems.class));
		app.click(withCustomer, R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		app.click(info, R.id.btn_dis_close);
		assertEquals(main.getString(R.string.back_order_dispatch), AppHarness.toast());
		assertEquals("0", order("IsClosed"));
	}

	@Test
	public void lifoTakesNewestEntriesFirst() {
		setting("StockAdjustmentRule", "LIFO");
		stock();
		addLine(newOrder(), "4");
		assertEquals("0", sold("I1"));
		assertEquals("4", sold("I2"));
	}

	@Test
	public void dateFilteredStockOfASaleKeepsToItsLocation() {
		stock();
		// 10 more widgets, at another location
		item("I3", "10", "2021-06-01 00:00:00");
		DBAdapter.executeQuery("UPDATE InventoryItems SET InventoryGUID = 'BACK' WHERE InventoryItemGUID = 'I3'");
		// a date range kept in the display settings of the sale's stock list
		for (String[] date : new String[][] {{"StartDate", "2020-01-01"}, {"EndDate", "2021-12-31"}})
			new ReadWriteXml().writeNewNodes("/DisplaySettings/Pages/Page[@PageID='10110']/Filter", "ControlType", "DatePicker",
					"ControlID", date[0], "ControlValue", date[1]);
		app.click(newOrder(), R.id.linear_addorder);
		View widget = row(app.next(InventoryOnHandList.class), R.id.inventory_list, 0);
		assertEquals("Q H: 7.00", ((TextView) widget.findViewById(R.id.tv_qty_on_hand)).getText().toString().trim());
	}

	@Test
	public void entriesOrderFilteredAfterTheOptionTurnedToStockOnHandPicksAStockEntry() {
		// an order made under "Available Stock Entries"; the account then turned back to stock on hand
		app.server.setting(AppHarness.LOGIN, "SaleOption", "InventoryItems");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		newOrder();
		app.server.setting(AppHarness.LOGIN, "SaleOption", "InventoryOnHand");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		stock();
		app.click(items("1"), R.id.linear_addorder);
		app.click(app.next(InventoryOnHandList.class), R.id.tv_filter);
		app.click(app.next(InventoryFilter.class), R.id.layout_all);
		InventoryOnHandList list = app.next(InventoryOnHandList.class);
		// the product, then its first entry
		row(list, R.id.inventory_list, 0).performClick();
		app.settle();
		row(list, R.id.inventory_list, 0).performClick();
		app.settle();
		// FIFO: the older entry
		assertEquals("I1", app.next(AddSalesOrderLineItem.class).getIntent().getStringExtra("_selInvItmGUID"));
	}

	@Test
	public void quickSaleKeepsToTheStock() {
		stock();
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs);
		search.setQuery("SKU1", true);
		app.settle();
		quickSaleQuantity(sale, "9");
		app.settle();
		// Only the 7 in stock can be sold.
		assertEquals(main.getString(R.string.quick_so_line_item_quantity_current_quantity, new java.math.BigDecimal("7")), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(sale, R.id.tv_save_quicksale_qs);
		answer("saved");
		assertEquals("7", value("SELECT QuantitySold FROM SalesOrderLineItems"));
		assertEquals("175", order("SaleOrderAmount"));
		// A text that names no product opens the stock list with it as the search.
		search.setQuery("NOSUCH", true);
		app.settle();
		android.content.Intent list = org.robolectric.Shadows.shadowOf(sale).getNextStartedActivityForResult().intent;
		assertEquals(InventoryOnHandList.class.getName(), list.getComponent().getClassName());
		assertEquals("NOSUCH", list.getStringExtra("quicksaleActivitySearch"));
	}

	@Test
	public void quickSaleOfAProductFoundBySearchTakesTheLocationsStock() {
		stock();
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		((android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs)).setQuery("Widg", true);
		app.settle();
		// the stock list opened by the search: the product's row
		InventoryOnHandList list = app.next(InventoryOnHandList.class);
		row(list, R.id.inventory_list, 0).performClick();
		app.settle();
		result(sale, list);
		quickSaleQuantity(sale, "4");
		app.settle();
		app.click(sale, R.id.tv_save_quicksale_qs);
		answer("saved");
		// 4 of the 7 at the store: the older entry's 2 and 2 of the newer one
		assertEquals("4", value("SELECT QuantitySold FROM SalesOrderLineItems"));
		assertEquals("2", sold("I1"));
		assertEquals("2", sold("I2"));
	}

	@Test
	public void quickSaleStockListResetKeepsTheSaleAsItsResultTarget() {
		stock();
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		((android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs)).setQuery("Widg", true);
		app.settle();
		app.click(app.next(InventoryOnHandList.class), R.id.tv_img_tv_reset);
		// the list reopened by Reset hands its pick on to the sale
		android.content.Intent reset = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InventoryOnHandList.class.getName(), reset.getComponent().getClassName());
		assertTrue((reset.getFlags() & android.content.Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
	}

	/** Picks the one sales person the server lists on the order's Info tab. */
	SalesInfo salesPerson(SalesInfo info) {
		app.click(info, R.id.sales_person);
		SalesPersonNewField persons = app.next(SalesPersonNewField.class);
		assertEquals(1, rows(persons, R.id.sales_persons_list));
		row(persons, R.id.sales_persons_list, 0).performClick();
		app.settle();
		result(info, persons);
		return info;
	}

	@Test
	public void headerEditWithASalesPersonFromTheServer() {
		SalesItems items = newOrder();
		app.click(items, R.id.tab_info);
		SalesInfo info = salesPerson(app.next(SalesInfo.class));
		AppHarness.fill(info, R.id.edttxt_track_number, "TRK-9");
		app.click(info, R.id.btn_save_sale);
		answer("saved");
		String uid = app.server.account(AppHarness.LOGIN).uid;
		assertEquals(uid, order("SalesPersonID"));
		assertEquals("TRK-9", order("TrackingNumber"));
		assertEquals("1", order("SyncStatus"));
		assertEquals(uid, app.server.records(AppHarness.LOGIN, "SalesOrder").get(0).path("salespersonid").asText());
	}

	/** Taps the order's line at this position: the line's screen. */
	AddSalesOrderLineItem openLine(SalesItems items, int position) {
		ListView lines = (ListView) items.findViewById(R.id.sales_item_list);
		lines.performItemClick(lines.getAdapter().getView(position, null, lines), position, position);
		app.settle();
		return app.next(AddSalesOrderLineItem.class);
	}

	/** Taps the order's line at this position, Delete, Delete on the device and the server. */
	void deleteLine(SalesItems items, int position) {
		app.click(openLine(items, position), R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Line item deleted.", AppHarness.toast());
	}

	@Test
	public void lineEditedThenDeletedOnDeviceAndServer() {
		stock();
		AddSalesOrderLineItem line = openLine(addLine(newOrder(), "4"), 0);
		AppHarness.fill(line, R.id.tv_qty, "1");
		AppHarness.fill(line, R.id.tv_ship_qty, "1");
		app.click(line, R.id.tv_save);
		answer("saved");
		assertEquals("1", value("SELECT QuantitySold FROM SalesOrderLineItems"));
		assertEquals("25", order("SaleOrderAmount"));
		// What the line gave back is free again: 1 of the oldest entry stays sold.
		assertEquals("1", sold("I1"));
		assertEquals("0", sold("I2"));

		deleteLine(app.next(SalesItems.class), 0);
		assertEquals("0", value("SELECT ActiveStatus FROM SalesOrderLineItems"));
		assertEquals("0", sold("I1"));
		assertEquals("0", app.server.records(AppHarness.LOGIN, "SalesOrder").get(0).path("solineitems").path("sol").get(0).path("activestatus").asText());
		// the order is taken back from the server after the delete: its total is what is left
		assertEquals("0", app.server.records(AppHarness.LOGIN, "SalesOrder").get(0).path("totamtpayble").asText());
		assertEquals("0", order("SaleOrderAmount"));
	}

	@Test
	public void shipQuantityAboveTheOrderOrTheStockKeepsTheLineOpen() {
		stock();
		SalesItems items = addLine(newOrder(), "4");
		AddSalesOrderLineItem line = openLine(items, 0);
		// the field shows two decimals: 4.004 passes it, but not the save's check against the 4 ordered
		AppHarness.fill(line, R.id.tv_ship_qty, "4.004");
		app.click(line, R.id.tv_save);
		assertEquals(main.getString(R.string.ship_quantity_order_qty), AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(line.isFinishing());
		// a new line of 3, shipping more than the 3 in stock
		app.click(items, R.id.linear_addorder);
		row(app.next(InventoryOnHandList.class), R.id.inventory_list, 0).performClick();
		app.settle();
		line = app.next(AddSalesOrderLineItem.class);
		AppHarness.fill(line, R.id.tv_qty, "3");
		AppHarness.fill(line, R.id.tv_ship_qty, "3.004");
		menu(line, R.id.action_save);
		assertEquals(main.getString(R.string.ship_quantity_order_qty), AppHarness.dialogText());
		assertFalse(line.isFinishing());
		assertEquals("4/4", value("SELECT group_concat(QuantitySold||'/'||QuantityShipped, ' ') FROM SalesOrderLineItems"));
	}

	/** Taps the order's first line, types this quantity and taps Save: the line's screen. */
	AddSalesOrderLineItem editLine(SalesItems items, String qty) {
		AddSalesOrderLineItem line = openLine(items, 0);
		AppHarness.fill(line, R.id.tv_qty, qty);
		app.click(line, R.id.tv_save);
		return line;
	}

	@Test
	public void editedLineMayTakeWhatIsFreeAndWhatItHolds() {
		// 9 jugs in entries of 4 and 5; order 1 holds 2, order 2 holds 4: 3 are free
		app.productWithStock(main, "Pewter Jug", "PJ", "4");
		app.stock(main, "5");
		addLine(newOrder(), "2");
		AddSalesOrderLineItem line = editLine(addLine(newOrder(), "4"), "8");
		// what is free and what the line holds
		assertEquals("7.00", ((TextView) line.findViewById(R.id.tv_qty_avl)).getText().toString());
		assertEquals("The quantity cannot be more than the available quantity.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(line, R.id.tv_qty, "7");
		app.click(line, R.id.tv_save);
		answer("saved");
		assertEquals("7/7", value("SELECT QuantitySold||'/'||QuantityShipped FROM SalesOrderLineItems"
				+ " WHERE SalesOrderGUID = (SELECT SalesOrderGUID FROM SalesOrder WHERE OrderNumber = '2')"));
		assertEquals("9", value("SELECT sum(QuantitySold) FROM InventoryItems"));
		// nothing is free now: the line of 7 comes down to 3
		editLine(app.next(SalesItems.class), "3");
		answer("saved");
		assertEquals("5", value("SELECT sum(QuantitySold) FROM InventoryItems"));
		assertEquals(value("SELECT group_concat(InventoryItemGUID||':'||QuantitySold, ' ') FROM (SELECT * FROM InventoryItems ORDER BY InventoryItemGUID)"),
				app.server.records(AppHarness.LOGIN, "InventoryItems").stream().map(r -> r.path("invitemguid").asText() + ":" + r.path("qtysold").asText())
						.sorted().collect(java.util.stream.Collectors.joining(" ")));
	}

	/** The Sales list searched for this order number, the order, Regular Sales: its Items tab. */
	SalesItems items(String orderNumber) {
		Sales sales = (Sales) app.openTile(main, "Sales");
		AppHarness.fill(sales, R.id.search_text, orderNumber);
		app.click(sales, R.id.image_search);
		app.click(openOrder(sales), R.id.tab_orderitems);
		return app.next(SalesItems.class);
	}

	/** Each stock entry's on hand/sold, in the order they were made, the same on the device and the server. */
	String entries() {
		String device = value("SELECT group_concat(QuantityOnHand||'/'||QuantitySold, ' ') FROM (SELECT * FROM InventoryItems ORDER BY InventoryItemID)");
		assertEquals(device, app.server.records(AppHarness.LOGIN, "InventoryItems").stream()
				.map(r -> r.path("qtyonhand").asText() + "/" + r.path("qtysold").asText()).collect(java.util.stream.Collectors.joining(" ")));
		return device;
	}

	@Test
	public void raisedLineTakesWhatItsEntriesCannotHoldFromTheOthers() {
		// aprons in entries of 6 and 5; order 1 holds 4 of the first, order 2 holds 2 of each
		app.productWithStock(main, "Linen Apron", "LA", "6");
		app.stock(main, "5");
		addLine(newOrder(), "4");
		addLine(newOrder(), "4");
		editLine(items("1"), "7");
		answer("saved");
		// the 3 more come from the second entry
		assertEquals("6/6 5/5", entries());
	}

	@Test
	public void raiseMadeOfflineTakesFromTheOtherEntriesAndSyncs() {
		// hats in entries of 5 and 4; order 1 holds 3 of the first, order 2 holds 2 and 1
		app.productWithStock(main, "Felt Hat", "FH", "5");
		app.stock(main, "4");
		addLine(newOrder(), "3");
		addLine(newOrder(), "3");
		AppHarness.offline();
		editLine(items("1"), "6");
		// nothing is free: a 10th hat is refused
		editLine(items("2"), "4");
		assertEquals("The quantity cannot be more than the available quantity.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.network(android.net.ConnectivityManager.TYPE_WIFI);
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		assertEquals("5/5 4/4", entries());
	}

	@Test
	public void lineOnAPickedEntryMovesItsStockOnEachEdit() {
		// the "Available Stock Entries" sales option, set on the account and brought by Sync all
		app.server.setting(AppHarness.LOGIN, "SaleOption", "InventoryItems");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		assertEquals("InventoryItems", DBAdapter.getSaleOPtion());
		// one entry of 10 hinges; order 1 holds 6, order 2 holds 3
		app.productWithStock(main, "Brass Hinge", "BH", "10");
		addLine(newOrder(), "6");
		addLine(newOrder(), "3");
		editLine(items("1"), "7");
		answer("saved");
		assertEquals("10/10", entries());
		editLine(items("1"), "2");
		answer("saved");
		assertEquals("10/5", entries());
		// what order 1 gave back is sold again: order 2's line 3 -> 7
		editLine(items("2"), "7");
		answer("saved");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		assertEquals("10/9", entries());
	}

	@Test
	public void backOrderedLineOnAPickedEntryKeepsWhatItShipsWhenEdited() {
		app.server.setting(AppHarness.LOGIN, "SaleOption", "InventoryItems");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		backOrders();
		// one entry of 6 lanterns; order 1 asks for 10: the 6 are shipped, 4 back-ordered
		app.productWithStock(main, "Tin Lantern", "TL", "6");
		SalesItems items = addLine(newOrder(), "10");
		assertEquals("10/6/4", value("SELECT QuantitySold||'/'||QuantityShipped||'/'||QuantityBackOrdered FROM SalesOrderLineItems"));
		// edited with no network, so the device's own figures stay
		AppHarness.offline();
		editLine(items, "10");
		// the line still holds the 6 it ships
		assertEquals("6/6", value("SELECT QuantityOnHand||'/'||QuantitySold FROM InventoryItems"));
	}

	@Test
	public void lineSpreadOverEntriesTakesOnlyWhatEachHasFree() {
		// each product is made after the last, so that it is listed first
		app.productWithStock(main, "Iron Nail", "IN", "3");
		app.stock(main, "10");
		app.stock(main, "6");
		addLine(newOrder(), "5");
		// the entry of 10 has 8 free, more than the 5 asked: nothing is left for the next
		addLine(newOrder(), "5");
		assertEquals("3/3 10/7 6/0", entries());
		// it has 3 free, fewer than the 5 asked and than its on hand
		addLine(newOrder(), "5");
		assertEquals("3/3 10/10 6/2", entries());

		// a raise of 6: the entry order 4 draws from is sold out, and of the entry of 5 only 3 are free
		app.productWithStock(main, "Cork Mat", "CM", "6");
		app.stock(main, "5");
		app.stock(main, "4");
		addLine(newOrder(), "5");
		addLine(newOrder(), "3");
		editLine(items("4"), "11");
		answer("saved");
		assertEquals("3/3 10/10 6/2 6/6 5/5 4/3", entries());

		app.productWithStock(main, "Clay Pot", "CP", "8");
		app.stock(main, "5");
		app.stock(main, "6");
		app.stock(main, "4");
		addLine(newOrder(), "10");
		// 3 of the entry of 5 and the whole entry of 6: nothing of the entry of 4
		addLine(newOrder(), "9");
		assertEquals("3/3 10/10 6/2 6/6 5/5 4/3 8/8 5/5 6/6 4/0", entries());
		// a map holds its entry's sold figure as the line left it: never below 0 nor above what the entry has sold
		assertEquals("0", value("SELECT count(*) FROM SalesOrderLineItemInvItemMap M JOIN InventoryItems I USING (InventoryItemGUID)"
				+ " WHERE CAST(M.QuantitySold AS REAL) NOT BETWEEN 0 AND CAST(I.QuantitySold AS REAL)"));
	}

	@Test
	public void editedLineCountsTheStockOfAnEntryWithNothingSold() {
		String back = app.server.addLocation(AppHarness.LOGIN, "Back Store");
		app.click(app.openTile(main, "Settings"), R.id.layout_download);
		app.productWithStock(main, "Stone Bowl", "SB", "6");
		app.click(app.openTile(main, "Inventory"), R.id.layout_transfer);
		StockTransfer transfer = app.next(StockTransfer.class);
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) transfer.findViewById(R.id.stovktransfer_webview)).getLastLoadedUrl();
		// 2 bowls moved to the back store on the server page make an entry there with nothing sold
		get(page + "?do=transfer&product=" + value("SELECT ProductGUID FROM Product") + "&from=" + location + "&to=" + back + "&qty=2");
		// at the back store, now the default location, an entry of 4, of which order 1 takes 1
		setting("DefaultLocationGUID", back);
		app.stock(main, "4");
		addLine(newOrder(), "1");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		// the moved entry, raised to 3 on the server, comes down after the entry of 4
		get(page + "?do=adjust&item=" + value("SELECT InventoryItemGUID FROM InventoryItems WHERE QuantitySold IS NULL") + "&type=1&qty=1");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		// 3 free of the entry of 4, the moved 3 and the 1 the line holds
		assertEquals("7.00", ((TextView) openLine(items("1"), 0).findViewById(R.id.tv_qty_avl)).getText().toString());
	}

	@Test
	public void quickSaleLineChangedGivesBackOnlyWhatItTookFromEachEntry() {
		// cups in entries of 2 and 5; quick sale 1 takes the first's 2 and 2 of the second, order 2 takes 2 more of the second
		app.productWithStock(main, "Clay Cup", "CC", "2");
		app.stock(main, "5");
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		((android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs)).setQuery("CC", true);
		app.settle();
		quickSaleQuantity(sale, "4");
		app.click(sale, R.id.tv_save_quicksale_qs);
		answer("saved");
		addLine(newOrder(), "2");
		// the quick sale reopened from the Sales list, its line lowered to 1
		Sales sales = (Sales) app.openTile(main, "Sales");
		AppHarness.fill(sales, R.id.search_text, "1");
		app.click(sales, R.id.image_search);
		((ListView) sales.findViewById(R.id.ordered_items)).performItemClick(null, 0, 0);
		app.settle();
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		sale = app.next(QuickSaleActivity.class);
		quickSaleQuantity(sale, "1");
		app.click(sale, R.id.tv_save_quicksale_qs);
		answer("saved");
		// order 2's 2 stay on the second entry
		assertEquals("2/1 5/2", entries());
	}

	/** Types this quantity on the quick sale's first line. */
	static void quickSaleQuantity(QuickSaleActivity sale, String qty) {
		android.support.v7.widget.RecyclerView lines = (android.support.v7.widget.RecyclerView) sale.findViewById(R.id.recycleview_quick_sale_qs);
		lines.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lines.layout(0, 0, 800, 800);
		type(lines.findViewHolderForAdapterPosition(0).itemView, R.id.et_qty_lineitem, qty);
	}

	@Test
	public void salesPersonStaysWhenTheReopenedOrderIsSaved() {
		app.click(newOrder(), R.id.tab_info);
		app.click(salesPerson(app.next(SalesInfo.class)), R.id.btn_save_sale);
		answer("saved");
		app.click(app.next(SalesItems.class), R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		AppHarness.fill(info, R.id.edttxt_courier_name, "Speedy");
		app.click(info, R.id.btn_save_sale);
		answer("saved");
		String uid = app.server.account(AppHarness.LOGIN).uid;
		assertEquals(uid, order("SalesPersonID"));
		assertEquals(uid, app.server.records(AppHarness.LOGIN, "SalesOrder").get(0).path("salespersonid").asText());
	}

	@Test
	public void dispatchRefusedWhileALaterLineIsBackOrdered() {
		app.productWithStock(main, "Anvil", "A1", "2");
		stock();
		backOrders();
		customer();
		// Widget 4 of its 7, then Anvil 5 of which 3 are back-ordered: the line read first, and the
		// one its name puts last, are not back-ordered
		SalesItems items = pickCustomer(addLine(addLine(newOrder(), 1, "4"), 0, "5"));
		assertEquals("0/3", value("SELECT group_concat(QuantityBackOrdered, '/') FROM SalesOrderLineItems"));
		app.click(items, R.id.tab_info);
		app.click(app.next(SalesInfo.class), R.id.btn_dis_close);
		assertEquals(main.getString(R.string.back_order_dispatch), AppHarness.toast());
		assertEquals("0", order("IsClosed"));
	}

	@Test
	public void serverStockFollowsCancelLineDeleteAndDispatch() {
		app.productWithStock(main, "Mugs", "M1", "7");
		// the device takes its stock from the server after each of these
		cancel(addLine(newOrder(), "4"));
		assertEquals("0", value("SELECT QuantitySold FROM InventoryItems"));
		customer();
		deleteLine(addLine(addLine(newOrder(), "2"), "3"), 1);
		assertEquals("2", value("SELECT QuantitySold FROM InventoryItems"));
		dispatch(pickCustomer(app.next(SalesItems.class)));
		assertEquals("6", value("SELECT CurrentOrderStatusID FROM SalesOrder WHERE OrderNumber = '2'"));
		assertEquals("5/0/2", value("SELECT QuantityOnHand||'/'||QuantitySold||'/'||QuantitySoldShipped FROM InventoryItems"));
		assertEquals("7/2/5", value("SELECT AvailableQuantityBeforeTrans||'/'||TransQuantity||'/'||TotalQuantityAfterTrans FROM TransactionLog"
				+ " WHERE TransType = '2' AND SalesOrderGUID = (SELECT SalesOrderGUID FROM SalesOrder WHERE OrderNumber = '2')"));
	}

	@Test
	public void deletedOrderGivesItsStockBackOnTheServer() {
		app.productWithStock(main, "Lamps", "L1", "10");
		// a quick sale of 4 (its stock entry goes up before the order), deleted from the sales list
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		for (int i = 0; i < 4; i++)
			((android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs)).setQuery("L1", true);
		app.settle();
		app.click(sale, R.id.tv_save_quicksale_qs);
		answer("saved");
		deleteOrder(openOrder((Sales) app.openTile(main, "Sales")));
		deleteLine(addLine(newOrder(), "3"), 0);
		// the device takes its stock from the server after each of these: all 10 are free again
		assertEquals("0", value("SELECT QuantitySold FROM InventoryItems"));
		addLine(newOrder(), "9");
	}

	@Test
	public void deletedOrderGivesBackOnlyItsLiveLines() {
		app.productWithStock(main, "Lamps", "L1", "10");
		addLine(newOrder(), "5");
		deleteLine(addLine(addLine(newOrder(), "2"), "3"), 1);
		app.click(app.next(SalesItems.class), R.id.tab_info);
		deleteOrder(app.next(SalesInfo.class));
		// the line deleted before gives nothing back again: order 1's 5 stay sold on both sides
		assertEquals("5", value("SELECT QuantitySold FROM InventoryItems"));
		assertEquals("5", app.server.records(AppHarness.LOGIN, "InventoryItems").get(0).path("qtysold").asText());
	}

	@Test
	public void stockAgreesAfterAnOfflineCancelIsSynced() {
		app.productWithStock(main, "Oak Stool", "OS", "8");
		cancelOffline(addLine(newOrder(), "2"));
		AppHarness.network(android.net.ConnectivityManager.TYPE_WIFI);
		// order 2 is made while the server still holds order 1; Sync all then sends the cancel
		addLine(newOrder(), "1");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		assertEquals("8/1", value("SELECT QuantityOnHand||'/'||QuantitySold FROM InventoryItems"));
		assertEquals("1", app.server.records(AppHarness.LOGIN, "InventoryItems").get(0).path("qtysold").asText());
	}

	@Test
	public void customerOnAnOrderIsNotDeleted() {
		stock();
		customer();
		pickCustomer(addLine(newOrder(), "1"));
		app.click(app.openTile(main, "Manage"), R.id.layout_customer);
		row(app.next(Customer.class), R.id.items_list, 0).performClick();
		app.settle();
		app.click(app.next(AddCustomer.class), R.id.tv_delete);
		assertTrue(AppHarness.dialogText(), AppHarness.dialogText().contains("cannot be deleted"));
		assertEquals("1", value("SELECT ActiveStatus FROM Customer"));
	}

	@Test
	public void receiptPickedInTheListIsTheOneShown() {
		stock();
		customer();
		QuickSaleActivity sale = quickSaleTo("SKU1");
		// Generate Receipt: the server makes the first sale's document, which the list offers
		app.click(sale, R.id.tv_receipt_quicksale_qs);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.next(PreviewPDF.class);
		sale = quickSaleTo("SKU1");
		((Spinner) sale.findViewById(R.id.toolbar_spinner)).setSelection(5);
		app.settle();
		ListView list = (ListView) app.next(ReceiptsListingSO.class).findViewById(R.id.receipts_listing);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		app.settle();
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		ReceiptsMailPdf shown = app.next(ReceiptsMailPdf.class);
		assertTrue(get(org.robolectric.Shadows.shadowOf((android.webkit.WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl()).contains("sales order 1"));
	}

	// SalesInfo

	@Test
	public void savingAnOrderWithItsStatusUnchangedLogsNoStatus() {
		app.click(newOrder(), R.id.tab_info);
		app.click(app.next(SalesInfo.class), R.id.btn_save_sale);
		answer("saved");
		assertEquals("1", value("SELECT count(*) FROM OrderStatusLog"));
	}

	@Test
	public void receiptOffWifiKeepsTheOrderOnScreen() {
		app.click(newOrder(), R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		AppHarness.network(android.net.ConnectivityManager.TYPE_MOBILE);
		app.click(info, R.id.btn_receipt);
		assertEquals(main.getString(R.string.sync_setting_wifi), AppHarness.toast());
		info = app.next(SalesInfo.class);
		assertEquals("1", ((TextView) info.findViewById(R.id.edttxt_sale_number)).getText().toString());
	}

	@Test
	public void offlineCancelOfALineOverTwoEntriesGivesBackOnlyItsQuantity() {
		stock();
		item("I0", "10", "2019-01-01 00:00:00");
		// order 1 holds 9 of the oldest entry; order 2 takes its last 1 and 2 of the next
		addLine(newOrder(), "9");
		cancelOffline(addLine(newOrder(), "3"));
		// order 2's 3 are given back; order 1's 9 stay sold
		assertEquals("9", value("SELECT sum(QuantitySold) FROM InventoryItems"));
	}

	@Test
	public void offlineCancelGivesBackWhatAPartlySoldEntryHolds() {
		stock();
		// order 1 holds 1 of the older entry of 2; order 2 takes its other 1 and the 5 of the next
		addLine(newOrder(), "1");
		addLine(newOrder(), "6");
		cancelOffline(items("1"));
		// the older entry, 1 sold of its 2, gives back its 1 to order 2's cancel
		cancelOffline(items("2"));
		assertEquals("0/0", value("SELECT group_concat(QuantitySold, '/') FROM InventoryItems"));
		assertEquals("0", value("SELECT count(*) FROM SalesOrderLineItemInvItemMap"));
	}

	/** Taps the order's first line, Delete, Delete on the device. */
	void deleteLineOnDevice(SalesItems items) {
		app.click(openLine(items, 0), R.id.tv_delete);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
	}

	/** Sales tile, "+", Save and a line of this quantity, all with no network: the order's Items tab. */
	SalesItems offlineOrder(String qty) {
		AppHarness.offline();
		menu(app.openTile(main, "Sales"), R.id.add);
		app.click(app.next(SalesInfo.class), R.id.btn_save_sale);
		tryLine(app.next(SalesItems.class), qty);
		return app.next(SalesItems.class);
	}

	@Test
	public void linesDeletedOnTheDeviceRetireTheirTransRowsAndGiveBackTheirStock() {
		stock();
		// order 1 holds 1 of the older entry of 2; order 2 takes its other 1 and the 5 of the next
		offlineOrder("1");
		offlineOrder("6");
		deleteLineOnDevice(items("1"));
		// the older entry, 1 sold of its 2, gives back its 1 to the delete of order 2's line
		deleteLineOnDevice(items("2"));
		assertEquals("0/0", value("SELECT group_concat(QuantitySold, '/') FROM InventoryItems"));
		assertEquals("0", value("SELECT count(*) FROM SalesOrderLineItemUserTrans WHERE ActiveStatus = '1'"));
	}

	/** The order of these lines cancelled on its Info tab with no network. */
	private void cancelOffline(SalesItems items) {
		AppHarness.offline();
		app.click(items, R.id.tab_info);
		SalesInfo info = app.next(SalesInfo.class);
		((Spinner) info.findViewById(R.id.spinner_sale_status)).setSelection(3);
		app.click(info, R.id.btn_save_sale);
		assertEquals("Sales Order sucessfully cancelled", AppHarness.toast());
	}

	// SalesItems

	/** Widget (SKU1) and Anvil (A1), one of each, on a new order: its Items tab. */
	SalesItems widgetAndAnvil() {
		app.productWithStock(main, "Anvil", "A1", "2");
		stock();
		return addLine(addLine(newOrder(), 0, "1"), 1, "1");
	}

	static String itemName(SalesItems items, int position) {
		return ((TextView) row(items, R.id.sales_item_list, position).findViewById(R.id.tv_item_name)).getText().toString();
	}

	/** Sorting on the Items tab: this column and direction. */
	SalesItems sortLines(SalesItems items, String column, String direction) {
		app.click(items, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		pick((Spinner) sorting.findViewById(R.id.spinner_parameter), column);
		pick((Spinner) sorting.findViewById(R.id.spinner_sortby), direction);
		menu(sorting, R.id.action_sorting);
		return app.next(SalesItems.class);
	}

	@Test
	public void orderLinesSortedByProductNumberDescending() {
		SalesItems items = sortLines(widgetAndAnvil(), "Product Number", "Descending");
		assertEquals("Widget", itemName(items, 0));
		assertEquals("Anvil", itemName(items, 1));
	}

	@Test
	public void orderLinesListedWhenTheLastLinesProductIsDeleted() {
		SalesItems items = widgetAndAnvil();
		// Anvil deleted on the server, as a sync brings it down: by name descending its line comes last
		DBAdapter.executeQuery("UPDATE Product SET ActiveStatus = '0' WHERE Name = 'Anvil'");
		items = sortLines(items, "Product Name", "Descending");
		assertEquals(View.VISIBLE, items.findViewById(R.id.sales_item_list).getVisibility());
		assertEquals(View.GONE, items.findViewById(R.id.rec_not_found).getVisibility());
		assertEquals("Widget", itemName(items, 0));
	}

	@Test
	public void searchAfterAnEmptyListShowsTheOrders() {
		newOrder();
		Sales sales = (Sales) app.openTile(main, "Sales");
		AppHarness.fill(sales, R.id.search_text, "zzz");
		app.click(sales, R.id.image_search);
		// the kept search matches nothing: the list opens empty
		sales = (Sales) app.openTile(main, "Sales");
		assertEquals(0, rows(sales, R.id.ordered_items));
		AppHarness.fill(sales, R.id.search_text, "");
		app.click(sales, R.id.image_search);
		assertEquals(1, rows(sales, R.id.ordered_items));
		assertEquals(View.VISIBLE, sales.findViewById(R.id.ordered_items).getVisibility());
	}

	@Test
	public void searchWithAnApostropheKeepsTheTypedText() {
		newOrder();
		Sales sales = (Sales) app.openTile(main, "Sales");
		AppHarness.fill(sales, R.id.search_text, "1'");
		app.click(sales, R.id.image_search);
		assertEquals("1'", ((TextView) sales.findViewById(R.id.search_text)).getText().toString());
	}
}
