package com.cyreto.generalclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyreto.database.DBAdapter;
import com.cyreto.webservices.BusinessOrder;
import com.cyreto.webservices.ConnectionManger;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.address;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.bovcm;
import com.cyreto.webservices.category;
import com.cyreto.webservices.ctype;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.payment;
import com.cyreto.webservices.so;
import com.cyreto.webservices.systemuser;
import com.cyreto.webservices.us;
import com.cyreto.webservices.vc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: decimal math and formatting on Strings, dates and time zones,
 * connectivity and device facts, settings and role look-ups, local database look-ups, images and
 * files, dialogs, and (in the block marked below) the sync with the server.
 */
public class CommonMethods {

	private static final String TAG = "CommonMethods";

	/** Folders under the app's own storage; each ends with "/" except DatabaseFolder. */
	public static String DatabaseFolder;
	public static String invoicePathNew;
	public static String invoiceFolder = "Invoice";
	public static String productImageFolderPath;
	public static String imageFolderPath;
	public static String displaySettingXmlPath;
	public static String helpFolder;

	/** Times are stored in UTC in this form (as ConnectionManger.dateTimeToSave writes them). */
	private static final String DB_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DB_DATE = "yyyy-MM-dd";
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	private Context context;

	/** Implemented by the screens that ask "work online?" and repeat their action on Yes. */
	public interface DialogClickListener {
		void onYesClick();

		void onNoClick();
	}

	public CommonMethods(Context context) {
		this.context = context;
		if (DatabaseFolder == null && context != null) {
			File base = context.getExternalFilesDir(null);
			if (base == null) {
				base = context.getFilesDir();
			}
			String root = base.getAbsolutePath() + "/GoodsOrder/";
			DatabaseFolder = root + "Database";
			invoicePathNew = root + "Invoices/";
			productImageFolderPath = root + "ProductImages/";
			imageFolderPath = root + "Images/";
			displaySettingXmlPath = root + "DisplaySettings/";
			helpFolder = root + "Help/";
		}
	}

	// ------------------------------------------------------------------ decimal math and formats

