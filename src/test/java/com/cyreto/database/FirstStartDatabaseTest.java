package com.cyreto.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyreto.goodsorder.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** First start: App unzips R.raw.goods_order into the databases folder and opens it. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartDatabaseTest {

	private static int count(String table, String condition) {
		Cursor cur = DBAdapter.getAllRows(table, condition);
		int n = cur.getCount();
		cur.close();
		return n;
	}

	@Test
	public void appOpensTheShippedDatabaseWithEachAreaReadable() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		assertTrue(new File(DBAdapter.DB_PATH + DBAdapter.DATABASE_NAME).isFile());

		// Settings: the keys the code only updates are there, with the code's own defaults.
		assertEquals("0", DBAdapter.getMode());
		assertEquals("InventoryOnHand", DBAdapter.getSaleOPtion());
		assertEquals("FIFO", DBAdapter.getStockAdjustmentRule());
		assertEquals("", DBAdapter.getORGGUID());
		assertEquals(2, DBAdapter.getPriceDecimalScale());
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", "1");
		assertTrue(DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'WorkingMode'"));
		assertEquals("1", DBAdapter.getMode());

		// Reference rows the pickers list.
		assertEquals("United States", DBAdapter.getCountryName("840"));
		assertEquals(1, count("Currency", "CurrencyID = 1 AND Name = 'US Dollar' AND HtmlCurrencyCode != ''"));
		assertTrue(count("State", "CountryID = '840' AND ActiveStatus = '1' ORDER BY StateName ASC") >= 50);

		// No user, so no login, licence or account check can pass on the shipped rows.
		assertNull(DBAdapter.getLoginId());
		assertEquals(0, count("SystemUserRole", null));

		// Products, stock, purchase and sales orders, customers, vendors: present and empty.
		for (String table : new String[]{"Product", "InventoryItems", "BusinessOrder", "BusinessOrderLineItems",
				"SalesOrder", "SalesOrderLineItems", "Customer", "Vendor", "TransactionLog"}) {
			assertEquals(table, 0, count(table, null));
		}
		assertFalse(DBAdapter.checkCustomField());
	}

	@Test
	public void userSwitchEmptiesEveryTableItLists() {
		// deleteTables stops at the first missing table; VendorContactMap is the last one it empties.
		ContentValues cv = new ContentValues();
		cv.put("VendorContactMapGUID", "f3a1c2d4-0000-4000-8000-000000000001");
		cv.put("VendorGUID", "v1");
		cv.put("ContactGUID", "c1");
		cv.put("ActiveStatus", "1");
		assertEquals(1, DBAdapter.insertRow("VendorContactMap", cv));
		DBAdapter.deleteTables();
		assertEquals(0, count("VendorContactMap", null));
		// Settings and reference rows survive a user switch.
		assertEquals("0", DBAdapter.getMode());
		assertEquals("US Dollar", DBAdapter.getDBSingleField("Currency", "CurrencyID = 1", "Name"));
	}
}
