/*
 * Robolectric tests that drive the app's product and category screens from the dashboard through
 * the AppHarness and then check the results in two places: local tables, read with SQL through
 * value(), and the harness server's records, read through serverRecord(). Some tests seed rows
 * straight into the database with product() and category(). Others build data through the screens,
 * using helpers that chain one screen to the next with app.next(). The Gallery provider answers
 * MediaStore image queries with the JPEGs that photo() writes, so the gallery and camera flows see
 * real files. setUp clears Gallery's static photo list before each test, and tearDown stops the
 * harness after it.
 */
package com.cyreto.goodsorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyreto.barcodescanner.activity.BarcodeScanner;
import com.cyreto.barcodescanner.activity.BarcodeScannerTest;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.RowData;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.Code128Writer;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.client.BarcodeDataListener;
import com.twotechnologies.n5library.printer.PrtJobs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The products area's jobs from the dashboard: products, categories, images, scans, labels. */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {
	/**
	 * The harness started fresh for each test; its server field holds the uploaded records that
	 * serverRecord() and the per-test loops search.
	 */
	private AppHarness app;
	/**
	 * The dashboard activity; tiles such as Products, Manage and Sync are opened from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The harness is started first, so the dashboard exists before permissions and storage are
		// set for the screens it launches.
		app = AppHarness.start();
		main = app.dashboard();
		// With CAMERA and WRITE_EXTERNAL_STORAGE already granted, the image and scan flows start
		// their activities without asking; the chooser test denies them again on purpose.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Storage is reported as mounted, so photo(), jpeg() and the app's own file paths under
		// external storage are usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// photos is static and outlives each test, so without this clear the gallery rows and
		// their _id numbers would carry over from earlier tests.
		Gallery.photos.clear();
		// "media" is the MediaStore authority, so the app's image queries are answered by
		// Gallery.query().
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	@After
	public void tearDown() {
		// Stops the harness that setUp started, so the next test begins from a new start.
		app.stop();
	}

	// ---- jobs ----

	@Test
	public void productsListSearchSortFilterAndPages() throws Exception {
		// the display settings (filters kept across sessions, 5 rows a page) come with the settings' download
		app.click(app.openTile(main, "Settings"), R.id.layout_download);
		// Tea is the only category, so it is row 0 in the filter list below.
		String tea = category("Tea");
		// Names run Item 01 to Item 12 while SKUs run backwards: i=1 gives "P12" and i=12 gives
		// "P01", so sorting by product number reverses the name order.
		for (int i = 1; i <= 12; i++) {
			String guid = product(String.format("Item %02d", i), String.format("P%02d", 13 - i));
			// Only Item 07 is mapped to Tea, so the category filter must leave exactly that one
			// row.
			if (i == 7) {
				ContentValues cv = new ContentValues();
				cv.put("ProductCategoryMapGUID", UUID.randomUUID().toString());
				cv.put("ProductGUID", guid);
				cv.put("CategoryGUID", tea);
				cv.put("IsDefault", "1");
				cv.put("ActiveStatus", "1");
				DBAdapter.insertRow("ProductCategoryMap", cv);
			}
		}
		Products list = (Products) app.openTile(main, "Products");
		// The default order is by name, and the downloaded settings allow 5 rows a page, so page
		// one holds Items 01 to 05.
		assertEquals(Arrays.asList("Item 01", "Item 02", "Item 03", "Item 04", "Item 05"), names(list));
		assertEquals("1 to 5 out of 12", text(list, R.id.display_page_count));
		// On the first page there is no earlier page, so Previous is disabled.
		assertFalse(list.findViewById(R.id.prev).isEnabled());
		app.click(list, R.id.next);
		assertEquals("6 to 10 out of 12", text(list, R.id.display_page_count));
		// The last page holds 12 - 10 = 2 rows.
		app.click(list, R.id.last);
		assertEquals(Arrays.asList("Item 11", "Item 12"), names(list));
		assertFalse(list.findViewById(R.id.next).isEnabled());
		// 12 rows at 5 a page make 3 pages, so page 4 is refused with a toast and the field is
		// cleared.
		AppHarness.fill(list, R.id.jump_onpage_edittext, "4");
		assertEquals(list.getString(R.string.valid_page), AppHarness.toast());
		assertEquals("", text(list, R.id.jump_onpage_edittext));

		// "Item 1" matches Items 10 to 12 but not Item 01, whose text contains "Item 0" instead.
		AppHarness.fill(list, R.id.search_text, "Item 1");
		app.click(list, R.id.image_search);
		assertEquals(Arrays.asList("Item 10", "Item 11", "Item 12"), names(list));
		// Clearing the search brings back all 12 rows before the sort is checked.
		AppHarness.fill(list, R.id.search_text, "");
		app.click(list, R.id.image_search);

		app.click(list, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		((Spinner) sorting.findViewById(R.id.spinner_parameter)).setSelection(1);
		assertEquals("Product Number", ((Spinner) sorting.findViewById(R.id.spinner_parameter)).getSelectedItem());
		app.menu(sorting, R.id.action_sorting);
		list = app.next(Products.class);
		// Sorted by SKU, Item 12 with "P01" comes first.
		assertEquals("Item 12", names(list).get(0));

		app.click(list, R.id.tv_filter);
		app.click(app.next(ProductFilter.class), R.id.layout_category);
		ProductFilterList values = app.next(ProductFilterList.class);
		ListView rows = (ListView) values.findViewById(R.id.product_filter);
		assertEquals("Tea", ((RowData) rows.getAdapter().getItem(0)).getmR1C1());
		// Tapping the Tea row applies the filter and returns to a new Products screen.
		shadowOf(rows).performItemClick(0);
		app.settle();
		list = app.next(Products.class);
		assertEquals(Arrays.asList("Item 07"), names(list));
		// The chosen filter is written as XML into DisplaySettings.xml; the reopen below depends
		// on this file.
		assertTrue(new String(Files.readAllBytes(settingsFile().toPath()), StandardCharsets.UTF_8).contains(
				"<Filter><Control><ControlType>SimpleList</ControlType><ControlID>category</ControlID><ControlValue>Tea</ControlValue></Control></Filter>"));
		// the saved filter is read back when the list opens again
		list = (Products) app.openTile(main, "Products");
		assertEquals(Arrays.asList("Item 07"), names(list));
		// When a filter is active the title carries the "(Filtered View)" suffix.
		assertEquals("Products (Filtered View)", list.getTitle().toString());
	}

	@Test
	public void addProductWithUnitPriceCategoryAndPhoto() throws Exception {
		String tea = category("Tea");
		AddProduct add = addProductScreen();
		// A new product starts in the default unit, Each.
		assertEquals("Each", text(add, R.id.edttxt_unit));
		fillProduct(add, "Green tea", "TEA-1");

		// Row 0 is Tea, the only category, so it becomes the product's default category.
		add = categories(add, 0);
		assertEquals("Tea", text(add, R.id.edttxt_category));

		app.click(add, R.id.tv_add_image);
		SelectedImageList images = app.next(SelectedImageList.class);
		// The add-image button opens a chooser; item 0 is the camera, item 1 is Photo Album and
		// item 2 is Cancel.
		app.click(images, R.id.layout_add_img);
		shadowOf((AlertDialog) AppHarness.dialog()).clickOnItem(0);
		app.settle();
		// Answers the camera intent with a written JPEG, which adds one row to the image list.
		takePhoto(images);
		assertEquals(1, images(images).size());
		// Going back from the image list returns to the same AddProduct screen with the fields
		// that were typed.
		back(images);
		add = app.next(AddProduct.class);
		assertEquals("Green tea", text(add, R.id.edttxt_product));

		app.click(add, R.id.tv_save_product);
		assertEquals("Product saved.", AppHarness.dialogText());
		// fillProduct typed "4.00", and the product is looked up by SKU and that exact text.
		String guid = value("SELECT ProductGUID FROM Product WHERE ProductNumber = 'TEA-1' AND SalePrice = '4.00'");
		assertNotNull(guid);
		// Exactly one unit map of the product is its default sale unit.
		assertEquals("1", value("SELECT count(*) FROM ProductUnitMap WHERE ProductGUID = '" + guid + "' AND IsDefaultSaleUnit = '1'"));
		assertEquals(tea, value("SELECT CategoryGUID FROM ProductCategoryMap WHERE ProductGUID = '" + guid + "' AND IsDefault = '1'"));
		assertEquals(tea, value("SELECT DefaultCategoryGUID FROM Product WHERE ProductGUID = '" + guid + "'"));
		// The product's primary image must be the StoredFile row marked default for it.
		assertEquals(value("SELECT StoredFileGUID FROM StoredFile WHERE FileObjectGUID = '" + guid + "' AND IsDefault = '1'"),
				value("SELECT PrimaryImageGUID FROM Product WHERE ProductGUID = '" + guid + "'"));
		// uploaded: the product with its unit maps (Each, and the Each and Dozen it converts to), its category map and its photo
		assertEquals("1", value("SELECT SyncStatus FROM Product WHERE ProductGUID = '" + guid + "'"));
		// The server's Product record carries its unit maps nested under pums/pum.
		ObjectNode saved = serverRecord("Product", "pguid", guid);
		assertEquals("TEA-1", saved.get("pno").asText());
		assertEquals(3, saved.get("pums").get("pum").size());
		assertNotNull(serverRecord("ProductCategoryMap", "categoryguid", tea));
		// The uploaded photo is flagged primary on the server.
		assertEquals("1", serverRecord("StoredFile", "pguid", guid).get("isprimary").asText());
	}

	@Test
	public void productMovedToAnotherCategoryOnTheServerToo() throws Exception {
		category("Tea");
		String coffee = category("Coffee");
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		// Tea is ticked and saved, so the product starts in Tea.
		app.click(categories(add, 0), R.id.tv_save_product);
		// Dismissing the saved dialog returns to the Products list, which the next line takes.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		String guid = value("SELECT ProductGUID FROM Product");
		// On the edit screen, toggling rows 0 and 1 unticks Tea and ticks Coffee, so Coffee is the
		// only and therefore the default category.
		app.click(categories(editScreen(app.next(Products.class)), 0, 1), R.id.tv_save_product);
		List<String> maps = new ArrayList<>();
		// Collects the product's live server maps as category:isdefault, skipping retired ones
		// whose activestatus is "0", so only Coffee marked default may remain.
		for (ObjectNode map : app.server.records(AppHarness.LOGIN, "ProductCategoryMap"))
			if (guid.equals(map.path("pguid").asText()) && !"0".equals(map.path("activestatus").asText()))
				maps.add(map.path("categoryguid").asText() + ":" + map.path("isdefault").asText());
		assertEquals(Arrays.asList(coffee + ":1"), maps);
	}

	@Test
	public void productMovedFromTwoCategoriesToANewOneIsMappedToIt() throws Exception {
		category("Tea");
		category("Coffee");
		category("Herbs");
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		// Tea and Coffee are both ticked; Tea is chosen first and becomes the default.
		app.click(categories(add, 0, 1), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Tea and Coffee unticked, Herbs ticked: fewer categories than stored, one of them new
		app.click(categories(editScreen(app.next(Products.class)), 0, 1, 2), R.id.tv_save_product);
		// The query has no ActiveStatus filter, so any Tea or Coffee map still stored, live or
		// retired, would show up beside Herbs.
		assertEquals("Herbs", value("SELECT group_concat(c.Name) FROM ProductCategoryMap m JOIN Category c ON c.CategoryGUID = m.CategoryGUID"));
	}

	@Test
	public void anotherDeviceTakesTheCategoryMoveAndTheUnitMaps() throws Exception {
		// The categories are made through the screens, so they reach the server before the product
		// references them.
		newCategories("Tea", "Coffee");
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		app.click(categories(add, 0), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		Utility utility = app.open(Utility.class); // a database backup, then the product moves to the other category
		// The server option and then the save button take the backup that the restored device uses
		// later.
		app.click(utility, R.id.layout_server);
		app.click(utility, R.id.tv_save_product);
		// Rows 0 and 1 untick Tea and tick Coffee on the only product.
		app.click(categories(editScreen((Products) app.openTile(main, "Products")), 0, 1), R.id.tv_save_product);
		// Lists the guids of the live maps; after the move that is just the Coffee map, kept in
		// moved.
		String live = "SELECT group_concat(ProductCategoryMapGUID) FROM ProductCategoryMap WHERE ActiveStatus = '1'";
		String moved = value(live);
		// a device restored from the backup holds the old map until Sync all retires it
		app.anotherDevice();
		// The positive answer restores the backup taken before the move.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Sync all must retire the restored Tea map and bring in the Coffee one, so the live guids
		// match moved.
		app.click(app.openTile(app.next(MainActivity.class), "Sync"), R.id.layout_sync_all);
		assertEquals(moved, value(live));
		// a device that downloads the records instead takes the product's unit maps with it
		app.anotherDevice();
		// The negative answer skips the restore, so the device downloads its records instead.
		app.clickDialog(AlertDialog.BUTTON_NEGATIVE);
		app.next(MainActivity.class);
		// The local unit map count must equal the number of pum entries the server holds for
		// TEA-1; the + "" makes the count a String to compare with value().
		assertEquals(serverRecord("Product", "pno", "TEA-1").get("pums").get("pum").size() + "", value("SELECT count(*) FROM ProductUnitMap"));
		assertEquals(moved, value(live));
	}

	@Test
	public void aMovedOrEditedProductKeepsOnlyItsCategoriesAfterSyncAllOnBothDevices() throws Exception {
		// Both categories are made through the screens, so they are on the server before any
		// product maps to them.
		newCategories("Hoses", "Reels");
		AddProduct add = addProductScreen();
		fillProduct(add, "Coil Hose 15m", "HOSE-15");
		app.click(categories(add, 0), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		add = addProductScreen();
		fillProduct(add, "Spray Nozzle", "NOZ-1");
		// The nozzle is put in both Hoses and Reels.
		app.click(categories(add, 0, 1), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		Utility utility = app.open(Utility.class); // a database backup: the other device holds the products as they were
		app.click(utility, R.id.layout_server);
		app.click(utility, R.id.tv_save_product);
		// the hose moves to Reels, the nozzle takes a new price only
		app.click(categories(editScreen((Products) app.openTile(main, "Products")), 0, 1), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Row 1 is Spray Nozzle; only its sale price changes below.
		tapRow(app.next(Products.class), R.id.products_list, 1);
		app.click(app.next(ProductDetails.class), R.id.title_right);
		AddProduct edit = app.next(AddProduct.class);
		AppHarness.fill(edit, R.id.edttxt_sp, "5.00");
		app.click(edit, R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// One Sync all on this device after both edits.
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		// Lists every product:category map by name, sorted; there is no ActiveStatus filter, so a
		// retired map left in the table would appear too.
		String maps = "SELECT group_concat(name) FROM (SELECT p.Name || ':' || c.Name AS name FROM ProductCategoryMap m "
				+ "JOIN Product p ON p.ProductGUID = m.ProductGUID JOIN Category c ON c.CategoryGUID = m.CategoryGUID ORDER BY name)";
		assertEquals("Coil Hose 15m:Reels,Spray Nozzle:Hoses,Spray Nozzle:Reels", value(maps));
		// a later price edit of the hose brings no old map back
		edit = editScreen((Products) app.openTile(main, "Products"));
		// A price-only edit of the hose, which is row 0 again, must not bring back its Hoses map.
		AppHarness.fill(edit, R.id.edttxt_sp, "6.00");
		app.click(edit, R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Coil Hose 15m:Reels,Spray Nozzle:Hoses,Spray Nozzle:Reels", value(maps));
		app.anotherDevice();
		// The positive answer restores the backup taken before the move, so this device starts
		// with the hose still in Hoses.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(app.openTile(app.next(MainActivity.class), "Sync"), R.id.layout_sync_all);
		assertEquals("Coil Hose 15m:Reels,Spray Nozzle:Hoses,Spray Nozzle:Reels", value(maps));
	}

	@Test
	public void editAndDeleteProduct() throws Exception {
		String guid = product("Black tea", "TEA-2");
		Products list = (Products) app.openTile(main, "Products");
		// The only product is row 0, and its edit screen is titled Edit Product.
		AddProduct edit = editScreen(list);
		assertEquals("Edit Product", edit.getTitle().toString());
		assertEquals("Black tea", text(edit, R.id.edttxt_product));
		AppHarness.fill(edit, R.id.edttxt_sp, "3.75");
		app.click(edit, R.id.tv_save_product);
		assertEquals("Product saved.", AppHarness.dialogText());
		// The edit is saved locally and uploaded, so both sides hold "3.75".
		assertEquals("3.75", value("SELECT SalePrice FROM Product WHERE ProductGUID = '" + guid + "'"));
		assertEquals("3.75", serverRecord("Product", "pguid", guid).get("saleprice").asText());
		// Dismissing the dialog returns to the Products list that the next line takes.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		edit = editScreen(app.next(Products.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
		app.click(edit, R.id.tv_delete);
		assertEquals("Delete Product From", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL); // Device & Server
		// Deletion keeps the row and sets ActiveStatus to "0", both locally and on the server.
		assertEquals("0", value("SELECT ActiveStatus FROM Product WHERE ProductGUID = '" + guid + "'"));
		assertEquals("0", serverRecord("Product", "pguid", guid).get("activestatus").asText());
		// The list is empty after the delete; names() also returns empty when the list is hidden
		// or has no adapter.
		assertEquals(new ArrayList<String>(), names(app.next(Products.class)));
	}

	@Test
	public void publishTickedOnEditKeepsItsUtcTimeAcrossTheCategoryScreen() throws Exception {
		category("Tea");
		product("Black tea", "TEA-2");
		AddProduct edit = editScreen((Products) app.openTile(main, "Products"));
		// Publish is ticked first and the category screen is visited before Save, so the publish
		// time must survive the trip to another screen.
		app.click(edit, R.id.chkbox_publish);
		app.click(categories(edit, 0), R.id.tv_save_product);
		assertEquals("Product saved.", AppHarness.dialogText());
		// PublishedDate is kept in UTC, as ModifiedOn of the same save is
		assertEquals("0", value("SELECT CAST(round((julianday(ModifiedOn) - julianday(PublishedDate)) * 24) AS INTEGER) FROM Product WHERE IsPublished = '1'"));
	}

	@Test
	public void scanBarcodesByCameraAndDockScanner() throws Exception {
		product("Black tea", "TEA-2");
		product("Oolong", "TEA-3");
		Products list = (Products) app.openTile(main, "Products");
		// The scan button starts BarcodeScanner for a result, which cameraScan answers.
		app.click(list, R.id.tv_img_scan_product);
		cameraScan(list, "TEA-3");
		// A scanned SKU narrows the list to the product with that SKU.
		assertEquals(Arrays.asList("Oolong"), names(list));

		app.menu(list, R.id.add_product);
		AddProduct add = app.next(AddProduct.class);
		app.click(add, R.id.im_scanner);
		cameraScan(add, "TEA-2");
		// A scanned SKU that is already taken is refused, and the SKU field is left empty.
		assertEquals("SKU already exists. Try adding different Product.", AppHarness.dialogText());
		assertEquals("", text(add, R.id.edttxt_sku));
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		app.click(add, R.id.im_scanner);
		cameraScan(add, "TEA-4");
		assertEquals("TEA-4", text(add, R.id.edttxt_sku));

		// With N5Information set available, the scanner button asks for the dock button instead of
		// starting the camera.
		N5Information.setAvailable(true, true);
		app.click(add, R.id.im_scanner);
		assertEquals("Please press dock scan button.", AppHarness.toast());
		// The dock broadcast fills the SKU on the add screen.
		dockScan("TEA-5");
		assertEquals("TEA-5", text(add, R.id.edttxt_sku));
		list = (Products) app.openTile(main, "Products");
		// On the Products list a dock scan narrows the list just as a camera scan does.
		dockScan("TEA-2");
		assertEquals(Arrays.asList("Black tea"), names(list));
	}

	@Test
	public void printBarcodeLabelsOnTheN5Printer() throws Exception {
		product("Black tea", "TEA-2");
		N5Information.setAvailable(true, true);
		// Clears earlier jobs, so finished() counts only this test's labels.
		PrtJobs.clear();
		AddProduct edit = editScreen((Products) app.openTile(main, "Products"));
		app.click(edit, R.id.editProduct_labelPrint);
		AlertDialog dialog = (AlertDialog) AppHarness.dialog();
		assertEquals("N5 Printer", ((Spinner) dialog.findViewById(R.id.spinner3)).getSelectedItem());
		((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(2);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Advances the main looper by ten seconds, so posted print work can run before the jobs
		// are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		app.settle();
		List<List<Object>> jobs = PrtJobs.finished();
		assertEquals(2, jobs.size());
		for (List<Object> job : jobs) {
			// Element 1 of each job holds the command bytes, and the last element is a form feed.
			byte[] command = (byte[]) job.get(1);
			// ESC, HRI on, Code 128, length, the count the app passes (80), code set B, the SKU
			assertArrayEquals(new byte[] {27, 90, 50, 6, 80, 66, 'T', 'E', 'A', '-', '2'}, command);
			assertEquals("\f", job.get(job.size() - 1));
		}

		// Code 39 takes no lower-case letters
		AppHarness.fill(edit, R.id.edttxt_sku, "tea-2");
		// The lower-case SKU is refused before any job starts, so the finished count stays at 2.
		app.click(edit, R.id.editProduct_labelPrint);
		((Spinner) AppHarness.dialog().findViewById(R.id.spinner1)).setSelection(1);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Only sku A-Z,0-9, , -, ., $ / + % allowed...", AppHarness.toast());
		assertEquals(2, PrtJobs.finished().size());
	}

	@Test
	public void productDetails() throws Exception {
		String guid = product("Black tea", "TEA-2");
		// Writes a red JPEG into the gallery folder; both its path and its bytes are stored below.
		String photo = Gallery.photo("tea.jpg", Color.RED);
		String image = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("StoredFileGUID", image);
		// FileObjectGUID ties the stored file to the product.
		cv.put("FileObjectGUID", guid);
		cv.put("StroredFileTypeID", "1");
		cv.put("FileUrl", photo);
		cv.put("FileBinary", Files.readAllBytes(new File(photo).toPath()));
		cv.put("IsDefault", "1");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("StoredFile", cv);
		cv = new ContentValues();
		// Pointing PrimaryImageGUID at the stored file makes the details screen load it as the
		// logo.
		cv.put("PrimaryImageGUID", image);
		cv.put("Description", "Strong leaves");
		DBAdapter.updateAllRow("Product", cv, "ProductGUID = '" + guid + "'");

		Products list = (Products) app.openTile(main, "Products");
		tapRow(list, R.id.products_list, 0);
		ProductDetails details = app.next(ProductDetails.class);
		assertEquals("Black tea", text(details, R.id.tv_product_name));
		assertEquals("TEA-2", text(details, R.id.sku_num_value));
		// Each round header opens its section, whose text is then read.
		app.click(details, R.id.round_unit);
		assertEquals("Each", text(details, R.id.tv_unit_details));
		app.click(details, R.id.round_decription);
		assertEquals("Strong leaves", text(details, R.id.tv_desc_details));
		// The logo is drawn from the stored image as a bitmap.
		assertTrue(((ImageView) details.findViewById(R.id.im_logo)).getDrawable() instanceof BitmapDrawable);
		app.click(details, R.id.im_logo);
		assertShowsImage(app.next(OpenImage.class));
		// The title's right button opens the edit screen for this product.
		app.click(details, R.id.title_right);
		assertEquals("TEA-2", text(app.next(AddProduct.class), R.id.edttxt_sku));
	}

	@Test
	public void productDetailsSaleSectionOpens() throws Exception {
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		app.click(add, R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		tapRow(app.next(Products.class), R.id.products_list, 0);
		ProductDetails details = app.next(ProductDetails.class);
		app.click(details, R.id.round_sale);
		// The sale price typed as "4.00" shows as "4" in the sale section.
		assertEquals("4", text(details, R.id.tv_sale_details));
	}

	@Test
	public void categoriesListSearchSortAddEditDelete() throws Exception {
		category("Coffee");
		// shelf.jpg is the only gallery photo, so gallery row 0 is it.
		Gallery.photo("shelf.jpg", Color.BLUE);
		Manage manage = (Manage) app.openTile(main, "Manage");
		app.click(manage, R.id.layout_category);
		Category list = app.next(Category.class);
		app.menu(list, R.id.add);
		AddCategory add = app.next(AddCategory.class);
		AppHarness.fill(add, R.id.et_cateogry_name, "Tea");
		AppHarness.fill(add, R.id.et_description, "Leaves");
		app.click(add, R.id.tv_select_image);
		// No Save is pressed here; after the tick the test takes AddCategory as the next screen.
		pick(app.next(OpenGallery.class), 0);
		add = app.next(AddCategory.class);
		// The description typed before the gallery trip is kept.
		assertEquals("Leaves", text(add, R.id.et_description));
		app.click(add, R.id.tv_save);
		assertEquals("Category saved.", AppHarness.dialogText());
		// The category is saved with the picked image path and its extension, and marked uploaded.
		String guid = value("SELECT CategoryGUID FROM Category WHERE Name = 'Tea' AND ImageUrl LIKE '%shelf.jpg' AND ImageExt = '.jpg' AND SyncStatus = '1'");
		assertNotNull(guid);
		// On the server the image is an http URL on the local host, not the device path.
		assertTrue(serverRecord("Category", "cguid", guid).get("imgurl").asText().startsWith("http://127.0.0.1:"));
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		list = app.next(Category.class);
		// The new Tea is listed before Coffee until the sort below is applied.
		assertEquals(Arrays.asList("Tea", "Coffee"), categories(list));
		app.click(list, R.id.tv_sorting);
		Sorting sorting = app.next(Sorting.class);
		((Spinner) sorting.findViewById(R.id.spinner_sortby)).setSelection(0); // Ascending
		app.menu(sorting, R.id.action_sorting);
		list = app.next(Category.class);
		assertEquals(Arrays.asList("Coffee", "Tea"), categories(list));
		// "Te" matches Tea only.
		AppHarness.fill(list, R.id.search_text, "Te");
		app.click(list, R.id.image_search);
		assertEquals(Arrays.asList("Tea"), categories(list));

		// After the search Tea is row 0; tapping it opens the edit screen.
		shadowOf((ListView) list.findViewById(R.id.category_list)).performItemClick(0);
		app.settle();
		AddCategory edit = app.next(AddCategory.class);
		assertEquals("Edit Category", edit.getTitle().toString());
		AppHarness.fill(edit, R.id.et_description, "Loose leaves");
		app.click(edit, R.id.tv_save);
		// The edit is saved both locally and on the server.
		assertEquals("Loose leaves", value("SELECT Description FROM Category WHERE CategoryGUID = '" + guid + "'"));
		assertEquals("Loose leaves", serverRecord("Category", "cguid", guid).get("desc").asText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		list = app.next(Category.class);
		// Row 0 is tapped again to delete; the checks below use Tea's guid.
		shadowOf((ListView) list.findViewById(R.id.category_list)).performItemClick(0);
		app.settle();
		app.click(app.next(AddCategory.class), R.id.tv_delete);
		assertEquals("Delete Category From", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_NEUTRAL); // Device & Server
		assertEquals("0", value("SELECT ActiveStatus FROM Category WHERE CategoryGUID = '" + guid + "'"));
		assertEquals("0", serverRecord("Category", "cguid", guid).get("activestatus").asText());
	}

	@Test
	public void productImagesFromGalleryPrimaryDeleteAndView() throws Exception {
		Gallery.photo("red.jpg", Color.RED);
		Gallery.photo("green.jpg", Color.GREEN);
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		app.click(add, R.id.tv_add_image);
		// Rows 0 and 1, red and green, are ticked in the gallery.
		SelectedImageList images = photoAlbum(app.next(SelectedImageList.class), 0, 1);
		assertEquals(Arrays.asList("red.jpg", "green.jpg"), images(images));
		ListView rows = (ListView) images.findViewById(R.id.product_image_list);
		// populateItems makes the row views exist, so getChildAt() is not null; tapping a row's
		// thumbnail opens OpenImage, not the primary choice.
		shadowOf(rows).populateItems();
		rows.getChildAt(1).findViewById(R.id.im_product_logo).performClick();
		assertShowsImage(app.next(OpenImage.class));
		// Back on the image list returns to AddProduct.
		back(images);
		add = app.next(AddProduct.class);
		app.click(add, R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		String guid = value("SELECT ProductGUID FROM Product");
		// the first image is the primary one until another is chosen
		assertEquals("red.jpg:1,green.jpg:0", images(guid));

		AddProduct edit = editScreen(app.next(Products.class));
		app.click(edit, R.id.tv_add_image);
		images = app.next(SelectedImageList.class);
		// Tapping row 1 makes green primary at once in the database, before the product is saved
		// again.
		shadowOf((ListView) images.findViewById(R.id.product_image_list)).performItemClick(1);
		app.settle();
		assertEquals("red.jpg:0,green.jpg:1", images(guid));
		images = photoAlbum(images, 0); // untick red
		assertEquals(Arrays.asList("green.jpg"), images(images));
		back(images);
		app.click(app.next(AddProduct.class), R.id.tv_save_product);
		assertEquals("Product saved.", AppHarness.dialogText());
		// After the save only green remains live, and it is primary.
		assertEquals("green.jpg:1", images(guid));
		assertEquals(value("SELECT StoredFileGUID FROM StoredFile WHERE FileObjectGUID = '" + guid + "'"),
				value("SELECT PrimaryImageGUID FROM Product"));
		// The server holds the same primary flag for the product's primary image.
		assertEquals("1", serverRecord("StoredFile", "sfguid", value("SELECT PrimaryImageGUID FROM Product")).get("isprimary").asText());
	}

	@Test
	public void imageChosenEarlierStaysWhenTheGallerySavesWithItsRowOutOfView() throws Exception {
		// Ten photos, so the last one, photo10.jpg, is gallery row 9.
		for (int i = 1; i <= 10; i++)
			Gallery.photo("photo" + i + ".jpg", Color.RED);
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		app.click(add, R.id.tv_add_image);
		SelectedImageList images = photoAlbum(app.next(SelectedImageList.class), 9);
		// Photo Album again, Save at once: the last photo's row was never scrolled into view
		app.click(images, R.id.layout_add_img);
		// Item 1 is Photo Album; the gallery is saved without any new tick.
		shadowOf((AlertDialog) AppHarness.dialog()).clickOnItem(1);
		app.settle();
		app.menu(app.next(OpenGallery.class), R.id.action_save);
		// photo10.jpg, picked before, must survive that save.
		assertEquals(Arrays.asList("photo10.jpg"), images(app.next(SelectedImageList.class)));
	}

	@Test
	public void imageChooserOpensOnceAfterTheSettingsPageGrantsTheCamera() throws Exception {
		// Both permissions are refused, so the image screen has to ask for them.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		app.click(add, R.id.tv_add_image);
		// The image screen is built by hand from the intent AddProduct started, so its lifecycle
		// can be driven step by step.
		ActivityController<SelectedImageList> screen = Robolectric.buildActivity(SelectedImageList.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		SelectedImageList images = screen.get();
		app.settle();
		// the first tap asks for the permissions, which the user refuses; the second offers the settings page
		app.click(images, R.id.layout_add_img);
		ShadowActivity.PermissionsRequest asked = shadowOf(images).getLastRequestedPermission();
		// Delivers the refusal for both requested permissions.
		images.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		app.click(images, R.id.layout_add_img);
		// The positive button of the second tap's dialog opens the app's settings page.
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(images).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The screen stops while the user is on the settings page, where the permissions are
		// granted.
		screen.pause().stop();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		screen.restart();
		// The settings page answers RESULT_CANCELED, as it does on return.
		shadowOf(images).receiveResult(settings, Activity.RESULT_CANCELED, null);
		screen.resume();
		app.settle();
		// Coming back from the settings page shows the chooser exactly once.
		assertEquals(1, choosers());
		shadowOf((AlertDialog) AppHarness.dialog()).clickOnItem(2); // Cancel
		// a later return to the screen, as from the camera or an image, opens no chooser
		screen.pause().stop().restart().resume();
		app.settle();
		assertEquals(1, choosers());
	}

	@Test
	public void productImageRemovedIsRemovedOnTheServer() throws Exception {
		Gallery.photo("red.jpg", Color.RED);
		Gallery.photo("green.jpg", Color.GREEN);
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		app.click(add, R.id.tv_add_image);
		back(photoAlbum(app.next(SelectedImageList.class), 0, 1));
		app.click(app.next(AddProduct.class), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The only product, found without a WHERE clause.
		String guid = value("SELECT ProductGUID FROM Product");
		app.click(editScreen(app.next(Products.class)), R.id.tv_add_image);
		// Row 0, red, is unticked; only green should stay live.
		back(photoAlbum(app.next(SelectedImageList.class), 0)); // untick red
		app.click(app.next(AddProduct.class), R.id.tv_save_product);
		List<String> kept = new ArrayList<>();
		for (ObjectNode image : app.server.records(AppHarness.LOGIN, "StoredFile"))
			if (guid.equals(image.path("pguid").asText()) && !"0".equals(image.path("activestatus").asText()))
				kept.add(image.path("sfguid").asText() + ":" + image.path("isprimary").asText());
		// value() returns the first local row as sfguid:IsDefault, and the server's live images
		// for the product must be exactly that one entry.
		assertEquals(Arrays.asList(value("SELECT StoredFileGUID || ':' || IsDefault FROM StoredFile WHERE FileObjectGUID = '" + guid + "'")), kept);
	}

	@Test
	public void primaryImagePickedByATapIsKeptBySyncAllAndShownOnAnotherDevice() throws Exception {
		Gallery.photo("red.jpg", Color.RED);
		Gallery.photo("green.jpg", Color.GREEN);
		AddProduct add = addProductScreen();
		fillProduct(add, "Green tea", "TEA-1");
		app.click(add, R.id.tv_add_image);
		back(photoAlbum(app.next(SelectedImageList.class), 0, 1));
		app.click(app.next(AddProduct.class), R.id.tv_save_product);
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		// the second image tapped to make it primary, the product not saved again: Sync all sends it
		app.click(editScreen(app.next(Products.class)), R.id.tv_add_image);
		// Tapping row 1 makes green primary without saving the product.
		shadowOf((ListView) app.next(SelectedImageList.class).findViewById(R.id.product_image_list)).performItemClick(1);
		app.settle();
		// Green's stored-file guid, looked up by its file name.
		String green = value("SELECT StoredFileGUID FROM StoredFile WHERE FileName = 'green.jpg'");
		app.click(app.openTile(main, "Sync"), R.id.layout_sync_all);
		// Sync all uploads the primary flag that the tap set.
		assertEquals("1", serverRecord("StoredFile", "sfguid", green).get("isprimary").asText());
		assertEquals(green, value("SELECT PrimaryImageGUID FROM Product"));
		app.anotherDevice();
		// The other device starts without a dialog answer here and must show green as primary.
		app.next(MainActivity.class);
		assertEquals(green, value("SELECT PrimaryImageGUID FROM Product"));
	}

	// ---- rules the jobs rest on ----

	@Test
	public void productSaveRefusesMissingFieldsAndTakenSku() throws Exception {
		product("Black tea", "TEA-2");
		AddProduct add = addProductScreen();
		// Each step fills name, SKU, purchase price and sale price; step i pairs with messages[i],
		// so step 2's taken "TEA-2" gives sku_validation, step 3's "." gives blank_purchase_price,
		// and step 4 with "1" but no sale price gives blank_sales_price.
		String[][] steps = {
				{"", "", "", ""}, {"Tea", "", "", ""}, {"Tea", "TEA-2", "", ""}, {"Tea", "TEA-9", ".", ""}, {"Tea", "TEA-9", "1", ""}};
		int[] messages = {R.string.blank_product_name, R.string.blank_product_sku, R.string.sku_validation,
				R.string.blank_purchase_price, R.string.blank_sales_price};
		for (int i = 0; i < steps.length; i++) {
			AppHarness.fill(add, R.id.edttxt_product, steps[i][0]);
			AppHarness.fill(add, R.id.edttxt_sku, steps[i][1]);
			AppHarness.fill(add, R.id.edttxt_pp, steps[i][2]);
			AppHarness.fill(add, R.id.edttxt_sp, steps[i][3]);
			app.click(add, R.id.tv_save_product);
			assertEquals(add.getString(messages[i]), AppHarness.dialogText());
			app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		}
		// Only the seeded product exists after all the refusals.
		assertEquals("1", value("SELECT count(*) FROM Product"));
	}

	@Test
	public void usedProductsAndCategoriesAreNotDeletedAndCategoryNamesAreUnique() throws Exception {
		String guid = product("Black tea", "TEA-2");
		String tea = category("Tea");
		ContentValues cv = new ContentValues();
		cv.put("InventoryItemGUID", UUID.randomUUID().toString());
		cv.put("ProductGUID", guid);
		cv.put("ActiveStatus", "1");
		// An inventory item referencing the product marks it as used.
		DBAdapter.insertRow("InventoryItems", cv);
		cv = new ContentValues();
		cv.put("ProductCategoryMapGUID", UUID.randomUUID().toString());
		cv.put("ProductGUID", guid);
		cv.put("CategoryGUID", tea);
		cv.put("ActiveStatus", "1");
		// A live map to Tea puts Tea in use.
		DBAdapter.insertRow("ProductCategoryMap", cv);

		AddProduct edit = editScreen((Products) app.openTile(main, "Products"));
		// Waits two seconds so the delete tap is not taken as a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		app.click(edit, R.id.tv_delete);
		assertEquals(edit.getString(R.string.delete_used_product), AppHarness.dialogText());
		// The used product stays active.
		assertEquals("1", value("SELECT ActiveStatus FROM Product WHERE ProductGUID = '" + guid + "'"));

		Manage manage = (Manage) app.openTile(main, "Manage");
		app.click(manage, R.id.layout_category);
		Category list = app.next(Category.class);
		// Tea is the only category, so it is row 0.
		shadowOf((ListView) list.findViewById(R.id.category_list)).performItemClick(0);
		app.settle();
		app.click(app.next(AddCategory.class), R.id.tv_delete);
		assertEquals("This Category is in use and cannot be deleted.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);

		// The category list is opened directly rather than through Manage.
		app.menu(app.open(Category.class), R.id.add);
		AddCategory add = app.next(AddCategory.class);
		app.click(add, R.id.tv_save);
		// An empty name is refused.
		assertEquals("Enter Category Name.", AppHarness.dialogText());
		app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		AppHarness.fill(add, R.id.et_cateogry_name, "Tea");
		app.click(add, R.id.tv_save);
		// A name that is already taken gives a toast, and no second Tea is stored.
		assertEquals(add.getString(R.string.catsameName), AppHarness.toast());
		assertEquals("1", value("SELECT count(*) FROM Category WHERE Name = 'Tea'"));

		// a second tap on Save before the screen leaves saves the new category again, and only it
		app.menu(app.open(Category.class), R.id.add);
		add = app.next(AddCategory.class);
		AppHarness.fill(add, R.id.et_cateogry_name, "Herbs");
		// Two clicks with no settle in between, so the second one comes before the screen leaves.
		add.findViewById(R.id.tv_save).performClick();
		add.findViewById(R.id.tv_save).performClick();
		app.settle();
		// Only one Herbs is saved; the earlier Tea is unchanged.
		assertEquals("Tea,Herbs", value("SELECT group_concat(Name) FROM Category WHERE ActiveStatus = '1'"));
	}

	// ---- helpers ----

	/** The device's gallery (MediaStore's images): the photos written to storage by photo(). */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates and the tests share the same list;
		 * setUp clears it.
		 */
		static final List<String> photos = new ArrayList<>();

		/**
		 * Writes a 300x200 JPEG of one colour under DCIM/Camera and records its path; the order of
		 * calls sets the gallery row order and the _id numbers.
		 */
		static String photo(String name, int color) throws Exception {
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
			jpeg(file, color);
			photos.add(file.getPath());
			return file.getPath();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor uses the caller's projection, but every row is filled as path then id, so
			// the projection must list _data before _id; ids start at 1.
			MatrixCursor cursor = new MatrixCursor(projection); // _data, _id
			for (int i = 0; i < photos.size(); i++)
				cursor.addRow(new Object[] {photos.get(i), i + 1});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider takes no writes: insert returns null, and delete and update change nothing.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void jpeg(File file, int color) throws Exception {
		// Parent folders such as DCIM/GOIS are created on demand.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream os = new FileOutputStream(file)) {
			// The stream is closed by try-with-resources even if compress fails.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
	}

	/**
	 * Returns column 0 of the first row, or null when there is no row or no cursor; only the first
	 * row is read, and the cursor is always closed.
	 */
	private static String value(String sql) {
		Cursor c = DBAdapter.query(sql, null);
		try {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null)
				c.close();
		}
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Finds the first server record of this type whose key field equals guid; a missing field
	 * reads as "" through path(), and no match fails the test.
	 */
	private ObjectNode serverRecord(String target, String key, String guid) {
		for (ObjectNode record : app.server.records(AppHarness.LOGIN, target))
			if (record.path(key).asText().equals(guid))
				return record;
		throw new AssertionError("no " + target + " " + guid + " on the server");
	}

	/** A product row as a download leaves it, in the default unit. */
	private static String product(String name, String sku) {
		String guid = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("ProductGUID", guid);
		cv.put("Name", name);
		cv.put("ProductNumber", sku);
		cv.put("PurchasePrice", "1");
		cv.put("SalePrice", "2");
		cv.put("IsDisabled", "0");
		cv.put("IsFreeProduct", "0");
		cv.put("IsPublished", "0");
		cv.put("CanSale", "1");
		// The unit is the user's default unit from UserSettings, as the add screen uses.
		cv.put("UnitGUID", value("SELECT SettingValue FROM UserSettings WHERE SettingKey = 'DefaultUnitGUID'"));
		// SyncStatus "0" is set where uploaded rows elsewhere carry "1".
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Product", cv);
		return guid;
	}

	private static String category(String name) {
		String guid = UUID.randomUUID().toString();
		ContentValues cv = new ContentValues();
		cv.put("CategoryGUID", guid);
		cv.put("Name", name);
		cv.put("Description", name);
		cv.put("IsSystemDefined", "0");
		// A fixed creation time keeps the rows alike across runs.
		cv.put("CreatedOn", "2020-01-01 00:00:00");
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("Category", cv);
		return guid;
	}

	private static File settingsFile() {
		// The file the product list writes its display settings and filters to.
		return new File(CommonMethods.displaySettingXmlPath, "DisplaySettings.xml");
	}

	private static List<String> names(Products list) {
		ListView rows = (ListView) list.findViewById(R.id.products_list);
		List<String> names = new ArrayList<>();
		// Yields an empty list when the list is hidden or has no adapter, as after the last
		// product is deleted.
		for (int i = 0; rows.getVisibility() == View.VISIBLE && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
			names.add(((RowData) rows.getAdapter().getItem(i)).getmR1C1());
		return names;
	}

	private static List<String> categories(Category list) {
		ListView rows = (ListView) list.findViewById(R.id.category_list);
		List<String> names = new ArrayList<>();
		// Unlike names(), this assumes the list has an adapter.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			names.add(((RowData) rows.getAdapter().getItem(i)).getmR1C1());
		return names;
	}

	private static List<String> images(SelectedImageList screen) {
		ListView rows = (ListView) screen.findViewById(R.id.product_image_list);
		List<String> names = new ArrayList<>();
		// Only the file name of each row's path is kept, so the checks do not depend on the
		// storage root.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++)
			names.add(new File(((RowData) rows.getAdapter().getItem(i)).getmR1C1()).getName());
		return names;
	}

	/** How many times the image list's chooser has been shown. */
	private static int choosers() {
		int shown = 0;
		// Counts every dialog shown in this test with the chooser's title, including ones already
		// dismissed.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && "Do you want to add image?".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
				shown++;
		return shown;
	}

	/** The product's active stored images as name:IsDefault, in the order stored. */
	private static String images(String productGuid) {
		// Retired images are left out by the ActiveStatus filter; group_concat over no rows gives
		// null.
		return value("SELECT group_concat(FileName || ':' || IsDefault) FROM StoredFile WHERE FileObjectGUID = '"
				+ productGuid + "' AND ActiveStatus = '1'");
	}

	private static void assertShowsImage(OpenImage view) {
		assertTrue(((ImageView) view.findViewById(R.id.image_display)).getDrawable() instanceof BitmapDrawable);
	}

	private AddProduct addProductScreen() {
		// Opens the Products tile and its add menu.
		app.menu(app.openTile(main, "Products"), R.id.add_product);
		return app.next(AddProduct.class);
	}

	private static void fillProduct(AddProduct add, String name, String sku) {
		AppHarness.fill(add, R.id.edttxt_product, name);
		AppHarness.fill(add, R.id.edttxt_sku, sku);
		// Fixed prices 2.50 and 4.00; the "4.00" and "4" assertions come from these.
		AppHarness.fill(add, R.id.edttxt_pp, "2.50");
		AppHarness.fill(add, R.id.edttxt_sp, "4.00");
	}

	/** The product's categories: these rows of all categories ticked or unticked, Save, the first chosen made the default. */
	private AddProduct categories(AddProduct add, int... toggled) {
		// The category field opens the chosen list; its add button opens all categories.
		app.click(add, R.id.edttxt_category);
		ProductCategoryList chosen = app.next(ProductCategoryList.class);
		app.click(chosen, R.id.layout_add_img);
		ProductAddCategoryActivity all = app.next(ProductAddCategoryActivity.class);
		ListView rows = (ListView) all.findViewById(R.id.category_list);
		// populateItems is needed before getChildAt(), and a row index is a child position.
		shadowOf(rows).populateItems();
		for (int row : toggled)
			((CheckBox) rows.getChildAt(row).findViewById(R.id.cb_selcet)).toggle();
		app.menu(all, R.id.action_save);
		chosen = app.next(ProductCategoryList.class);
		// After saving the ticks, the first chosen row is tapped and back leads to AddProduct.
		shadowOf((ListView) chosen.findViewById(R.id.product_category_list)).performItemClick(0);
		back(chosen);
		return app.next(AddProduct.class);
	}

	/** Categories made on Manage, Categories: each goes to the server as the screen saves it. */
	private void newCategories(String... names) {
		app.click(app.openTile(main, "Manage"), R.id.layout_category);
		for (String name : names) {
			app.menu(app.next(Category.class), R.id.add);
			AddCategory add = app.next(AddCategory.class);
			AppHarness.fill(add, R.id.et_cateogry_name, name);
			AppHarness.fill(add, R.id.et_description, name);
			app.click(add, R.id.tv_save);
			// Dismissing the saved dialog returns to the Category list for the next name.
			app.clickDialog(AlertDialog.BUTTON_POSITIVE);
		}
	}

	/** The first row of the list, its details, then Edit. */
	private AddProduct editScreen(Products list) {
		tapRow(list, R.id.products_list, 0);
		app.click(app.next(ProductDetails.class), R.id.title_right);
		return app.next(AddProduct.class);
	}

	/** Taps the list row at this position (the row view handles the tap). */
	private void tapRow(Activity screen, int listId, int position) {
		ListView rows = (ListView) screen.findViewById(listId);
		shadowOf(rows).populateItems();
		// The row view's own click is used, as the list handles taps there.
		rows.getChildAt(position).performClick();
		app.settle();
	}

	private void back(Activity screen) {
		// Sends a back key straight to this activity and then settles.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.settle();
	}

	/** Ticks (or unticks) the gallery rows at these positions. */
	private void pick(OpenGallery gallery, int... positions) {
		ListView rows = (ListView) gallery.findViewById(R.id.PhoneImageGrid);
		shadowOf(rows).populateItems();
		for (int position : positions) {
			ViewGroup row = (ViewGroup) rows.getChildAt(position);
			// Clicks every CheckBox child of the row, so a ticked row is unticked.
			for (int i = 0; i < row.getChildCount(); i++)
				if (row.getChildAt(i) instanceof CheckBox)
					row.getChildAt(i).performClick();
		}
		app.settle();
	}

	/** "Photo Album" on the image list: the gallery, these rows ticked or unticked, Save. */
	private SelectedImageList photoAlbum(SelectedImageList images, int... positions) {
		app.click(images, R.id.layout_add_img);
		// Item 1 of the chooser is Photo Album.
		shadowOf((AlertDialog) AppHarness.dialog()).clickOnItem(1);
		app.settle();
		OpenGallery gallery = app.next(OpenGallery.class);
		pick(gallery, positions);
		app.menu(gallery, R.id.action_save);
		return app.next(SelectedImageList.class);
	}

	/** The camera app writes a photo where the screen asked (EXTRA_OUTPUT) and answers RESULT_OK. */
	private void takePhoto(Activity screen) throws Exception {
		Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo is written to DCIM/GOIS under the last path segment of the EXTRA_OUTPUT uri.
		jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/GOIS/" + out.getLastPathSegment()), Color.GREEN);
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		app.settle();
	}

	/** The scan screen the screen started for a result sees a Code 128 in a camera frame and answers. */
	private void cameraScan(Activity screen, String code) throws Exception {
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BarcodeScanner.class.getName(), started.intent.getComponent().getClassName());
		// The scanner is built from the started intent and fed one frame of the code drawn as a
		// 400x120 Code 128 image.
		BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, started.intent).setup().get();
		Camera camera = Camera.open();
		scanner.onPreviewFrame(BarcodeScannerTest.frame(camera,
				new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120)), camera);
		// The scanner's result code and data are handed back to the screen that started it.
		shadowOf(screen).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		app.settle();
	}

	/** The N5 dock scanner reads a code: its library broadcasts it with the code in "serial". */
	private void dockScan(String code) {
		// The code travels in the "serial" extra, as the dock library sends it.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(BarcodeDataListener.ACTION_BARCODE_DATA).putExtra("serial", code));
		app.settle();
	}
}