	/**
	 * Amounts and quantities travel as Strings; a shown value may carry grouping commas, and an
	 * empty, missing or non-numeric value counts as zero.
	 */
	public BigDecimal decimalConvertor(String value) {
		if (value == null) {
			return BigDecimal.ZERO;
		}
		String plain = value.replace(",", "").trim();
		if (plain.length() == 0) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(plain);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public String addDecimal(String first, String second) {
		return decimalConvertor(first).add(decimalConvertor(second)).toPlainString();
	}

	public String subDecimal(String first, String second) {
		return decimalConvertor(first).subtract(decimalConvertor(second)).toPlainString();
	}

	public String multiplyDecimal(String first, String second) {
		return decimalConvertor(first).multiply(decimalConvertor(second)).toPlainString();
	}

	/** Ten decimals, half up, trailing zeros dropped; a zero divisor gives "0". */
	public String divideDecimal(String dividend, String divisor) {
		BigDecimal by = decimalConvertor(divisor);
		if (by.signum() == 0) {
			return "0";
		}
		return plain(decimalConvertor(dividend).divide(by, 10, RoundingMode.HALF_UP));
	}

	/** percent % of amount. */
	public String getPercentageAmount(String percent, String amount) {
		return divideDecimal(multiplyDecimal(percent, amount), "100");
	}

	public boolean isZeroCheck(String value) {
		return decimalConvertor(value).signum() == 0;
	}

	/** For display: grouped, with the price scale of the settings (PriceDecimalScale). */
	public String priceDecimalFormator(String value) {
		return format(value, DBAdapter.getPriceDecimalScale());
	}

	/** For display: grouped, with the quantity scale of the settings (QuantityDecimalScale). */
	public String quantityDecimalFormator(String value) {
		return format(value, DBAdapter.getQuantityDecimalScale());
	}

	/** For an edit field or a stored total: no grouping and no trailing zeros, e.g. "100" for "100.00". */
	public String withoutDecimalFormator(String value) {
		return plain(decimalConvertor(value));
	}

	private String format(String value, int scale) {
		DecimalFormat df = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
		df.setMinimumFractionDigits(scale);
		df.setMaximumFractionDigits(scale);
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(decimalConvertor(value));
	}

	private static String plain(BigDecimal value) {
		if (value.signum() == 0) {
			return "0";
		}
		return value.stripTrailingZeros().toPlainString();
	}

	/** The noOfRecords column of the count query's first row, as Products.noOfRecord reads it; 0 when missing. */
	public int noOfRecord(String query) {
		int noOfRecords = 0;
		Cursor cursor = DBAdapter.query(query, null);
		if (cursor != null && cursor.getCount() > 0
				&& cursor.getString(cursor.getColumnIndex("noOfRecords")) != null) {
			noOfRecords = Integer.valueOf(cursor.getString(cursor.getColumnIndex("noOfRecords")));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return noOfRecords;
	}

	// ------------------------------------------------------------------ dates and time zones

	/** Now, in UTC, in the stored form "yyyy-MM-dd HH:mm:ss". */
	public String dateTimeToSave() {
		return ConnectionManger.dateTimeToSave();
	}

	/**
	 * The user's time zone: the UTC offset of the TimeZoneDisplayName setting, e.g.
	 * "(UTC-05:00) Eastern Time (US &amp; Canada)"; the device's zone when there is none.
	 */
	public TimeZone userTimeZone() {
		String name = settingOr("TimeZoneDisplayName", null);
		if (name != null) {
			Matcher m = Pattern.compile("UTC\\s*([+-])(\\d{1,2}):(\\d{2})").matcher(name);
			if (m.find()) {
				return TimeZone.getTimeZone("GMT" + m.group(1) + m.group(2) + ":" + m.group(3));
			}
			if (name.contains("(UTC)")) {
				return UTC;
			}
		}
		return TimeZone.getDefault();
	}

	private static String format(Date date, String pattern, TimeZone zone) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(zone);
		return sdf.format(date);
	}

	/**
	 * Reads a date in the user's display form or in any of the forms the app and the server
	 * write (stored form, with a T, with AM/PM, date only). Null when none fits.
	 */
	private Date parse(String value, TimeZone zone, String displayPattern) {
		if (value == null) {
			return null;
		}
		String text = value.trim();
		String[] patterns = {displayPattern, DB_DATE_TIME, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd hh:mm a",
				"yyyy-MM-dd HH:mm", DB_DATE};
		for (String pattern : patterns) {
			if (pattern == null) {
				continue;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
			sdf.setTimeZone(zone);
			sdf.setLenient(false);
			try {
				Date date = sdf.parse(text);
				if (date != null) {
					return date;
				}
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/** A stored UTC time shown in the user's zone and date-time format. */
	public String showDateTimeSpecificTimeZone(String utcDateTime) {
		Date date = parse(utcDateTime, UTC, null);
		return date == null ? utcDateTime : format(date, DBAdapter.getDateTimeFormat(), userTimeZone());
	}

	/** Now, in the user's zone and date-time format. */
	public String showDateTimeSpecificTimeZone() {
		return format(new Date(), DBAdapter.getDateTimeFormat(), userTimeZone());
	}

	public String showLastSyncDateTimeSpecificTimeZone(String utcDateTime) {
		return showDateTimeSpecificTimeZone(utcDateTime);
	}

	public String showDateTimeSpecificTimeZoneMinDeliveryDateNew(String utcDateTime) {
		return showDateTimeSpecificTimeZone(utcDateTime);
	}

	/** A stored UTC time shown as a date in the user's zone and date format. */
	public String showDateSpecificTimeZone(String utcDateTime) {
		Date date = parse(utcDateTime, UTC, null);
		return date == null ? utcDateTime : format(date, DBAdapter.getDateFormat(), userTimeZone());
	}

	/** An expiry date is a calendar date: shown in the date format, with no zone shift. */
	public String showDateSpecificTimeZoneExpDate(String expiryDate) {
		Date date = parse(expiryDate, UTC, null);
		return date == null ? expiryDate : format(date, DBAdapter.getDateFormat(), UTC);
	}

	/** A time the user typed or picked (display form, in the user's zone) in the stored UTC form. */
	public String saveDateTimeUTC(CharSequence shownDateTime) {
		Date date = parse(shownDateTime == null ? null : shownDateTime.toString(), userTimeZone(),
				DBAdapter.getDateTimeFormat());
		return date == null ? null : format(date, DB_DATE_TIME, UTC);
	}

	/** A stored UTC time as a Date, for comparisons. */
	public Date saveDateTimeUTCReturnDate(String utcDateTime) {
		return parse(utcDateTime, UTC, null);
	}

	/** A picked local "yyyy-MM-dd HH:mm:ss" in the user's date-time format (no zone shift). */
	public String dateTimeToUTC(String localDateTime) {
		Date date = parse(localDateTime, UTC, null);
		return date == null ? localDateTime : format(date, DBAdapter.getDateTimeFormat(), UTC);
	}

	/** A shown date (date format) back in the form "yyyy-MM-dd" that the filters keep. */
	public String dateToUTC(String shownDate) {
		Date date = parse(shownDate, UTC, DBAdapter.getDateFormat());
		return date == null ? shownDate : format(date, DB_DATE, UTC);
	}

	/** A picked local date-time shown in the date format. */
	public String showDateSpecificTimeZoneForFilter(String localDateTime) {
		Date date = parse(localDateTime, UTC, null);
		return date == null ? localDateTime : format(date, DBAdapter.getDateFormat(), UTC);
	}

	public Date showDateSpecificTimeZoneDateTypeForFilter(String localDateTime) {
		return parse(localDateTime, userTimeZone(), null);
	}

	/** "yyyy-MM-dd" shown in the date format. */
	public String showfilterDateSpecificTimeZone(String date) {
		return showDateSpecificTimeZoneForFilter(date);
	}

	/** "yyyy-MM-dd" normalised, for a query bound. */
	public String filterDateSpecificTimeZone(String date) {
		Date parsed = parse(date, UTC, null);
		return parsed == null ? date : format(parsed, DB_DATE, UTC);
	}

	public String getUTCDate(String date) {
		return filterDateSpecificTimeZone(date);
	}

	/** A local "yyyy-MM-dd HH:mm:ss" in the user's zone as a stored UTC time, for a query bound. */
	public String filterDateTimeSpecificTimeZone(String localDateTime) {
		Date date = parse(localDateTime, userTimeZone(), null);
		return date == null ? localDateTime : format(date, DB_DATE_TIME, UTC);
	}

	/** Now in the user's zone, "yyyy-MM-dd HH:mm:ss". */
	public String getDateTime() {
		return format(new Date(), DB_DATE_TIME, userTimeZone());
	}

	/** A stored UTC time in the user's zone, "yyyy-MM-dd HH:mm:ss". */
	public String getDateTime(String utcDateTime) {
		Date date = parse(utcDateTime, UTC, null);
		return date == null ? utcDateTime : format(date, DB_DATE_TIME, userTimeZone());
	}

	/** The time of day now in the user's zone, "HH:mm:ss", appended to picked dates. */
	public String gettime() {
		return format(new Date(), "HH:mm:ss", userTimeZone());
	}

	public String gettimeDeliveryTimeSalesNew() {
		return gettime();
	}

	public String getCurrentTimeInAMPM() {
		return format(new Date(), "hh:mm a", userTimeZone());
	}

	/** "1" when the server's time is before the local one (the local copy is newer), else "0". */
	public String isDateBefore(String serverDateTime, String localDateTime) {
		Date server = parse(serverDateTime, UTC, null);
		Date local = parse(localDateTime, UTC, null);
		return server != null && local != null && server.before(local) ? "1" : "0";
	}

	/** The device's time zone, sent in the request headers. */
	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	/** The date the user chose to download server changes from (DownloadSeverChangesFromDate). */
	public String getDownloadBySpecificdate() {
		return settingOr("DownloadSeverChangesFromDate", null);
	}

	/** IsExpiryDateEnabled; "UTC" when there is no row (as QuickSaleAdapter reads it). */
	public String getExpiryDateSettings() {
		return settingOr("IsExpiryDateEnabled", "UTC");
	}

	/** IsLotNumberEnabled; "UTC" when there is no row (as QuickSaleAdapter reads it). */
	public String getLotNumberDisplaySettings() {
		return settingOr("IsLotNumberEnabled", "UTC");
	}

	// ------------------------------------------------------------------ connectivity and device

	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** Connected over Wi-Fi (always allowed for a sync). */
	public boolean isOnlineByWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Connected over any network while the sync setting allows the carrier ("byCareerWifi"). */
	public boolean isOnlineByCareerWifi() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected()
				&& "byCareerWifi".equalsIgnoreCase(PreferenceConnector.readString(context, "networkSetting", "byWifi"));
	}

	/** "WiFi", or the mobile network's name, for the request header MobileCarrier. */
	public String WifiOr3g() {
		NetworkInfo info = activeNetwork();
		if (info == null) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi" : info.getTypeName() + " " + info.getSubtypeName();
	}

	/** The device's id (Settings.Secure.ANDROID_ID), or the app's own id where there is none. */
	public String getDeviceID() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null || id.length() == 0 ? getDeviceIdFromUUID(context) : id;
	}

	/** An id made once from a random UUID and kept in the preferences. */
	public static String getDeviceIdFromUUID(Context context) {
		String id = PreferenceConnector.readString(context, "deviceUUID", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			PreferenceConnector.writeString(context, "deviceUUID", id);
		}
		return id;
	}

	/** The first IPv4 address of the device that is not the loopback one; "" when none. */
	public String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	// ------------------------------------------------------------------ settings, user and roles

	/** SettingValue of the UserSettings row with this key, or def when there is none. */
	private String settingOr(String key, String def) {
		String value = def;
		Cursor cur = DBAdapter.query("SELECT SettingValue FROM UserSettings WHERE SettingKey = ?", new String[]{key});
		if (cur != null && cur.getCount() > 0) {
			value = cur.getString(0);
		}
		if (cur != null) {
			cur.close();
		}
		return value;
	}

	/** First column of the query's first row, or null. */
	private static String single(String sql, String... args) {
		String value = null;
		Cursor cur = DBAdapter.query(sql, args);
		if (cur != null && cur.getCount() > 0) {
			value = cur.getString(0);
		}
		if (cur != null) {
			cur.close();
		}
		return value;
	}

	/** Each row's first columns, as parallel lists (column 0 in list 0, and so on). */
	private static ArrayList<ArrayList<String>> columns(int count, String sql, String... args) {
		ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
		for (int c = 0; c < count; c++) {
			lists.add(new ArrayList<String>());
		}
		Cursor cur = DBAdapter.query(sql, args);
		if (cur != null) {
			for (boolean row = cur.moveToFirst(); row; row = cur.moveToNext()) {
				for (int c = 0; c < count; c++) {
					lists.get(c).add(cur.getString(c));
				}
			}
			cur.close();
		}
		return lists;
	}

	public String getAutoSyncSettings() {
		return ConnectionManger.getAutoSyncSettings();
	}

	/** The logged-in user's id, as the login keeps it in the preferences ("0" before a login). */
	public String systemUserId() {
		return PreferenceConnector.readString(context, "systemUserID", "0");
	}

	public int UserId() {
		try {
			return Integer.parseInt(systemUserId());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String ownerUserID() {
		return single("SELECT OwnerUserID FROM SystemUser WHERE SystemUserID = ?", systemUserId());
	}

	/** The user's role (SystemUserRole.RoleID): 4 owner, 5 admin, 6 manager, 7 sales executive. */
	public String getSystemUserRole() {
		String role = single("SELECT RoleID FROM SystemUserRole");
		return role == null ? "" : role;
	}

	/** The user's role in the permission tables (SystemUserRoleV2); 0 when there is none. */
	public int getRoleIdFromSystemUserRoleV2(String systemUserId) {
		String role = single("SELECT RoleID FROM SystemUserRoleV2 WHERE SystemUserID = ? AND ActiveStatus = '1'",
				String.valueOf(systemUserId));
		try {
			return role == null ? 0 : Integer.parseInt(role);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Whether the role has the permission type (8 hidden, 14 own records only, 17 no access) on
	 * the permission object: an active RoleDetails row for the three.
	 */
	public boolean accessPermission(int permissionObjectId, int permissionTypeId, int roleId) {
		return single("SELECT RoleDetailID FROM RoleDetails WHERE RoleID = ? AND PermissionObjectID = ?"
						+ " AND PermissionTypeID = ? AND ActiveStatus = '1'", String.valueOf(roleId),
				String.valueOf(permissionObjectId), String.valueOf(permissionTypeId)) != null;
	}

	/** The dashboard's form of accessPermission (a tile whose object is hidden, type 8). */
	public boolean accessPermissionNew(int permissionObjectId, int permissionTypeId, int roleId) {
		return accessPermission(permissionObjectId, permissionTypeId, roleId);
	}

	public String getOrgGuid() {
		return DBAdapter.getORGGUID();
	}

	public String getBuGuid() {
		return DBAdapter.getBUGUID();
	}

	/** [0] the default location's GUID (DefaultLocationGUID), [1] its name; empty when none. */
	public ArrayList<String> getDefaultLocationFromUsersettingTable() {
		ArrayList<String> location = new ArrayList<String>();
		String guid = settingOr("DefaultLocationGUID", null);
		if (guid != null && guid.length() > 0) {
			location.add(guid);
			location.add(single("SELECT Name FROM Inventory WHERE InventoryGUID = ?", guid));
		}
		return location;
	}

	public String getPOFulfillGreaterThanOrderedQty() {
		return settingOr("POFulfillGreaterThanOrderedQty", "0");
	}

	public String getProductDescriptionAsItemNote() {
		return settingOr("ProductDescriptionAsItemNote", "No");
	}

	public String getBackOrderSettings() {
		return settingOr("BackOrder", "0");
	}

	public String getCompositeProductSettings() {
		return settingOr("CompositeProduct", "0");
	}

	public String getDoNotDeductSettings() {
		return settingOr("DoNotDeduct", "0");
	}

	/** The comma-separated discount and tax rates kept under the given key. */
	public String getPurchaseOrderTaxesFromSettingTable(String key) {
		return settingOr(key, "");
	}

	/** The lot number a new inventory item gets: the next free one. */
	public String getLotNumberBySetting() {
		return DBAdapter.getLastInsertedLotNumber();
	}

	/** A composite product (Product.ProductType "2"). */
	public Boolean getCpStatus(String productGUID) {
		return "2".equals(single("SELECT ProductType FROM Product WHERE ProductGUID = ?", String.valueOf(productGUID)));
	}

	/**
	 * A composite product while the do-not-deduct setting is not "3": the rule the purchase
	 * screens apply before they let such a product in.
	 */
	public Boolean compositeButDoNotDeduct(String productGUID) {
		return getCpStatus(productGUID) && !"3".equals(getDoNotDeductSettings());
	}

	/** Clears the filters kept in the display settings when the filter option says so ("2"). */
	public void deletingFilterSetting() {
		String filterOptionId = null;
		org.w3c.dom.NodeList nodeList = new com.cyreto.goodsorder.ReadWriteXml().readPageByPageId("/DisplaySettings/FilterOption");
		for (int i = 0; nodeList != null && i < nodeList.getLength(); i++) {
			org.w3c.dom.Node node = nodeList.item(i);
			if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase("ID")
					&& node.getFirstChild() != null) {
				filterOptionId = node.getFirstChild().getNodeValue();
			}
		}
		if ("2".equalsIgnoreCase(filterOptionId)) {
			new com.cyreto.goodsorder.ReadWriteXml().deleteAllFilterTags("/DisplaySettings/Pages/Page/Filter/Control");
		}
	}

	/** Puts the UserSettings rows that a new user or server starts from back to empty values. */
	public void resetSettingsTable() {
		String[] keys = {"OrganizationID", "OrganizationGUID", "BusinessUnitID", "BusinessUnitGUID",
				"DefaultLocationGUID", "CurrencyID", "DefaultUnitType", "DefaultUnitGUID", "LastSyncDateTime",
				"LastLoginDate", "DownloadSeverChangesFromDate", "TimeZoneDisplayName"};
		for (String key : keys) {
			ContentValues cv = new ContentValues();
			cv.put("SettingValue", "");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = " + DatabaseUtils.sqlEscapeString(key));
		}
	}

	/** Removes the display-settings file and its StoredFile row (type 10). */
	public void deleteDisplaySettingFileFromEverywhere() {
		deleteFolder(new File(displaySettingXmlPath));
		DBAdapter.deleteRow("StoredFile", "StroredFileTypeID = '10'");
	}

	/** Removes the files the app keeps in its storage (images, invoices, help, display settings). */
	public void deleteFileOfSdCard() {
		deleteFolder(new File(productImageFolderPath));
		deleteFolder(new File(imageFolderPath));
		deleteFolder(new File(invoicePathNew));
		deleteFolder(new File(helpFolder));
		deleteFolder(new File(displaySettingXmlPath));
	}

	private static void deleteFolder(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolder(child);
			}
		}
		file.delete();
	}

	/** Written to the ErrorLog table when DebugTrace is on (ConnectionManger.logDebugMsgInErrorLog). */
	public Boolean logDebugMsgInErrorLog(String output, String comment) {
		return ConnectionManger.logDebugMsgInErrorLog(output, comment);
	}

	// ------------------------------------------------------------------ local database look-ups

	/**
	 * The next free id (max + 1, 1 for an empty table) of the table's id column, named after the
	 * table without its plural s: UserSettings gives UserSettingID.
	 */
	public String getId(String table) {
		return getId(table, (table.endsWith("s") ? table.substring(0, table.length() - 1) : table) + "ID");
	}

	public String getId(String table, String idColumn) {
		String max = single("SELECT MAX(CAST(" + idColumn + " AS INTEGER)) FROM " + table);
		try {
			return String.valueOf(max == null ? 1 : Long.parseLong(max) + 1);
		} catch (NumberFormatException e) {
			return "1";
		}
	}

	/** The unit's name (as DBAdapter.getDefaultUnit reads it). */
	public String getUnitbyUnitGUID(String unitGUID) {
		return DBAdapter.getDefaultUnit(unitGUID);
	}

	/** The purchase order's columns in the places WebService.syncPurchageOrder reads them. */
	public RowData getAllValuesFromBusinessOrderTable(String businessOrderGUID) {
		return row("SELECT BusinessOrderGUID, UserBusinessOrderID, OrganizationGUID, BusinessUnitGUID, OrderNumber,"
				+ " PriorityCode, CurrentOrderStatusID, OrderNote, CurrencyID, TotalOrderAmount, FulfilledAmount,"
				+ " TotalFulfilledAmount, TotalDiscountAmount, DiscountPercentage, TotalDeliveryFee, TotalSalesTax,"
				+ " TotalServiceTax, OtherTax, OtherTaxLabel, TotalTax, VendorGUID, BillTo_AddressGUID, ShipTo_AddressGUID,"
				+ " OrderOn, RequestDeliveryOn, IsOrderClosed, OrderClosedOn, SalesTaxPercentage, ServiceTaxPercentage,"
				+ " OtherTaxPercentage, SyncStatus, DownloadOn, InventoryGUID, BusinessOrderID, Invoice_Num, Ref_Num"
				+ " FROM BusinessOrder WHERE BusinessOrderGUID = ?", businessOrderGUID);
	}

	/** The purchase order line's columns in the places WebService.syncPurchageOrder reads them. */
	public RowData getAllValuesFromBusinessOrderLineItem(String businessOrderLineItemGUID) {
		return row("SELECT BusinessOrderLineItemGUID, UserBusinessOrderLineItemID, BusinessOrderGUID, ProductGUID,"
				+ " TransUnitGUID, ConversionFactorFromTransUnitID, UnitGUID, CurrencyID, CurrentItemOrderStatusID,"
				+ " QuantityOrdered, QuantityCancelled, QuantityFulfilled, RequestDeliveryOn, IsFulfilled, OrderFulfilledOn,"
				+ " UnitPurchasePriceOnOrder, UnitPurchasePriceOnFulfill, TotalPurchasePriceOnOrder,"
				+ " TotalPurchasePriceOnFulfill, OrderItemNote, ShipTo_ContactName, ShipTo_AddressGUID,"
				+ " BusinessOrderLineItemUserTransGUID, SyncStatus, DownloadOn"
				+ " FROM BusinessOrderLineItems WHERE BusinessOrderLineItemGUID = ?", businessOrderLineItemGUID);
	}

	/** The line's user transaction in the places WebService.syncPurchageOrder reads them. */
	public RowData getValuesFromBusinessOrderLineItemUserTrans(String userTransGUID) {
		return row("SELECT TransUnitGUID, QuantityOrdered, QuantityFulfilled, UnitPurchasePriceOnOrder,"
				+ " UnitPurchasePriceOnFulfill, TotalPurchasePriceOnOrder, TotalPurchasePriceOnFulfill, QuantityCancelled,"
				+ " BusinessOrderLineItemUserTransGUID, ModifiedOn, DownloadOn"
				+ " FROM BusinessOrderLineItemUserTrans WHERE BusinessOrderLineItemUserTransGUID = ?", userTransGUID);
	}

	/** The query's first row with column n in mR1C(n+1); an empty RowData when there is none. */
	private RowData row(String sql, String arg) {
		RowData rowData = new RowData();
		Cursor cur = DBAdapter.query(sql, new String[]{String.valueOf(arg)});
		if (cur != null && cur.getCount() > 0) {
			for (int c = 0; c < cur.getColumnCount(); c++) {
				try {
					RowData.class.getMethod("setmR1C" + (c + 1), String.class).invoke(rowData, cur.getString(c));
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
		if (cur != null) {
			cur.close();
		}
		return rowData;
	}

	/** [0] the line items' GUIDs, [1] their user transactions' GUIDs, of one purchase order. */
	public ArrayList<ArrayList<String>> getOrderLineItemGUID(String businessOrderGUID) {
		return columns(2, "SELECT BusinessOrderLineItemGUID, BusinessOrderLineItemUserTransGUID FROM BusinessOrderLineItems"
				+ " WHERE BusinessOrderGUID = ?", String.valueOf(businessOrderGUID));
	}

	/** [0] inventory item, [1] quantity sold, [2] map row GUID, [3] quantity shipped, of a sales line. */
	public ArrayList<ArrayList<String>> getDataFromSalesInventoryItemMapTable(String salesOrderGUID, String salesOrderLineItemGUID) {
		return columns(4, "SELECT InventoryItemGUID, QuantitySold, SalesOrderLineItemInvItemMapGUID, QuantityShipped"
						+ " FROM SalesOrderLineItemInvItemMap WHERE SalesOrderGUID = ? AND SalesOrderLineItemGUID = ? AND ActiveStatus = '1'",
				String.valueOf(salesOrderGUID), String.valueOf(salesOrderLineItemGUID));
	}

	/** The inventory item itself, while it is active. */
	public ArrayList<String> getArrayListFomInventoryItemsForSalesOrder(String inventoryItemGUID) {
		return columns(1, "SELECT InventoryItemGUID FROM InventoryItems WHERE InventoryItemGUID = ? AND ActiveStatus = '1'",
				String.valueOf(inventoryItemGUID)).get(0);
	}

	/** The purchase order the inventory item was received on. */
	public ArrayList<String> getArrayListForBOguidFromInventoryItemsForSalesOrder(String inventoryItemGUID) {
		ArrayList<String> guids = columns(1, "SELECT BusinessOrderGUID FROM InventoryItems WHERE InventoryItemGUID = ?"
				+ " AND BusinessOrderGUID IS NOT NULL AND BusinessOrderGUID != ''", String.valueOf(inventoryItemGUID)).get(0);
		return guids;
	}

	/** True while the purchase order still has changes to send (SyncStatus not "1"). */
	public boolean isBusinessOrderSynced(String businessOrderGUID) {
		String status = single("SELECT SyncStatus FROM BusinessOrder WHERE BusinessOrderGUID = ?", String.valueOf(businessOrderGUID));
		return status != null && !"1".equals(status);
	}

	/** True while the product still has changes to send (SyncStatus not "1"). */
	public boolean isProductSynced(String productGUID) {
		String status = single("SELECT SyncStatus FROM Product WHERE ProductGUID = ?", String.valueOf(productGUID));
		return status != null && !"1".equals(status);
	}

	/** True while the sales order has status changes to send. */
	public boolean isOrderstatusLogSynced(String orderGUID) {
		return single("SELECT OrderStatusLogGUID FROM OrderStatusLog WHERE OrderGUID = ? AND SyncStatus != '1'",
				String.valueOf(orderGUID)) != null;
	}

	/** True when every purchase order of the list is synced. */
	public boolean BOIsSynced(ArrayList<String> businessOrderGUIDs) {
		if (businessOrderGUIDs != null) {
			for (String guid : businessOrderGUIDs) {
				if (isBusinessOrderSynced(guid)) {
					return false;
				}
			}
		}
		return true;
	}

	public String getInventoryGUIDFromSaleOrder(String salesOrderGUID) {
		return single("SELECT InventoryGUID FROM SalesOrder WHERE SalesOrderGUID = ?", String.valueOf(salesOrderGUID));
	}

	public String getInventoryGUID(String businessOrderGUID) {
		return single("SELECT InventoryGUID FROM BusinessOrder WHERE BusinessOrderGUID = ?", String.valueOf(businessOrderGUID));
	}

	/** The inventory item made when the purchase order line was received; null when none. */
	public String getvalueFomInventoryItems(String businessOrderGUID, String businessOrderLineItemGUID) {
		return single("SELECT InventoryItemGUID FROM InventoryItems WHERE BusinessOrderGUID = ? AND BusinessOrderLineItemGUID = ?"
				+ " AND ActiveStatus = '1'", String.valueOf(businessOrderGUID), String.valueOf(businessOrderLineItemGUID));
	}

	public String getCurrentStatusId(String businessOrderGUID) {
		String status = single("SELECT CurrentOrderStatusID FROM BusinessOrder WHERE BusinessOrderGUID = ?", String.valueOf(businessOrderGUID));
		return status == null ? "" : status;
	}

	public String getStatusForPurchaseOrder(String statusId) {
		String[] names = {"New Order", "Review", "Sent to Vendor", "Fulfilled", "Partially Fulfilled", "Cancelled"};
		return statusName(names, statusId);
	}

	public String getStatusForSalesOrder(String statusId) {
		String[] names = {"New Order", "In Progress", "Order is Ready", "Cancelled", "Partially Dispatched", "Dispatched", "Returned"};
		return statusName(names, statusId);
	}

	private static String statusName(String[] names, String statusId) {
		try {
			return names[Integer.parseInt(statusId) - 1];
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** Active line items of a purchase order (as WebService.getNoOfPOItems counts them). */
	public int getNoOfItemsOfBusinessOrder(String businessOrderGUID) {
		return count("SELECT COUNT(*) FROM BusinessOrderLineItems WHERE BusinessOrderGUID = ? AND ActiveStatus = '1'", businessOrderGUID);
	}

	/** Active line items of a sales order (as WebService.getNoOfItemsForSales counts them). */
	public int getNoOfItemsForSales(String salesOrderGUID) {
		return count("SELECT COUNT(*) FROM SalesOrderLineItems WHERE SalesOrderGUID = ? AND ActiveStatus = '1'", salesOrderGUID);
	}

	public int getNoOfItemsForClosedSales(String salesOrderGUID) {
		return getNoOfItemsForSales(salesOrderGUID);
	}

	/** Lines of a closed sales order that still have a back order. */
	public int getNoOfItemsForClosedSalesNew(String salesOrderGUID) {
		return count("SELECT COUNT(*) FROM SalesOrderLineItems WHERE SalesOrderGUID = ? AND ActiveStatus = '1'"
				+ " AND CAST(QuantityBackOrdered AS REAL) > 0", salesOrderGUID);
	}

	private static int count(String sql, String arg) {
		String n = single(sql, String.valueOf(arg));
		return n == null ? 0 : Integer.parseInt(n);
	}

	/** The sales line's inventory-item map row exists. */
	public boolean checkIfSOGuidAndSOLIGuidExistsInSalesOrderLineItemInvItemMap(String salesOrderGUID, String salesOrderLineItemGUID, String inventoryItemGUID) {
		return single("SELECT SalesOrderLineItemInvItemMapGUID FROM SalesOrderLineItemInvItemMap WHERE SalesOrderGUID = ?"
						+ " AND SalesOrderLineItemGUID = ? AND InventoryItemGUID = ?", String.valueOf(salesOrderGUID),
				String.valueOf(salesOrderLineItemGUID), String.valueOf(inventoryItemGUID)) != null;
	}

	/** Removes a sales order with its lines, their transactions and inventory maps (before it is downloaded again). */
	public void deleteSalesOrderReletedEntities(String salesOrderGUID) {
		String guid = DatabaseUtils.sqlEscapeString(String.valueOf(salesOrderGUID));
		DBAdapter.executeQuery("DELETE FROM SalesOrderLineItemUserTrans WHERE SalesOrderLineItemUserTransGUID IN"
				+ " (SELECT SalesOrderLineItemUserTransGUID FROM SalesOrderLineItems WHERE SalesOrderGUID = " + guid + ")");
		DBAdapter.deleteRow("SalesOrderLineItemInvItemMap", "SalesOrderGUID = " + guid);
		DBAdapter.deleteRow("SalesOrderLineItems", "SalesOrderGUID = " + guid);
		DBAdapter.deleteRow("SalesOrder", "SalesOrderGUID = " + guid);
	}

	/** The product's default category's name. */
	public String getProductDefaultCategory(String productGUID) {
		return single("SELECT c.Name FROM Product p JOIN Category c ON c.CategoryGUID = p.DefaultCategoryGUID WHERE p.ProductGUID = ?",
				String.valueOf(productGUID));
	}

	public String getProductDefaultCategoryGUID(String productGUID) {
		return single("SELECT DefaultCategoryGUID FROM Product WHERE ProductGUID = ?", String.valueOf(productGUID));
	}

	/** The ContactGUIDs mapped to the vendor. */
	public ArrayList<String> getvaluesFromVendorContactMap(String vendorGUID) {
		return columns(1, "SELECT ContactGUID FROM VendorContactMap WHERE VendorGUID = ? AND ActiveStatus = '1'",
				String.valueOf(vendorGUID)).get(0);
	}

	/**
	 * The conversions into the unit toUnitGUID: each gives the factor (mCF) that turns one
	 * FromUnit into toUnit units; the unit itself has factor 1.
	 */
	public ArrayList<TableDataSet> GetProductUnitConversionList(String productGUID, String toUnitGUID) {
		ArrayList<TableDataSet> list = new ArrayList<TableDataSet>();
		list.add(conversion(toUnitGUID, toUnitGUID, "1"));
		Cursor cur = DBAdapter.query("SELECT FromUnitGUID, ToUnitGUID, ConversionFactor FROM UnitConversion"
				+ " WHERE (ToUnitGUID = ? OR FromUnitGUID = ?) AND ActiveStatus = '1'", new String[]{String.valueOf(toUnitGUID), String.valueOf(toUnitGUID)});
		if (cur != null) {
			for (boolean row = cur.moveToFirst(); row; row = cur.moveToNext()) {
				if (String.valueOf(toUnitGUID).equalsIgnoreCase(cur.getString(1))) {
					list.add(conversion(cur.getString(0), toUnitGUID, cur.getString(2)));
				} else if (!isZeroCheck(cur.getString(2))) {
					list.add(conversion(cur.getString(1), toUnitGUID, divideDecimal("1", cur.getString(2))));
				}
			}
			cur.close();
		}
		return list;
	}

	private static TableDataSet conversion(String from, String to, String factor) {
		TableDataSet set = new TableDataSet();
		set.setmFromUnitGUID(from);
		set.setmToUnitGUID(to);
		set.setmCF(factor);
		return set;
	}

	/** Available at the user's default location: on hand less sold, summed over the product's active items; "" when none. */
	public String getAvailableQuantityFromInv(String productGUID) {
		ArrayList<String> location = getDefaultLocationFromUsersettingTable();
		ArrayList<String> net = getNetAvailableQuantityFromInvByLocation(location.isEmpty() ? "" : location.get(0), productGUID);
		return net.get(0);
	}

	/** [0] on hand less sold at the location, summed over the product's active items ("" when none). */
	public ArrayList<String> getNetAvailableQuantityFromInvByLocation(String locationGUID, String productGUID) {
		ArrayList<String> result = new ArrayList<String>();
		Cursor cur = DBAdapter.query("SELECT SUM(QuantityOnHand), SUM(QuantitySold) FROM InventoryItems"
				+ " WHERE InventoryGUID = ? AND ProductGUID = ? AND ActiveStatus = '1' GROUP BY ProductGUID",
				new String[]{String.valueOf(locationGUID), String.valueOf(productGUID)});
		String available = "";
		if (cur != null && cur.getCount() > 0) {
			available = subDecimal(cur.getString(0), cur.getString(1));
		}
		if (cur != null) {
			cur.close();
		}
		result.add(available);
		return result;
	}

	/** On hand less sold over all of the product's active items. */
	public String getAvailableQty(String productGUID) {
		Cursor cur = DBAdapter.query("SELECT SUM(QuantityOnHand), SUM(QuantitySold) FROM InventoryItems"
				+ " WHERE ProductGUID = ? AND ActiveStatus = '1'", new String[]{String.valueOf(productGUID)});
		String available = "0";
		if (cur != null && cur.getCount() > 0) {
			available = subDecimal(cur.getString(0), cur.getString(1));
		}
		if (cur != null) {
			cur.close();
		}
		return available;
	}

	/** The locations (Inventory) of the current organization and business unit: [0] names, [1] GUIDs. */
	public ArrayList<ArrayList<String>> getLocationData() {
		return columns(2, "SELECT Name, InventoryGUID FROM Inventory WHERE OrganizationGUID = ? AND BusinessUnitGUID = ?"
				+ " AND ActiveStatus = '1'", getOrgGuid(), getBuGuid());
	}

	public ArrayList<ArrayList<String>> getLocationDataForStockAdjustment() {
		return getLocationData();
	}

	public ArrayList<ArrayList<String>> getLocationDataDestinationForStockTransfer(String productGUID) {
		return getLocationData();
	}

	/** The locations holding the product: [0] names, [1] GUIDs, [2] net available quantities. */
	public ArrayList<ArrayList<String>> getLocationDataSourceForStockTransfer(String productGUID) {
		ArrayList<ArrayList<String>> locations = getLocationData();
		ArrayList<ArrayList<String>> source = columns(3, "SELECT 1, 1, 1 WHERE 0");
		for (int i = 0; i < locations.get(1).size(); i++) {
			String net = getNetAvailableQuantityFromInvByLocation(locations.get(1).get(i), productGUID).get(0);
			if (net.length() > 0 && decimalConvertor(net).signum() > 0) {
				source.get(0).add(locations.get(0).get(i));
				source.get(1).add(locations.get(1).get(i));
				source.get(2).add(net);
			}
		}
		return source;
	}

	/** The purchase order with its lines (bol), from the local tables. */
	public BusinessOrder getBusinessOrderRecords(String businessOrderGUID) {
		BusinessOrder order = new BusinessOrder();
		Cursor cur = DBAdapter.query("SELECT bo.*, org.OrganizationID AS OrgID, bu.BusinessUnitID AS BuID, bu.Name AS BuName,"
				+ " inv.Name AS LocationName, v.Name AS VendorName, su.FirstName AS FName, su.LastName AS LName FROM BusinessOrder bo"
				+ " LEFT JOIN Organization org ON org.OrganizationGUID = bo.OrganizationGUID"
				+ " LEFT JOIN BusinessUnit bu ON bu.BusinessUnitGUID = bo.BusinessUnitGUID"
				+ " LEFT JOIN Inventory inv ON inv.InventoryGUID = bo.InventoryGUID"
				+ " LEFT JOIN Vendor v ON v.VendorGUID = bo.VendorGUID"
				+ " LEFT JOIN SystemUser su ON su.SystemUserID = bo.CreatedBy"
				+ " WHERE bo.BusinessOrderGUID = ?", new String[]{String.valueOf(businessOrderGUID)});
		if (cur != null && cur.getCount() > 0) {
			order.boguid = text(cur, "BusinessOrderGUID");
			order.boid = text(cur, "BusinessOrderID");
			order.usrboid = text(cur, "UserBusinessOrderID");
			order.odrno = text(cur, "OrderNumber");
			order.priocode = text(cur, "PriorityCode");
			order.currstatusid = text(cur, "CurrentOrderStatusID");
			order.note = text(cur, "OrderNote");
			order.currid = text(cur, "CurrencyID");
			order.orgguid = text(cur, "OrganizationGUID");
			order.orgid = text(cur, "OrgID");
			order.buguid = text(cur, "BusinessUnitGUID");
			order.buid = text(cur, "BuID");
			order.buname = text(cur, "BuName");
			order.inventoryguid = text(cur, "InventoryGUID");
			order.invguid = order.inventoryguid;
			order.location = text(cur, "LocationName");
			order.vendorguid = text(cur, "VendorGUID");
			order.vendoraddress = text(cur, "VendorName");
			order.fname = text(cur, "FName");
			order.lname = text(cur, "LName");
			order.orderon = text(cur, "OrderOn");
			order.reqdelon = text(cur, "RequestDeliveryOn");
			order.isorderclosed = text(cur, "IsOrderClosed");
			order.orderclosedon = text(cur, "OrderClosedOn");
			order.totorderamt = text(cur, "TotalOrderAmount");
			order.estimatedamount = order.totorderamt;
			order.fulfillamt = text(cur, "FulfilledAmount");
			order.totfulfillamt = text(cur, "TotalFulfilledAmount");
			order.totdisamt = text(cur, "TotalDiscountAmount");
			order.totdisper = text(cur, "DiscountPercentage");
			order.totdelfee = text(cur, "TotalDeliveryFee");
			order.totsaltx = text(cur, "TotalSalesTax");
			order.totsaltxper = text(cur, "SalesTaxPercentage");
			order.totservicetax = text(cur, "TotalServiceTax");
			order.totservicetaxper = text(cur, "ServiceTaxPercentage");
			order.othtax = text(cur, "OtherTax");
			order.othtaxper = text(cur, "OtherTaxPercentage");
			order.othtaxlbl = text(cur, "OtherTaxLabel");
			order.tottax = text(cur, "TotalTax");
			order.billtoaddrguid = text(cur, "BillTo_AddressGUID");
			order.shiptoaddrguid = text(cur, "ShipTo_AddressGUID");
			order.invnum = text(cur, "Invoice_Num");
			order.refnum = text(cur, "Ref_Num");
			order.createdon = text(cur, "CreatedOn");
			order.modifiedon = text(cur, "ModifiedOn");
			order.activestatus = text(cur, "ActiveStatus");
			order.bol = getBusinessOrderLines(businessOrderGUID);
		}
		if (cur != null) {
			cur.close();
		}
		return order;
	}

	private ArrayList<bol> getBusinessOrderLines(String businessOrderGUID) {
		ArrayList<bol> lines = new ArrayList<bol>();
		Cursor cur = DBAdapter.query("SELECT li.*, p.Name AS ProductName, p.ProductNumber AS ProductNumber, u.UnitFullName AS UnitName"
				+ " FROM BusinessOrderLineItems li LEFT JOIN Product p ON p.ProductGUID = li.ProductGUID"
				+ " LEFT JOIN Unit u ON u.UnitGUID = li.TransUnitGUID"
				+ " WHERE li.BusinessOrderGUID = ? AND li.ActiveStatus = '1'", new String[]{String.valueOf(businessOrderGUID)});
		if (cur != null) {
			for (boolean row = cur.moveToFirst(); row; row = cur.moveToNext()) {
				bol line = new bol();
				line.bolguid = text(cur, "BusinessOrderLineItemGUID");
				line.bolid = text(cur, "BusinessOrderLineItemID");
				line.ubolid = text(cur, "UserBusinessOrderLineItemID");
				line.bolutguid = text(cur, "BusinessOrderLineItemUserTransGUID");
				line.prodguid = text(cur, "ProductGUID");
				line.transunitguid = text(cur, "TransUnitGUID");
				line.transUnitGUID = line.transunitguid;
				line.confactfromtransunitid = text(cur, "ConversionFactorFromTransUnitID");
				line.unitguid = text(cur, "UnitGUID");
				line.currid = text(cur, "CurrencyID");
				line.curritmodrstatusid = text(cur, "CurrentItemOrderStatusID");
				line.qtyorder = text(cur, "QuantityOrdered");
				line.qtycancel = text(cur, "QuantityCancelled");
				line.qtyfulfill = text(cur, "QuantityFulfilled");
				line.reqdelon = text(cur, "RequestDeliveryOn");
				line.isfulfill = text(cur, "IsFulfilled");
				line.odrfulfillon = text(cur, "OrderFulfilledOn");
				line.unitpurpriceonodr = text(cur, "UnitPurchasePriceOnOrder");
				line.unitpurpriceonful = text(cur, "UnitPurchasePriceOnFulfill");
				line.totpurpriceonodr = text(cur, "TotalPurchasePriceOnOrder");
				line.totpurpriceonful = text(cur, "TotalPurchasePriceOnFulfill");
				line.odritmnote = text(cur, "OrderItemNote");
				line.shipcontactname = text(cur, "ShipTo_ContactName");
				line.shipaddrguid = text(cur, "ShipTo_AddressGUID");
				line.activestatus = text(cur, "ActiveStatus");
				line.productName = text(cur, "ProductName");
				line.productNumber = text(cur, "ProductNumber");
				line.unitName = text(cur, "UnitName");
				lines.add(line);
			}
			cur.close();
		}
		return lines;
	}

	/** The sales order as a so, from the local table. */
	public so getSalesOrderRecords(String salesOrderGUID) {
		so order = new so();
		Cursor cur = DBAdapter.query("SELECT * FROM SalesOrder WHERE SalesOrderGUID = ?", new String[]{String.valueOf(salesOrderGUID)});
		if (cur != null && cur.getCount() > 0) {
			order.soguid = text(cur, "SalesOrderGUID");
			order.soid = text(cur, "SalesOrderID");
			order.odrno = text(cur, "OrderNumber");
			order.currodrstatusid = text(cur, "CurrentOrderStatusID");
		}
		if (cur != null) {
			cur.close();
		}
		return order;
	}

	private static String text(Cursor cur, String column) {
		int index = cur.getColumnIndex(column);
		return index < 0 ? null : cur.getString(index);
	}

	/** The letters a PDF's name starts with ("businessorder" or "Salesorder"). */
	public String getStringFromOrderName(String fileName) {
		Matcher m = Pattern.compile("^[A-Za-z]+").matcher(fileName == null ? "" : fileName);
		return m.find() ? m.group() : "";
	}

	// ------------------------------------------------------------------ images and files

	/** The bytes of a file; null when it cannot be read. */
	static byte[] readFile(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			byte[] bytes = readAll(in);
			in.close();
			return bytes;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void writeFile(String folder, String name, byte[] bytes) {
		if (bytes == null || folder == null) {
			return;
		}
		try {
			File dir = new File(folder);
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public byte[] getByteFromPathFile(String path) {
		return readFile(path);
	}

	/** The body of a GET of the url; null when it fails. */
	public byte[] getByteFromUrl(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			byte[] bytes = readAll(in);
			in.close();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** A category image: productImageFolderPath + name + ext (the ImageUrl the callers store). */
	public void saveCategoryImageInGallery(String name, String ext, byte[] bytes) {
		writeFile(productImageFolderPath, name + ext, bytes);
	}

	/** A product image: productImageFolderPath + name + ext. */
	public void SaveImageInGallery(String name, String ext, byte[] bytes) {
		writeFile(productImageFolderPath, name + ext, bytes);
	}

	/** A currency symbol: imageFolderPath + name + ext (the SymbolUrl the callers store). */
	public void SaveFileInSdCard(String name, String ext, byte[] bytes) {
		writeFile(imageFolderPath, name + ext, bytes);
	}

	/** The display-settings file: displaySettingXmlPath + name (the FileUrl the caller stores). */
	public void SaveDisplaySettingInGallery(String name, String ext, byte[] bytes) {
		writeFile(displaySettingXmlPath, name, bytes);
	}

	/** An image file as a Bitmap; null when it cannot be decoded. */
	public Bitmap setImage(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * The product's default image, made small (its longer side divided by 32, as
	 * AddSalesOrderLineItem.getProductImage decodes a thumbnail); null when it has none.
	 */
	public Bitmap getProductImage(String productGUID) {
		String path = single("SELECT FileUrl FROM StoredFile WHERE FileObjectGUID = ? AND ActiveStatus = '1'"
				+ " ORDER BY IsDefault DESC", String.valueOf(productGUID));
		if (path == null) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth == -1 || bounds.outHeight == -1) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = Math.max(bounds.outHeight, bounds.outWidth) / 32;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** The symbol of the user's currency (Currency.SymbolUrl, else its stored SymbolImg). */
	public Bitmap getCurrencyImage() {
		Bitmap bitmap = null;
		Cursor cur = DBAdapter.query("SELECT SymbolUrl, SymbolImg FROM Currency WHERE CurrencyID = ?",
				new String[]{String.valueOf(DBAdapter.getCurrencyId())});
		if (cur != null && cur.getCount() > 0) {
			if (cur.getString(0) != null) {
				bitmap = BitmapFactory.decodeFile(cur.getString(0));
			}
			byte[] blob = cur.getBlob(1);
			if (bitmap == null && blob != null) {
				bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
			}
		}
		if (cur != null) {
			cur.close();
		}
		return bitmap;
	}

	private File uploadImageFile() {
		return new File(context.getCacheDir(), "upload_image.jpg");
	}

	/** A JPEG copy of the image for an upload; its path, or null when the image cannot be read. */
	public String getByteImage(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		try {
			FileOutputStream out = new FileOutputStream(uploadImageFile());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return uploadImageFile().getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Removes the copy getByteImage made. */
	public void deleteImageFile() {
		uploadImageFile().delete();
	}

	// ------------------------------------------------------------------ dialogs

	public void showDialog(String message) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void showDialogValidation(String message, Activity activity) {
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void showDialogValidationForQuickSale(String message, Activity activity) {
		showDialogValidation(message, activity);
	}

	/** Yes opens the screen of the intent and closes this one; No only closes the dialog. */
	public void showDialogYesNo(String message, final Activity activity, final Intent intent) {
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(intent);
						activity.finish();
					}
				})
				.setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * The offline prompt of a screen that needs the server: Yes puts the app in online mode and
	 * opens the screen of the intent with the given extras (pairs whose key is null are left out).
	 */
	public void showDialogYesNo(String message, Activity activity, Intent intent, String key1, String value1,
			String key2, String value2, String key3, String value3) {
		String[][] extras = {{key1, value1}, {key2, value2}, {key3, value3}};
		for (String[] extra : extras) {
			if (extra[0] != null) {
				intent.putExtra(extra[0], extra[1]);
			}
		}
		showOnlineDialog(message, activity, "1", intent);
	}

	/** Yes switches the working mode (WorkingMode) and repeats the screen's action (onYesClick). */
	public void showDialogOnlineOfflineYesNo(String message, String mode) {
		showOnlineDialog(message, (Activity) context, mode, null);
	}

	private void showOnlineDialog(String message, final Activity activity, final String mode, final Intent intent) {
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ContentValues cv = new ContentValues();
						cv.put("SettingValue", mode);
						DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'WorkingMode'");
						if (intent != null) {
							activity.startActivity(intent);
							activity.finish();
						} else if (activity instanceof DialogClickListener) {
							((DialogClickListener) activity).onYesClick();
						}
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (intent == null && activity instanceof DialogClickListener) {
							((DialogClickListener) activity).onNoClick();
						}
					}
				}).show();
	}

	// ================================================================== sync with the server
	// The members below talk to the server, or store its answers; they are written by the
	// core-sync part (issue 5). Until then each one throws.

	public static boolean RenewSession() {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertIntoDeleteRecordLogTable(String entityGUID, String tableName) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void showDialogAfterSyncResponse(String message, Activity activity, Intent intent) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void showDialogAfterSyncResponse(String message, Activity activity) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void showDialogAfterSyncResponseForQuickSale(String message, Activity activity, Intent intent) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void showDialogAfterSyncResponseForQuickSale(String message, Activity activity) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void showDialogAfterSyncResponsesendemail(String message, Activity activity) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updateAddressAfterSync(address addressResponse) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertIntoSalesOrderLineItemInvItemMap(String inventoryItemGUID, String salesOrderLineItemGUID, String salesOrderGUID, String quantitySold, String quantityShipped) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getInventoryListDataFromServerResponse(invitem inventoryItem) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertDeviceSymbolUrlIntoCurrency() {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertBusinessOrderDataFromServerResponse(bo businessOrder) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertBusinessOrderLineItemUserTransDetailsFromServerResponse(bolut userTrans) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertBusinessOrderLineItemsDetailsFromServerResponse(bol lineItem, String businessOrderGUID, String businessOrderID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertProductsDataByGUIDFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getUnitDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertIntoBusinessOrderVendorContactMap(String contactGUID, String vendorGUID, String businessOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertIntoBusinessOrderVendorContactMap1(String contactGUID, String vendorGUID, String businessOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updateSalesAfterSync(JsonResponse response) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertSettingsDataFromServerResponse(es userSetting) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getBuUnitDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getOrgDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getSignSettingsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertIntoBusinessOrderVendorContactMapForDownload(bovcm vendorContactMap) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updateCustomerAfterSync(customer customerResponse) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getSystemUserRoleV2DataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getUnitConversionFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void DeleteHTMLInDatabase() {
		throw new UnsupportedOperationException("core-sync");
	}

	public void SaveHTMLInDatabase(file htmlFile) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getAutoSyncSettingsForDeviceDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getCategoryDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getPermissionObjectsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getRoleDetailsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getRoleTypesDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertDeviceSymbolUrlIntoStoredFileTable() {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertProductsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void insertSystemUserProfile(us user) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updateCategoryAfterSync(category categoryResponse) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updateInventoryItemAfterServerUpdate(String inventoryItemGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updatePaymentAfterSync(payment paymentResponse) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updateUserProfileAfterSync(systemuser user) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updateVendorCategoryAfterSync(vc vendorCategory) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void updatectypeAfterSync(ctype contactType) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadAllInventoryBySyncStatus(String systemUserID, String productGUID, String inventoryItemGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public ArrayList<String> uploadBussinessOrderByBussinessGUID(String businessOrderGUID, String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadProductBySyncStatus(String systemUserID, String productGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public ArrayList<String> syncAll() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadVendorByGUID(String systemUserID, String vendorGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String syncAllCategory(String systemUserID, String categoryGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadSalesBySyncStatus(String systemUserID, String salesOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadCustomerGuid(String systemUserID, String customerGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void uploadUnSyncedCustomer(String customerGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void uploadDisplaysettingXmlFile(String systemUserID, String tokenID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public ArrayList<String> deleteFromService(String target, String method, String systemUserID, String entityGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public ArrayList<String> uploadAll() {
		throw new UnsupportedOperationException("core-sync");
	}

	public void purchaseOrderFulfillRollback(String businessOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void UploadAllVendorCategory(String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void uploadAllContactType(String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadAllCustomer(String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadAllOrderBySyncStatus(String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String uploadAllVendorBySyncStatus(String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void uploadErrorLog() {
		throw new UnsupportedOperationException("core-sync");
	}

	public ArrayList<String> uploadSalesBillingShippingAddressGuid(String salesOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadType() {
		throw new UnsupportedOperationException("core-sync");
	}

	public void downloadInvItemByGuid(String inventoryItemGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getminDownloadDate(String target) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadOrderAndRelatedEntities(String businessOrderGUID, String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void downloadInventoryItemData(String orderGUID, String orderType) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadSalesOrderAndRelatedEntities(String salesOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void downloadOrderByGUID(String businessOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void downloadCustmorByGUID(String customerGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadOrderAndRelatedEntitiesForSalesOrder(String businessOrderGUID, String systemUserID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadSalesOrderAndRelatedEntitiesForSynced(String salesOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void getDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getMoreDataTest(ArrayList<String> lists) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadCategoryByGUID(String categoryGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void downloadContactTypeGetList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadProductAndRelatedEntities(String productGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void downloadVendorCategoryGetList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public void vendorConfilictDownload(String vendorGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public void downloadSalesOrderByGUID(String salesOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadAllCategory() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadAllCustomer() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadAllVendor() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadBusinessOrderData() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadInventoryData() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadProductData() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadSalesOrderData() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String downloadSalesOrderAndRelatedEntitiesForSyncedForDeleteLineItem(String salesOrderGUID) {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getBusinessOrderDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getCategoryDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getCustomerDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getInventoryDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getProductDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getSalesOrderDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

	public String getVendorDeletedList() {
		throw new UnsupportedOperationException("core-sync");
	}

}
