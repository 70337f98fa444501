/*
 * Checks CommonMethods helpers against a freshly created database: decimal arithmetic on shown
 * strings, formats driven by UserSettings scales, UTC storage with zoned display, role
 * permissions, and preference reads. openDatabase runs before each test; it points DBAdapter at
 * Robolectric's database folder, creates and opens the tables, and builds cm. Each test writes
 * settings, roles or preferences first and then calls the helper that reads them.
 */
package com.cyreto.generalclasses;

import android.content.ContentValues;
import android.content.Context;

import com.cyreto.database.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: decimal math and formats, time zones, permissions, preferences. */
@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

	private Context context;
	private CommonMethods cm;

	@Before
	public void openDatabase() {
		context = RuntimeEnvironment.getApplication();
		DBAdapter.DB_PATH = context.getDatabasePath(DBAdapter.DATABASE_NAME).getParent() + "/";
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.createTables();
		dbAdapter.open();
		cm = new CommonMethods(context);
	}

	/**
	 * Unlike an update-only helper, this deletes any row for the key and inserts a new active one,
	 * so it works whether or not the key existed. The key is pasted into the SQL text, so it must
	 * not contain a quote.
	 */
	private static void setting(String key, String value) {
		DBAdapter.deleteRow("UserSettings", "SettingKey = '" + key + "'");
		ContentValues cv = new ContentValues();
		cv.put("SettingKey", key);
		cv.put("SettingValue", value);
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("UserSettings", cv);
	}

	/**
	 * Amounts may carry grouping commas, and empty, null or unparsable input counts as zero: ""
	 * minus 5 gives "-5" and "abc" plus 7 gives "7". Division keeps ten places (2/3 gives
	 * 0.6666666667), and a zero divisor gives "0" rather than an error.
	 */
	@Test
	public void decimalMathTakesShownAmountsAndCountsBadInputAsZero() {
		assertEquals("1250.75", cm.addDecimal("1,250.50", "0.25"));
		assertEquals("-5", cm.subDecimal("", "5"));
		assertEquals("0", cm.multiplyDecimal(null, "3"));
		assertEquals("7", cm.addDecimal("abc", "7"));
		assertEquals("3.3333333333", cm.divideDecimal("10", "3"));
		assertEquals("0.6666666667", cm.divideDecimal("2", "3"));
		assertEquals("0", cm.divideDecimal("10", "0.00"));
		// The first argument is the percent, so 10 percent of 200 is 20.
		assertEquals("20", cm.getPercentageAmount("10", "200"));
		assertTrue(cm.isZeroCheck("0.00"));
		assertTrue(cm.isZeroCheck(null));
		assertTrue(cm.isZeroCheck(""));
		assertFalse(cm.isZeroCheck("0.01"));
		// Uses compareTo rather than equals because BigDecimal equals also compares scale.
		assertEquals(0, cm.decimalConvertor("1,000").compareTo(new java.math.BigDecimal("1000")));
	}

	/**
	 * Price and quantity formats add grouping commas and round to the scales in the settings:
	 * 1234.5678 at scale 3 is 1,234.568, and 1,234.5 at scale 0 is 1,235. withoutDecimalFormator
	 * drops commas and trailing zeros.
	 */
	@Test
	public void formatsUseTheScalesOfTheSettings() {
		setting("PriceDecimalScale", "3");
		setting("QuantityDecimalScale", "0");
		assertEquals("1,234.568", cm.priceDecimalFormator("1234.5678"));
		assertEquals("1,235", cm.quantityDecimalFormator("1,234.5"));
		assertEquals("0.000", cm.priceDecimalFormator(""));
		assertEquals("1250.5", cm.withoutDecimalFormator("1,250.50"));
		assertEquals("100", cm.withoutDecimalFormator("100.00"));
		// Once the PriceDecimalScale row is gone, the format uses two places, so 2.5 shows as
		// 2.50.
		DBAdapter.deleteRow("UserSettings", "SettingKey = 'PriceDecimalScale'");
		assertEquals("2.50", cm.priceDecimalFormator("2.5"));
	}

	@Test
	public void timesAreStoredInUtcAndShownInTheUsersZoneAndFormat() throws Exception {
		setting("TimeZoneDisplayName", "(UTC+05:30) Chennai, Kolkata, Mumbai, New Delhi");
		setting("DateTimeFormatDevice", "dd/MM/yyyy HH:mm:ss");
		setting("DateFormatDevice", "dd/MM/yyyy");
		// At UTC+05:30, midnight UTC shows as 05:30 the same day, and a local midnight is saved as
		// 18:30 UTC on the previous day.
		assertEquals("01/01/2024 05:30:00", cm.showDateTimeSpecificTimeZone("2024-01-01 00:00:00"));
		assertEquals("2023-12-31 18:30:00", cm.saveDateTimeUTC("01/01/2024 00:00:00"));
		assertEquals("2023-12-31 18:30:00", cm.filterDateTimeSpecificTimeZone("2024-01-01 00:00:00"));
		// 20:00 UTC plus 5:30 crosses midnight, so the date shown is the next day.
		assertEquals("01/01/2024", cm.showDateSpecificTimeZone("2023-12-31 20:00:00"));
		assertEquals("2024-02-29", cm.dateToUTC("29/02/2024"));
		// Input that cannot be parsed comes back unchanged rather than raising an error.
		assertEquals("not a date", cm.showDateTimeSpecificTimeZone("not a date"));

		// The server's copy is older than the local one: "1" asks before overwriting.
		assertEquals("1", cm.isDateBefore("2024-01-01 10:00:00", "2024-01-02 10:00:00"));
		// A first date later than the second, or an empty second date, gives "0".
		assertEquals("0", cm.isDateBefore("2024-01-03 10:00:00", "2024-01-02 10:00:00"));
		assertEquals("0", cm.isDateBefore("2024-01-03 10:00:00", ""));

		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// dateTimeToSave gives the current time as a UTC string in this pattern; the five-second
		// margin covers the time between the two clock reads.
		long saved = utc.parse(cm.dateTimeToSave()).getTime();
		assertTrue(Math.abs(saved - new Date().getTime()) < 5000);
	}

	/**
	 * Role 3 of user 7 has one RoleDetails row, for object 11680 with type 8, so only that pair
	 * passes accessPermissionNew. Another object fails, accessPermission with type 17 fails, and
	 * no role found for user 8 grants the pair either.
	 */
	@Test
	public void aTileIsHiddenOnlyWhenTheUsersRoleHasTheHiddenPermission() {
		PreferenceConnector.writeString(context, "systemUserID", "7");
		ContentValues role = new ContentValues();
		role.put("SystemUserRoleV2ID", "1");
		role.put("SystemUserID", "7");
		role.put("RoleID", "3");
		role.put("ActiveStatus", "1");
		DBAdapter.insertRow("SystemUserRoleV2", role);
		ContentValues detail = new ContentValues();
		detail.put("RoleDetailID", "1");
		detail.put("RoleID", "3");
		detail.put("PermissionObjectID", "11680");
		detail.put("PermissionTypeID", "8");
		detail.put("ActiveStatus", "1");
		DBAdapter.insertRow("RoleDetails", detail);

		// systemUserId reads the systemUserID preference written above, "7", and the role lookup
		// maps that user to role 3.
		int roleId = cm.getRoleIdFromSystemUserRoleV2(cm.systemUserId());
		assertEquals(3, roleId);
		assertTrue(cm.accessPermissionNew(11680, 8, roleId));
		assertFalse(cm.accessPermissionNew(11690, 8, roleId));
		assertFalse(cm.accessPermission(11680, 17, roleId));
		assertFalse(cm.accessPermissionNew(11680, 8, cm.getRoleIdFromSystemUserRoleV2("8")));
	}

	/**
	 * Values written through PreferenceConnector read back by their type, and a key that was never
	 * written gives the default passed in. systemUserId gives "0" because this test writes no
	 * systemUserID.
	 */
	@Test
	public void preferencesComeBackAndMissingOnesGiveTheDefault() {
		PreferenceConnector.writeString(context, "tokenid", "abc");
		PreferenceConnector.writeBoolean(context, "isAccountVerified", true);
		PreferenceConnector.writeInteger(context, "serviceHitCount", 2);
		assertEquals("abc", PreferenceConnector.readString(context, "tokenid", null));
		assertTrue(PreferenceConnector.readBoolean(context, "isAccountVerified", false));
		assertEquals(2, PreferenceConnector.readInteger(context, "serviceHitCount", 1));
		assertEquals("true", PreferenceConnector.readString(context, "firstTimeSettings", "true"));
		assertEquals("0", cm.systemUserId());
	}
}
