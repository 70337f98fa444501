package com.cyreto.goodsorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.stubs.server.WebServiceStandIn;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.printer.PrtJobs;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The reports area's jobs, from the dashboard's Reports tile on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportsJobsTest.SizedWebView.class)
public class ReportsJobsTest {
	/** Robolectric's WebView never takes a size; this one is measured and placed as a plain View is. */
	@Implements(WebView.class)
	public static class SizedWebView extends ShadowWebView {
		/**
		 * Robolectric fills this with the WebView being shadowed, so the View methods below run on
		 * that instance.
		 */
		@RealObject
		WebView real;

		/**
		 * Shadow.directlyOn skips WebView's own onMeasure and runs View's, so the measure specs
		 * the parent passes in are recorded as the measured width and height.
		 */
		@Implementation
		protected void onMeasure(int width, int height) {
			Shadow.directlyOn(real, View.class, "onMeasure", ClassParameter.from(int.class, width),
					ClassParameter.from(int.class, height));
		}

		/**
		 * View's setFrame stores the laid-out bounds and returns whether they changed, so the
		 * WebView keeps the frame its parent gives it.
		 */
		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			return Shadow.directlyOn(real, View.class, "setFrame", ClassParameter.from(int.class, left),
					ClassParameter.from(int.class, top), ClassParameter.from(int.class, right),
					ClassParameter.from(int.class, bottom));
		}
	}

	/**
	 * Replaced before every test, so no test sees another test's screens, rows or server state.
	 */
	private AppHarness app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = AppHarness.start();
		// The dashboard is the root that every tile and report in these tests is opened from.
		main = app.dashboard();
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, so the harness and server are shut down before the next
		// test starts.
		app.stop();
	}

	/**
	 * Pairs alternate column name and value and must come in an even count; a trailing name
	 * without a value makes pairs[i + 1] throw ArrayIndexOutOfBoundsException. Every value is
	 * stored as a string.
	 */
	private static void row(String table, String... pairs) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2)
			cv.put(pairs[i], pairs[i + 1]);
		DBAdapter.insertRow(table, cv);
	}

	private static String store() {
		// Reads the first column of the query result for the active store, which the seeded
		// transaction and item rows use as their InventoryGUID.
		Cursor c = DBAdapter.query("SELECT InventoryGUID FROM Inventory WHERE ActiveStatus = '1'", null);
		String guid = c.getString(0);
		c.close();
		return guid;
	}

	/** Two products; Bolt came in four times, Nut went out twice. */
	private static void transactions() {
		String store = store();
		row("Product", "ProductGUID", "p1", "Name", "Bolt", "ProductNumber", "B-1", "ActiveStatus", "1");
		row("Product", "ProductGUID", "p2", "Name", "Nut", "ProductNumber", "N-1", "ActiveStatus", "1");
		// i from 0 to 3 gives four Bolt rows of TransType 1, and i of 4 and 5 gives two Nut rows
		// of TransType 2, making six rows in all. Each row gets a random GUID so that no two
		// collide.
		for (int i = 0; i < 6; i++)
			row("TransactionLog", "TransLogGUID", UUID.randomUUID().toString(), "ProductGUID", i < 4 ? "p1" : "p2",
					"InventoryGUID", store, "TransType", i < 4 ? "1" : "2", "TransActionType", "1", "TransCategoryID", "3",
					"AvailableQuantityBeforeTrans", "10", "TransQuantity", "2", "TotalQuantityAfterTrans", "12",
					"UnitPurchasePrice", "4", "UnitSalePrice", "6", "TransDate", "2024-05-02 10:00:00", "ActiveStatus", "1");
	}

	private static String utc(long millis) {
		// The fixed-width pattern, always in UTC, makes string order match time order. The wait
		// loop in the discount test depends on this.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	/** A closed sales order with one line: payable, tax, delivery fee, line sale and purchase totals. */
	private static void closedSale(String number, String closedOn, String payable, String tax, String fee, String sale,
			String purchase, String fromInventory) {
		// The same GUID links the order to its single line item.
		String guid = UUID.randomUUID().toString();
		row("SalesOrder", "SalesOrderGUID", guid, "OrderNumber", number, "TotalAmountPayable", payable, "TotalTax", tax,
				"TotalDeliveryFee", fee, "TotalDiscountAmount", "0", "IsClosed", "1", "ClosedOn", closedOn,
				"CreatedOn", closedOn, "CurrentOrderStatusID", "3", "ActiveStatus", "1");
		// SaleUsingInventory decides the summary bucket: "1" is counted as a stock sale and "0" as
		// a direct sale.
		row("SalesOrderLineItems", "SalesOrderLineItemGUID", UUID.randomUUID().toString(), "SalesOrderGUID", guid,
				"TotalSalesPrice", sale, "TotalPurchasePrice", purchase, "SaleUsingInventory", fromInventory, "ActiveStatus", "1");
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ListView rows(MailList list) {
		return (ListView) list.findViewById(R.id.products_list);
	}

	private static String cell(MailList list, int position, int id) {
		ListView rows = rows(list);
		// A null convertView makes the adapter build a fresh row each call. position counts within
		// the page the list shows now.
		View row = rows.getAdapter().getView(position, null, rows);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String fetch(String url) {
		// A failed read becomes an AssertionError, so callers need no throws clause and the test
		// fails at once.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private MailList openReport(int entry) {
		// Each call opens a new Reports screen from the dashboard before clicking the entry, so
		// calls do not depend on which screen is open.
		app.click((Reports) app.openTile(main, "Reports"), entry);
		return app.next(MailList.class);
	}

	/**
	 * Walks every Reports entry. Closed orders and closed sales get their own screens, Profit &
	 * Loss gets the list screen, and the two stock reports load server pages into StockTransfer's
	 * WebView.
	 */
	@Test
	public void reportsMenuOpensEachReport() {
		app.click((Reports) app.openTile(main, "Reports"), R.id.layout_closed_order);
		app.next(ClosedOrders.class);
		app.click((Reports) app.openTile(main, "Reports"), R.id.layout_closed_sales);
		app.next(ClosedSales.class);
		assertEquals("Profit & Loss", openReport(R.id.layout_profit_loss).getTitle().toString());
		// Low stock and the inventory report are the server's pages.
		int[] entries = { R.id.layout_low_stock, R.id.layout_inventory };
		String[] names = { "Low stock report", "Inventory report" };
		// entries and names are matched by index, and the count of 2 is the length of both arrays.
		for (int i = 0; i < 2; i++) {
			app.click((Reports) app.openTile(main, "Reports"), entries[i]);
			StockTransfer page = app.next(StockTransfer.class);
			String url = shadowOf((WebView) page.findViewById(R.id.stovktransfer_webview)).getLastLoadedUrl();
			// The URL must point under the server's /files/page/ path, and fetching it must give a
			// page carrying that report's name.
			assertTrue(url, url.startsWith(app.server.baseUrl() + "/files/page/"));
			assertTrue(fetch(url).contains(names[i]));
		}
	}

	/**
	 * With six seeded rows and five per page, the first page shows "1 to 5 out of 6" and next
	 * leaves only the sixth row, "6 to 6 out of 6".
	 */
	@Test
	public void allTransactionsListedPagedSortedAndFiltered() {
		transactions();
		MailList list = openReport(R.id.layout_all_trans);
		assertEquals(5, rows(list).getAdapter().getCount());
		assertEquals("1 to 5 out of 6", text(list, R.id.display_page_count));
		assertEquals("Nut", cell(list, 0, R.id.tv_all_trans_pl_value));
		app.click(list, R.id.next);
		assertEquals("6 to 6 out of 6", text(list, R.id.display_page_count));
		assertEquals("Bolt", cell(list, 0, R.id.tv_all_trans_pl_value));

		app.click(list, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		((Spinner) sorting.findViewById(R.id.spinner_parameter)).setSelection(1);
		((Spinner) sorting.findViewById(R.id.spinner_sortby)).setSelection(0);
		// Lets the spinner selections reach the Sorting screen before its menu action reads them.
		app.settle();
		app.menu(sorting, R.id.action_sorting);
		list = app.next(MailList.class);
		assertEquals("Bolt", cell(list, 0, R.id.tv_all_trans_pl_value));

		app.click(list, R.id.tv_filter);
		AllTransLogFilter filter = app.next(AllTransLogFilter.class);
		app.click(filter, R.id.layout_trans_type);
		// Choosing the "out" type keeps only the two Nut rows of TransType 2, so the list has 2
		// rows and the second is marked Out.
		app.click(filter, R.id.layout_trans_filter_invout);
		list = app.next(MailList.class);
		assertEquals("All Transactions (Filtered View)", list.getTitle().toString());
		assertEquals(2, rows(list).getAdapter().getCount());
		assertEquals("Out", cell(list, 1, R.id.tv_all_trans_saletype));
	}

	/**
	 * Orders 101 and 102 close one and two seconds ago, and order 90 closes in 2020, so only the
	 * first two fall inside this week and today.
	 */
	@Test
	public void profitAndLossFromClosedSalesWithSummaryAndFilter() {
		closedSale("101", utc(System.currentTimeMillis() - 1000), "120", "10", "5", "105", "62.5", "1");
		closedSale("102", utc(System.currentTimeMillis() - 2000), "60", "0", "0", "60", "48", "0");
		closedSale("90", "2020-01-15 10:00:00", "50", "0", "0", "50", "40", "1");
		MailList list = openReport(R.id.layout_profit_loss);
		assertEquals(3, rows(list).getAdapter().getCount());
		// 120 payable less 62.5 bought is 57.5, 92 % of the purchase; less tax 10 and fee 5 it is 42.5, 68 %.
		assertEquals("SO No: 101", cell(list, 0, R.id.tv_product_name));
		assertEquals("57.50", cell(list, 0, R.id.tv_tax_incl));
		assertEquals(" ( 92 % )", cell(list, 0, R.id.tv_tax_incl_percent));
		assertEquals("42.50", cell(list, 0, R.id.tv_tax_excl));
		assertEquals(" ( 68 % )", cell(list, 0, R.id.tv_tax_excl_percent));

		// This week's summary: the 2020 order is out; stock sales and direct sales apart.
		app.click(list, R.id.textView_summary);
		ProfitLossSummary summary = app.next(ProfitLossSummary.class);
		// Order 101 alone is a stock sale, so the stock figures match its list row. Order 102 is
		// direct: 60 less 48 is 12, and 12 of 48 is 25 %, with no tax or fee to set the two direct
		// figures apart.
		assertEquals("42.50(68.00 %)", text(summary, R.id.tv_invt_ex_tax_value));
		assertEquals("57.50(92.00 %)", text(summary, R.id.tv_invt_in_tax_value));
		assertEquals("12.00(25.00 %)", text(summary, R.id.tv_direct_ex_tax_value));
		assertEquals("12.00(25.00 %)", text(summary, R.id.tv_direct_in_taxt_value));

		app.click(list, R.id.tv_filter);
		MailListFilter filter = app.next(MailListFilter.class);
		app.click(filter, R.id.layout_today);
		list = app.next(MailList.class);
		// Today's filter keeps the two orders closed moments ago and drops the 2020 one.
		assertEquals(2, rows(list).getAdapter().getCount());
		assertEquals("Profit  & Loss (Filtered View)", list.getTitle().toString());
	}

	/**
	 * Builds the order through Quick Sales rather than raw rows, so the discount and tax are
	 * stored as the app computes them.
	 */
	@Test
	public void profitAndLossSummaryTakesOffTheOrderDiscount() throws Exception {
		row("Product", "ProductGUID", "p1", "Name", "Bolt", "ProductNumber", "B-1", "SalePrice", "25", "PurchasePrice", "10",
				"UnitGUID", "u1", "ProductType", "1", "IsDisabled", "0", "CanSale", "1", "ActiveStatus", "1");
		row("InventoryItems", "InventoryItemGUID", "i1", "ProductGUID", "p1", "InventoryGUID", store(), "UnitGUID", "u1",
				"QuantityOnHand", "5", "QuantitySold", "0", "UnitSalePrice", "25", "UnitPurchasePrice", "10", "ActiveStatus", "1");
		// Sets the ShipmentType setting to Pickup before the sale is made.
		SalesJobsTest.setting("ShipmentType", "Pickup");
		// A quick sale of two bolts with 10 % off the order and 5 % tax, then dispatched and closed.
		QuickSaleActivity sale = (QuickSaleActivity) app.openTile(main, "Quick Sales");
		android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) sale.findViewById(R.id.searchview_qs);
		// The query is submitted twice, which adds the bolt twice and gives a quantity of two.
		search.setQuery("B-1", true);
		search.setQuery("B-1", true);
		app.settle();
		AppHarness.fill(sale, R.id.et_overall_disc_per_qs, "10");
		AppHarness.fill(sale, R.id.et_sales_tax_per_qs, "5");
		app.click(sale, R.id.tv_save_quicksale_qs);
		// Confirms the save. The order is then opened from the Sales tile, and the neutral button
		// picks Regular Sales.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		((ListView) app.openTile(main, "Sales").findViewById(R.id.ordered_items)).performItemClick(null, 0, 0);
		app.settle();
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL); // Regular Sales
		app.click(app.next(SalesInfo.class), R.id.btn_dis_close);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE); // Sync now
		// The second positive click syncs now, and only after that does the dispatched message
		// show.
		assertEquals("Sales order 1 dispatched.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		// The summary runs up to now, and the server's stamps can run a second or two ahead of the clock.
		String closedOn = SyncJobsTest.field("SELECT ClosedOn FROM SalesOrder");
		// Waits while the current UTC stamp is not yet later than ClosedOn, so that a summary
		// running up to now includes this order. The comparison is on strings and needs ClosedOn
		// in the same fixed-width pattern.
		while (utc(System.currentTimeMillis()).compareTo(closedOn) <= 0)
			Thread.sleep(100);
		// 50 less the discount of 5 is 45, bought at 20: 25 (125 %), and with the tax of 2.25, 27.25, as the list has it.
		MailList list = openReport(R.id.layout_profit_loss);
		assertEquals("25.00", cell(list, 0, R.id.tv_tax_excl));
		app.click(list, R.id.textView_summary);
		ProfitLossSummary summary = app.next(ProfitLossSummary.class);
		assertEquals("25.00(125.00 %)", text(summary, R.id.tv_invt_ex_tax_value));
		// 27.25 over the purchase cost of 20 gives 136.25 %, just as 25 over 20 gives 125 %.
		assertEquals("27.25(136.25 %)", text(summary, R.id.tv_invt_in_tax_value));
	}

	/**
	 * Sending first with the To field empty must raise a dialog and reach the server with no mail.
	 * Sending again with an address gives exactly one mail, then a toast, then a return to
	 * Reports.
	 */
	@Test
	public void reportMailedThroughServerAndMissingAddressRefused() {
		transactions();
		MailList list = openReport(R.id.layout_all_trans);
		app.menu(list, R.id.mail);
		MailReports mail = app.next(MailReports.class);
		assertEquals("All Transaction", text(mail, R.id.mail_subject));
		app.menu(mail, R.id.send);
		assertEquals("Please enter an EmailID", AppHarness.dialogText());
		assertTrue(app.server.mails().isEmpty());
		AppHarness.dialog().dismiss();

		AppHarness.fill(mail, R.id.edttxt_tomail, "boss@shop.example");
		app.menu(mail, R.id.send);
		List<WebServiceStandIn.Mail> mails = app.server.mails();
		assertEquals(1, mails.size());
		assertEquals("boss@shop.example", mails.get(0).to);
		assertEquals("All Transaction", mails.get(0).subject);
		// The body states the row count, and six rows are seeded.
		assertTrue(mails.get(0).body, mails.get(0).body.contains("has 6 rows"));
		assertEquals("The report was sent to boss@shop.example.", AppHarness.toast());
		app.next(Reports.class);
	}

	/**
	 * A purchase order of 5 bolts at 4 opened from the Purchase Orders tile, saved (which sends it to
	 * the server over Wi-Fi) and its receipt asked for: the dialog offering a preview or a mail shows.
	 */
	private AddOrderInfo purchaseOrderReceipt() {
		row("Vendor", "VendorGUID", "v1", "VendorName", "Acme", "ActiveStatus", "1", "SyncStatus", "0");
		row("Product", "ProductGUID", "p1", "Name", "Bolt", "ProductNumber", "B-1", "ActiveStatus", "1");
		// TotalOrderAmount of 20 matches the line of 5 at 4, and CreatedBy is the id that
		// CommonMethods reports for the current user.
		row("BusinessOrder", "BusinessOrderGUID", "bo1", "BusinessOrderID", "0", "OrderNumber", "7", "VendorGUID", "v1",
				"InventoryGUID", store(), "CreatedBy", new CommonMethods(main).systemUserId(), "IsOrderClosed", "0",
				"ActiveStatus", "1", "CurrentOrderStatusID", "1", "PriorityCode", "1", "OrderOn", "2024-05-02 10:00:00",
				"RequestDeliveryOn", "2024-05-09 10:00:00", "TotalOrderAmount", "20", "SyncStatus", "0", "CurrencyID", "1");
		row("BusinessOrderLineItems", "BusinessOrderLineItemGUID", "bol1", "BusinessOrderGUID", "bo1", "ProductGUID", "p1",
				"QuantityOrdered", "5", "UnitPurchasePriceOnOrder", "4", "TotalPurchasePriceOnOrder", "20", "QuantityFulfilled", "0",
				"IsFulfilled", "0", "CurrentItemOrderStatusID", "1", "ActiveStatus", "1", "SyncStatus", "0");
		Orders orders = (Orders) app.openTile(main, "Purchase Orders");
		((ListView) orders.findViewById(R.id.ordered_items)).performItemClick(null, 0, 0);
		app.settle();
		// The neutral button opens the order as a Regular Purchase in AddOrderInfo.
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL); // Regular Purchase
		AddOrderInfo info = app.next(AddOrderInfo.class);
		app.click(info, R.id.tv_save_order);
		assertEquals(1, app.server.records(AppHarness.LOGIN, "BusinessOrder").size());
		// The save dialog has to be dismissed before the receipts control can open its own dialog,
		// which callers then answer.
		AppHarness.dialog().dismiss();
		app.click(info, R.id.tv_receipts);
		assertEquals("Would you like to?", AppHarness.dialogText());
		return info;
	}

	/**
	 * The preview's template spinner reloads the WebView. The invoice shows the line price and
	 * total, and the packing slip shows only the quantity.
	 */
	@Test
	public void orderPreviewedWithServerTemplatesSavedAndPrinted() {
		purchaseOrderReceipt();
		app.clickDialog(AlertDialog.BUTTON_POSITIVE); // Generate Receipt
		PreviewPDF preview = app.next(PreviewPDF.class);
		Spinner templates = (Spinner) preview.findViewById(R.id.spinner1);
		assertEquals("Invoice", templates.getItemAtPosition(0));
		assertEquals("Packing slip", templates.getItemAtPosition(1));
		WebView page = (WebView) preview.findViewById(R.id.webview_preview_pdf);
		String invoice = fetch(shadowOf(page).getLastLoadedUrl());
		assertTrue(invoice, invoice.contains("x 5  @ 4  = 20") && invoice.contains("Total: 20"));
		templates.setSelection(1);
		app.settle();
		String slip = fetch(shadowOf(page).getLastLoadedUrl());
		assertTrue(slip, slip.contains("x 5") && !slip.contains("@ 4"));

		// The loaded page is drawn into an image and a PDF of one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		app.settle();
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + preview.getPackageName() + "/Files").listFiles();
		// listFiles gives no set order, so the files are sorted. The test expects exactly two,
		// with the image first and the one-page PDF second.
		Arrays.sort(saved);
		assertEquals(2, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
		try {
			assertEquals(1, new PdfReader(saved[1].getPath()).getNumberOfPages());
		} catch (IOException e) {
			throw new AssertionError(e);
		}

		// On an N5 the printer gets the drawn page; elsewhere Android printing takes the page.
		PrtJobs.clear();
		N5Information.setAvailable(true, true);
		app.menu(preview, R.id.print);
		List<Object> printout = PrtJobs.finished().get(0);
		assertTrue(printout.get(0) instanceof Bitmap);
		// The job holds the drawn page as a Bitmap followed by a form feed.
		assertEquals("\f", printout.get(1));
		N5Information.setAvailable(false, false);
		app.menu(preview, R.id.print);
		assertEquals("N5Scan is not connected...", AppHarness.toast());
		// With the device unavailable, printing only shows the toast and adds no job.
		assertEquals(1, PrtJobs.finished().size());
	}

	/**
	 * A fixed order of refusals, matched by index to their messages, all sent without the sign
	 * checkbox: empty To, a malformed address, an empty subject, then a valid address and subject.
	 */
	@Test
	public void orderMailedWithTemplateAndMissingFieldsRefused() {
		purchaseOrderReceipt();
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL); // Send Email
		SendEmail mail = app.next(SendEmail.class);
		assertEquals("Invoice", ((Spinner) mail.findViewById(R.id.spinner_templates)).getItemAtPosition(0));
		assertEquals("Purchase order 7", text(mail, R.id.subject_email));
		String[][] refusals = { { "", "x" }, { "nobody", "x" }, { "boss@shop.example", "" }, { "boss@shop.example", "x" } };
		int[] messages = { R.string.blank_email_to, R.string.Email_validation, R.string.blank_email_subject, R.string.check_attach_pdf };
		for (int i = 0; i < refusals.length; i++) {
			AppHarness.fill(mail, R.id.to_email, refusals[i][0]);
			AppHarness.fill(mail, R.id.subject_email, refusals[i][1]);
			app.menu(mail, R.id.send);
			assertEquals(mail.getString(messages[i]), AppHarness.dialogText());
			AppHarness.dialog().dismiss();
		}
		// None of the refused sends reached the server.
		assertTrue(app.server.mails().isEmpty());

		AppHarness.fill(mail, R.id.subject_email, "Our order 7");
		AppHarness.fill(mail, R.id.notes_email, "Please deliver by Friday.");
		((CheckBox) mail.findViewById(R.id.checkbox_sign)).setChecked(true);
		app.menu(mail, R.id.send);
		WebServiceStandIn.Mail sent = app.server.mails().get(0);
		assertEquals("boss@shop.example", sent.to);
		assertEquals("Our order 7", sent.subject);
		// The body starts with the notes and carries the invoice line, so the chosen template is
		// sent along with the notes.
		assertTrue(sent.body, sent.body.startsWith("Please deliver by Friday.") && sent.body.contains("x 5  @ 4  = 20"));
		assertEquals("The order was sent to boss@shop.example.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The positive button on the confirmation closes the mail screen.
		assertTrue(mail.isFinishing());
	}
}
