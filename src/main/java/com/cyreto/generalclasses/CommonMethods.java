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
import com.cyreto.database.InsertData;
import com.cyreto.webservices.BusinessOrder;
import com.cyreto.webservices.ConnectionManger;
import com.cyreto.webservices.Errorlog;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.Org;
import com.cyreto.webservices.PermissionObject;
import com.cyreto.webservices.Product;
import com.cyreto.webservices.ResData;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.RoleDetail;
import com.cyreto.webservices.RoleType;
import com.cyreto.webservices.Sf;
import com.cyreto.webservices.SystemUserRoleV2;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.ad;
import com.cyreto.webservices.address;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.bovcm;
import com.cyreto.webservices.bu;
import com.cyreto.webservices.category;
import com.cyreto.webservices.contact;
import com.cyreto.webservices.ct;
import com.cyreto.webservices.ctype;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.df;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.pay;
import com.cyreto.webservices.payment;
import com.cyreto.webservices.pcm;
import com.cyreto.webservices.pd;
import com.cyreto.webservices.pum;
import com.cyreto.webservices.purchaseorder;
import com.cyreto.webservices.salesorder;
import com.cyreto.webservices.sgn;
import com.cyreto.webservices.so;
import com.cyreto.webservices.sol;
import com.cyreto.webservices.soliimap;
import com.cyreto.webservices.statuslogs;
import com.cyreto.webservices.syncsettings;
import com.cyreto.webservices.systemuser;
import com.cyreto.webservices.translog;
import com.cyreto.webservices.uc;
import com.cyreto.webservices.us;
import com.cyreto.webservices.ut;
import com.cyreto.webservices.vc;
import com.cyreto.webservices.vendor;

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
		sessionContext = context;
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
		if (utcDateTime == lastSyncShown) {
			return utcDateTime;
		}
		Date date = parse(utcDateTime, UTC, null);
		return date == null ? utcDateTime : format(date, DBAdapter.getDateTimeFormat(), userTimeZone());
	}

	/** Now, in the user's zone and date-time format. */
	public String showDateTimeSpecificTimeZone() {
		return format(new Date(), DBAdapter.getDateTimeFormat(), userTimeZone());
	}

	/**
	 * The text showLastSyncDateTimeSpecificTimeZone gave last, already in the user's zone: when Sync
	 * hands that very String on to showDateTimeSpecificTimeZone, it is shown as it is, as the drawer
	 * shows it.
	 */
	private static String lastSyncShown;

	public String showLastSyncDateTimeSpecificTimeZone(String utcDateTime) {
		return lastSyncShown = showDateTimeSpecificTimeZone(utcDateTime);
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

	/**
	 * The comma-separated discount and tax rates kept under the given key; the callers read four
	 * (discount, sales, service, other tax), all 0 when the key has no row.
	 */
	public String getPurchaseOrderTaxesFromSettingTable(String key) {
		return settingOr(key, "0,0,0,0");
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
				} catch (NoSuchMethodException e) {
					// RowData has no slot for this column (it lacks mR1C34); no reader needs it.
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
		return columns(1, "SELECT BusinessOrderGUID FROM InventoryItems WHERE InventoryItemGUID = ?"
				+ " AND BusinessOrderGUID IS NOT NULL AND BusinessOrderGUID != ''", String.valueOf(inventoryItemGUID)).get(0);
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

	/** The locations with "All Locations" (GUID AllLocations) first, as StockAdjustmentDevice lists them. */
	public ArrayList<ArrayList<String>> getLocationDataForStockAdjustment() {
		return locationsAfter("All Locations", "AllLocations");
	}

	/** The locations after a "Select" entry (GUID Select), which StockTransferDevice refuses as a destination. */
	public ArrayList<ArrayList<String>> getLocationDataDestinationForStockTransfer(String productGUID) {
		return locationsAfter("Select", "Select");
	}

	private ArrayList<ArrayList<String>> locationsAfter(String name, String guid) {
		ArrayList<ArrayList<String>> locations = getLocationData();
		locations.get(0).add(0, name);
		locations.get(1).add(0, guid);
		return locations;
	}

	/** "Select", then the locations holding the product: [0] names, [1] GUIDs, [2] net available quantities. */
	public ArrayList<ArrayList<String>> getLocationDataSourceForStockTransfer(String productGUID) {
		ArrayList<ArrayList<String>> locations = getLocationData();
		ArrayList<ArrayList<String>> source = columns(3, "SELECT 'Select', 'Select', '0'");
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

	/**
	 * The purchase order with its lines (bol), from the local tables. orgid and buid hold the
	 * organization's and business unit's GUIDs: QuickPurchaseActivity names the receipt's folders
	 * by them, as its invoice path does.
	 */
	public BusinessOrder getBusinessOrderRecords(String businessOrderGUID) {
		BusinessOrder order = new BusinessOrder();
		Cursor cur = DBAdapter.query("SELECT bo.*, org.OrganizationID AS OrgID, bu.BusinessUnitID AS BuID, bu.Name AS BuName,"
				+ " inv.Name AS LocationName, v.VendorName AS VendorName, su.FirstName AS FName, su.LastName AS LName FROM BusinessOrder bo"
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
			order.orgid = text(cur, "OrganizationGUID");
			order.buguid = text(cur, "BusinessUnitGUID");
			order.buid = text(cur, "BusinessUnitGUID");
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
		// The line's quantities and prices come from its user trans row, in the line's trans unit.
		Cursor cur = DBAdapter.query("SELECT li.*, p.Name AS ProductName, p.ProductNumber AS ProductNumber, u.UnitFullName AS UnitName,"
				+ " ut.QuantityOrdered AS TransQuantityOrdered, ut.QuantityCancelled AS TransQuantityCancelled, ut.QuantityFulfilled AS TransQuantityFulfilled,"
				+ " ut.UnitPurchasePriceOnOrder AS TransUnitPurchasePriceOnOrder, ut.UnitPurchasePriceOnFulfill AS TransUnitPurchasePriceOnFulfill,"
				+ " ut.TotalPurchasePriceOnOrder AS TransTotalPurchasePriceOnOrder, ut.TotalPurchasePriceOnFulfill AS TransTotalPurchasePriceOnFulfill"
				+ " FROM BusinessOrderLineItems li LEFT JOIN Product p ON p.ProductGUID = li.ProductGUID"
				+ " LEFT JOIN Unit u ON u.UnitGUID = li.TransUnitGUID"
				+ " LEFT JOIN BusinessOrderLineItemUserTrans ut ON ut.BusinessOrderLineItemUserTransGUID = li.BusinessOrderLineItemUserTransGUID"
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
				line.qtyorder = text(cur, "TransQuantityOrdered");
				line.qtycancel = text(cur, "TransQuantityCancelled");
				line.qtyfulfill = text(cur, "TransQuantityFulfilled");
				line.reqdelon = text(cur, "RequestDeliveryOn");
				line.isfulfill = text(cur, "IsFulfilled");
				line.odrfulfillon = text(cur, "OrderFulfilledOn");
				line.unitpurpriceonodr = text(cur, "TransUnitPurchasePriceOnOrder");
				line.unitpurpriceonful = text(cur, "TransUnitPurchasePriceOnFulfill");
				line.totpurpriceonodr = text(cur, "TransTotalPurchasePriceOnOrder");
				line.totpurpriceonful = text(cur, "TransTotalPurchasePriceOnFulfill");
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
	// The members below talk to the server, or store its answers. Rows made or changed on the
	// device carry SyncStatus '0'; the server's answer marks them '1', or '2' when it refuses a
	// stale change (ErrCode "300"), after which the server's copy is downloaded again.

	/** The context the static RenewSession works with: the one the last CommonMethods was made with. */
	private static Context sessionContext;

	/** One request to the server, so that it can be sent again after a renewed session. */
	public interface ServerCall {
		JsonResponse send();
	}

	/** Sends the request, and once more when the session had expired (ErrCode "550") and could be renewed. */
	public static JsonResponse sendRenewing(ServerCall call) {
		JsonResponse response = call.send();
		if ("550".equals(errorCode(response, 0)) && RenewSession()) {
			response = call.send();
		}
		return response;
	}

	private static Response entry(JsonResponse response, int index) {
		if (response == null || response.ResponseCollection == null || response.ResponseCollection.Response == null
				|| response.ResponseCollection.Response.size() <= index) {
			return null;
		}
		return response.ResponseCollection.Response.get(index);
	}

	private static int entryCount(JsonResponse response) {
		return response == null || response.ResponseCollection == null || response.ResponseCollection.Response == null
				? 0 : response.ResponseCollection.Response.size();
	}

	private static boolean succeeded(JsonResponse response, int index) {
		Response entry = entry(response, index);
		return entry != null && entry.ResStatus != null && "false".equalsIgnoreCase(entry.ResStatus.IsError);
	}

	/** The error code of a refused command; null when it succeeded or no answer came. */
	private static String errorCode(JsonResponse response, int index) {
		Response entry = entry(response, index);
		if (entry == null || entry.ResStatus == null || !"true".equalsIgnoreCase(entry.ResStatus.IsError)
				|| entry.ResStatus.Error == null) {
			return null;
		}
		return entry.ResStatus.Error.ErrCode;
	}

	/** The message code of a success ("405": nothing to send back). */
	private static String messageCode(JsonResponse response, int index) {
		Response entry = entry(response, index);
		return succeeded(response, index) && entry.ResStatus.Message != null ? entry.ResStatus.Message.Code : null;
	}

	/** What the user is told: the server's message after a success, its error text after a refusal. */
	private static String messageOf(JsonResponse response, int index) {
		Response entry = entry(response, index);
		if (entry == null || entry.ResStatus == null) {
			return null;
		}
		if (succeeded(response, index)) {
			return entry.ResStatus.Message == null ? null : entry.ResStatus.Message.Text;
		}
		return entry.ResStatus.Error == null ? null : entry.ResStatus.Error.ErrMsg;
	}

	private static ResData dataOf(JsonResponse response, int index) {
		Response entry = entry(response, index);
		return succeeded(response, index) ? entry.ResData : null;
	}

	private static void put(ContentValues values, String column, String value) {
		if (value != null) {
			values.put(column, value);
		}
	}

	/**
	 * Marks one row as the server took it: its server id, SyncStatus (as the server answers it,
	 * "1" when it gives none) and the download and upload times it sends back.
	 */
	private static void afterUpload(String table, String guidColumn, String guid, String idColumn, String id,
			String syncStatus, String downloadColumn, String ddate, String uploadColumn, String udate) {
		if (guid == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		if (idColumn != null) {
			put(cv, idColumn, id);
		}
		cv.put("SyncStatus", syncStatus == null || syncStatus.length() == 0 ? "1" : syncStatus);
		if (downloadColumn != null) {
			put(cv, downloadColumn, ddate);
		}
		if (uploadColumn != null) {
			put(cv, uploadColumn, udate);
		}
		DBAdapter.updateAllRow(table, cv, guidColumn + " = ?", new String[]{guid});
	}

	private static void setSyncStatus(String table, String where, String status, String... args) {
		ContentValues cv = new ContentValues();
		cv.put("SyncStatus", status);
		DBAdapter.updateAllRow(table, cv, where, args);
	}

	/** The row's SyncStatus is '0' (changed on the device) or '2' (refused before): it is to be sent. */
	private static boolean isPending(String table, String guidColumn, String guid) {
		String status = single("SELECT SyncStatus FROM " + table + " WHERE " + guidColumn + " = ?", String.valueOf(guid));
		return "0".equals(status) || "2".equals(status);
	}

	private String token() {
		return PreferenceConnector.readString(context, "tokenid", null);
	}

	/**
	 * Logs in again with the stored login (SystemUser's LoginID and the encrypted Password the
	 * login kept) and keeps the new session as the preference tokenid, so that the caller's
	 * single retry goes through. False when there is no stored login or the server refuses it.
	 */
	public static boolean RenewSession() {
		Context ctx = sessionContext;
		String loginId = DBAdapter.getLoginId();
		String password = DBAdapter.getPassword();
		if (ctx == null || loginId == null || password == null) {
			return false;
		}
		JsonResponse response = new WebService(ctx).authenticateUser(loginId, password);
		if (!succeeded(response, 0) || response.ResponseCollection.ResponseHeader == null) {
			return false;
		}
		PreferenceConnector.writeString(ctx, "tokenid", response.ResponseCollection.ResponseHeader.SessionID);
		return true;
	}

	/** Keeps a delete made while offline, so that the next sync sends it to the server. */
	public void insertIntoDeleteRecordLogTable(String entityGUID, String tableName) {
		ContentValues cv = new ContentValues();
		cv.put("DeletedRecordLogID", getId("DeletedRecordLog"));
		cv.put("ObjectID", "");
		cv.put("ObjectGUID", entityGUID);
		cv.put("ObjectType", tableName);
		cv.put("DeletedOn", dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("IsError", "");
		cv.put("ErrorLogGUID", "");
		cv.put("Note", "");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("DeletedRecordLog", cv);
	}

	/**
	 * Shows the sync's result. OK opens the given screen and closes this one; with no screen given
	 * (null) it only closes this one.
	 */
	public void showDialogAfterSyncResponse(String message, Activity activity, Intent intent) {
		showSyncResult(message, activity, intent, true);
	}

	/** Shows the sync's result; OK leaves the user on this screen. */
	public void showDialogAfterSyncResponse(String message, Activity activity) {
		showSyncResult(message, activity, null, false);
	}

	/** The quick purchase's result: OK opens the given screen (a new quick purchase) in place of this one. */
	public void showDialogAfterSyncResponseForQuickSale(String message, Activity activity, Intent intent) {
		showSyncResult(message, activity, intent, true);
	}

	public void showDialogAfterSyncResponseForQuickSale(String message, Activity activity) {
		showSyncResult(message, activity, null, false);
	}

	/** The e-mail's failure: the user stays on the mail screen to try again. */
	public void showDialogAfterSyncResponsesendemail(String message, Activity activity) {
		showSyncResult(message, activity, null, false);
	}

	private static void showSyncResult(String message, final Activity activity, final Intent intent, final boolean leave) {
		new AlertDialog.Builder(activity)
				.setMessage(message == null ? "" : message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (intent != null) {
							activity.startActivity(intent);
						}
						if (leave) {
							activity.finish();
						}
					}
				}).show();
	}

	// ------------------------------------------------------------------ server answers into the database

	/** The address the server saved: its server id and sync state. */
	public void updateAddressAfterSync(address addressResponse) {
		if (addressResponse != null) {
			afterUpload("Address", "AddressGUID", addressResponse.aguid, "AddressID", addressResponse.aid,
					addressResponse.syncstatus, "DownloadedOn", addressResponse.ddate, null, null);
		}
	}

	public void updateCustomerAfterSync(customer customerResponse) {
		if (customerResponse != null) {
			afterUpload("Customer", "CustomerGUID", customerResponse.cguid, "CustomerID", customerResponse.cid,
					customerResponse.syncstatus, "DownloadOn", customerResponse.ddate, "UploadedOn", customerResponse.udate);
		}
	}

	public void updateCategoryAfterSync(category categoryResponse) {
		if (categoryResponse != null) {
			afterUpload("Category", "CategoryGUID", categoryResponse.cguid, "CategoryID", categoryResponse.cid,
					categoryResponse.syncstatus, "DownloadOn", categoryResponse.ddate, "UploadedOn", categoryResponse.udate);
		}
	}

	public void updatePaymentAfterSync(payment paymentResponse) {
		if (paymentResponse != null) {
			afterUpload("Payment", "PaymentGUID", paymentResponse.payguid, "PaymentID", paymentResponse.payid,
					paymentResponse.syncstatus, "DownloadedOn", paymentResponse.ddate, null, null);
			setSyncStatus("PaymentEntityMap", "PaymentGUID = ?", "1", paymentResponse.payguid);
		}
	}

	public void updateUserProfileAfterSync(systemuser user) {
		if (user != null) {
			afterUpload("SystemUser", "SystemUserGUID", user.uguid, "SystemUserID", user.uid, user.syncstatus,
					"DownloadOn", user.ddate, "UploadedOn", user.udate);
		}
	}

	public void updateVendorCategoryAfterSync(vc vendorCategory) {
		if (vendorCategory != null) {
			afterUpload("VendorCategory", "VendorCategoryGUID", vendorCategory.vcguid, "VendorCategoryID",
					vendorCategory.vcid, vendorCategory.syncstatus, "DownloadOn", vendorCategory.ddate, "UploadedOn",
					vendorCategory.udate);
		}
	}

	public void updatectypeAfterSync(ctype contactType) {
		if (contactType != null) {
			afterUpload("ContactType", "ContactTypeGUID", contactType.ctguid, "ContactTypeID", contactType.ctid,
					contactType.syncstatus, "DownloadedOn", contactType.ddate, "UploadedOn", contactType.udate);
		}
	}

	/**
	 * The sales order the server saved (SalesOrder.Save_V4's answer): the order, its lines, their
	 * transactions and inventory maps are synced.
	 */
	public void updateSalesAfterSync(JsonResponse response) {
		ResData data = dataOf(response, 0);
		salesorder order = data == null ? null : data.salesorder;
		if (order == null || order.soguid == null) {
			return;
		}
		afterUpload("SalesOrder", "SalesOrderGUID", order.soguid, "SalesOrderID", order.soid, order.syncstatus,
				"DownloadOn", order.ddate, "UploadedOn", order.udate);
		setSyncStatus("SalesOrderLineItemUserTrans", "SalesOrderLineItemUserTransGUID IN (SELECT"
				+ " SalesOrderLineItemUserTransGUID FROM SalesOrderLineItems WHERE SalesOrderGUID = ?)", "1", order.soguid);
		setSyncStatus("SalesOrderLineItems", "SalesOrderGUID = ?", "1", order.soguid);
		setSyncStatus("SalesOrderLineItemInvItemMap", "SalesOrderGUID = ?", "1", order.soguid);
	}

	/** After a sales order came from the server: the inventory it sells from is taken from the server too. */
	public void updateInventoryItemAfterServerUpdate(String salesOrderGUID) {
		downloadInventoryItemData(salesOrderGUID, "2");
	}

	/** A sales line sells quantitySold from an inventory item: the map row, new or updated. */
	public void insertIntoSalesOrderLineItemInvItemMap(String inventoryItemGUID, String salesOrderLineItemGUID,
			String salesOrderGUID, String quantitySold, String quantityShipped) {
		String mapGUID = single("SELECT SalesOrderLineItemInvItemMapGUID FROM SalesOrderLineItemInvItemMap"
				+ " WHERE SalesOrderGUID = ? AND SalesOrderLineItemGUID = ? AND InventoryItemGUID = ?",
				String.valueOf(salesOrderGUID), String.valueOf(salesOrderLineItemGUID), String.valueOf(inventoryItemGUID));
		ContentValues cv = new ContentValues();
		cv.put("QuantitySold", quantitySold);
		cv.put("QuantityShipped", quantityShipped);
		cv.put("ModifiedBy", systemUserId());
		cv.put("ModifiedOn", dateTimeToSave());
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		if (mapGUID != null) {
			DBAdapter.updateAllRow("SalesOrderLineItemInvItemMap", cv, "SalesOrderLineItemInvItemMapGUID = ?",
					new String[]{mapGUID});
			return;
		}
		cv.put("SalesOrderLineItemInvItemMapID", "0");
		cv.put("SalesOrderLineItemInvItemMapGUID", UUID.randomUUID().toString());
		cv.put("SalesOrderGUID", salesOrderGUID);
		cv.put("SalesOrderLineItemGUID", salesOrderLineItemGUID);
		cv.put("InventoryItemGUID", inventoryItemGUID);
		cv.put("CreatedBy", systemUserId());
		cv.put("CreatedOn", dateTimeToSave());
		DBAdapter.insertRow("SalesOrderLineItemInvItemMap", cv);
	}

	/** A contact of the order's vendor that the purchase order goes to; nothing when it is there already. */
	public void insertIntoBusinessOrderVendorContactMap(String contactGUID, String vendorGUID, String businessOrderGUID) {
		if (contactGUID != null && single("SELECT BusinessOrderVendorContactMapGUID FROM BusinessOrderVendorContactMap WHERE BusinessOrderGUID = ?"
				+ " AND ContactGUID = ? AND ActiveStatus = '1'", String.valueOf(businessOrderGUID), String.valueOf(contactGUID)) == null) {
			insertIntoBusinessOrderVendorContactMap1(contactGUID, vendorGUID, businessOrderGUID);
		}
	}

	/** Adds the order's vendor contact (the caller has checked that it is new). */
	public void insertIntoBusinessOrderVendorContactMap1(String contactGUID, String vendorGUID, String businessOrderGUID) {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderVendorContactMapGUID", UUID.randomUUID().toString());
		cv.put("BusinessOrderVendorContactMapID", "0");
		cv.put("BusinessOrderGUID", businessOrderGUID);
		cv.put("VendorGUID", vendorGUID);
		cv.put("ContactGUID", contactGUID);
		cv.put("SyncStatus", "0");
		cv.put("ActiveStatus", "1");
		DBAdapter.insertRow("BusinessOrderVendorContactMap", cv);
	}

	public void insertIntoBusinessOrderVendorContactMapForDownload(bovcm vendorContactMap) {
		ContentValues cv = new ContentValues();
		cv.put("BusinessOrderVendorContactMapGUID", vendorContactMap.bovcmguid);
		cv.put("BusinessOrderVendorContactMapID", vendorContactMap.bovcmid);
		cv.put("BusinessOrderGUID", vendorContactMap.boguid);
		cv.put("VendorGUID", vendorContactMap.vguid);
		cv.put("ContactGUID", vendorContactMap.contactguid);
		cv.put("DownloadOn", vendorContactMap.ddate);
		cv.put("UploadedOn", vendorContactMap.udate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", vendorContactMap.activestatus);
		DBAdapter.insertRow("BusinessOrderVendorContactMap", cv);
	}

	public void getInventoryListDataFromServerResponse(invitem inventoryItem) {
		new InsertData(context).getInventoryListDataFromServerResponse(inventoryItem);
	}

	public void insertBusinessOrderDataFromServerResponse(bo businessOrder) {
		new InsertData(context).getBusinessOrderDataFromServerResponse(businessOrder);
	}

	public void insertBusinessOrderLineItemsDetailsFromServerResponse(bol lineItem, String businessOrderGUID, String businessOrderID) {
		new InsertData(context).insertBusinessOrderLineItemsDetails(lineItem, businessOrderGUID, businessOrderID);
	}

	public void insertBusinessOrderLineItemUserTransDetailsFromServerResponse(bolut userTrans) {
		new InsertData(context).insertBusinessOrderLineItemUserTransDetails(userTrans);
	}

	/** The products of a by-GUID answer (pds), with their category and unit maps and primary image. */
	public void insertProductsDataByGUIDFromServerResponse(ResponseCollection responseCollection, int index) {
		insertProductsDataFromServerResponse(responseCollection, index);
	}

	/** The products of a list answer (pds), with their category and unit maps and primary image. */
	public void insertProductsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data != null && data.pds != null && data.pds.pd != null) {
			for (pd product : data.pds.pd) {
				insertProduct(product, null);
			}
		}
	}

	/** The entry's data when it is a success that carries data (not "405"); null otherwise. */
	private static ResData listData(ResponseCollection responseCollection, int index) {
		if (responseCollection == null || responseCollection.Response == null || responseCollection.Response.size() <= index) {
			return null;
		}
		Response entry = responseCollection.Response.get(index);
		if (entry.ResStatus == null || !"false".equalsIgnoreCase(entry.ResStatus.IsError)
				|| (entry.ResStatus.Message != null && "405".equals(entry.ResStatus.Message.Code))) {
			return null;
		}
		return entry.ResData;
	}

	private static void insertProduct(pd product, String transTime) {
		ContentValues cv = new ContentValues();
		cv.put("ProductID", product.pid);
		cv.put("ProductGUID", product.pguid);
		cv.put("UserProductID", product.usrpid);
		cv.put("Name", product.pname);
		cv.put("ProductNumber", product.pno);
		cv.put("ProductNumberLabel", product.pnolabel);
		cv.put("Description", product.pdesc);
		cv.put("PurchasePrice", product.purprice);
		cv.put("SalePrice", product.saleprice);
		cv.put("UnitGUID", product.uguid);
		cv.put("OrganizationGUID", product.orgguid);
		cv.put("IsFreeProduct", product.isfree);
		cv.put("ShippingMethodType", product.shippingtype);
		cv.put("MinQtyForLowStock", product.minqtyforlowstock);
		cv.put("IsPublished", product.ispublished);
		cv.put("PublishedDate", product.publisheddate);
		cv.put("CanSale", product.cansale);
		cv.put("IsDisabled", product.isdisabled);
		cv.put("DisabledReason", product.disabledreason);
		cv.put("ProductType", product.producttype);
		cv.put("CreatedOn", product.createdon);
		cv.put("ModifiedOn", product.modifiedon);
		cv.put("DownloadOn", transTime != null ? transTime : product.ddate);
		cv.put("SyncStatus", "1");
		cv.put("ActiveStatus", product.activestatus);
		if (product.pcms != null && product.pcms.pcm != null) {
			for (pcm map : product.pcms.pcm) {
				// a retired map is deleted, as the app deletes the map of a category it unticks
				if ("0".equals(map.activestatus)) {
					DBAdapter.deleteRow("ProductCategoryMap", "ProductCategoryMapGUID = ?", new String[]{map.pcmguid});
					continue;
				}
				if ("1".equals(map.isdefault) || "true".equalsIgnoreCase(map.isdefault)) {
					cv.put("DefaultCategoryGUID", map.categoryguid);
				}
				ContentValues cvMap = new ContentValues();
				cvMap.put("ProductCategoryMapID", map.pcmid);
				cvMap.put("ProductCategoryMapGUID", map.pcmguid);
				cvMap.put("ProductGUID", product.pguid);
				cvMap.put("CategoryGUID", map.categoryguid);
				cvMap.put("IsDefault", map.isdefault);
				cvMap.put("DownloadOn", map.ddate);
				cvMap.put("SyncStatus", "1");
				cvMap.put("ActiveStatus", map.activestatus);
				DBAdapter.insertRow("ProductCategoryMap", cvMap);
			}
		}
		if (product.pums != null && product.pums.pum != null) {
			for (pum map : product.pums.pum) {
				// a retired map is deleted, as the app deletes the old maps when the unit changes
				if ("0".equals(map.activestatus)) {
					DBAdapter.deleteRow("ProductUnitMap", "ProductUnitMapGUID = ?", new String[]{map.pumguid});
					continue;
				}
				ContentValues cvMap = new ContentValues();
				cvMap.put("ProductUnitMapID", map.pumid);
				cvMap.put("ProductUnitMapGUID", map.pumguid);
				cvMap.put("ProductGUID", product.pguid);
				cvMap.put("UnitGUID", map.uguid);
				cvMap.put("IsEnabled", map.isenabled);
				cvMap.put("IsDefaultPurchaseUnit", map.isdefaultpurunit);
				cvMap.put("IsDefaultSaleUnit", map.isdefaultsaleunit);
				cvMap.put("CreatedOn", map.createdon);
				cvMap.put("ModifiedOn", map.modifiedon);
				cvMap.put("SyncStatus", "1");
				cvMap.put("ActiveStatus", map.activestatus);
				DBAdapter.insertRow("ProductUnitMap", cvMap);
			}
		}
		if (product.sf != null) {
			for (Sf image : product.sf) {
				if ("1".equals(image.isprimary) || "true".equalsIgnoreCase(image.isprimary)) {
					cv.put("PrimaryImageGUID", image.sfguid);
				}
			}
		}
		DBAdapter.insertRow("Product", cv);
	}

	/** Units of a list answer (uts), as the settings screen stores them. */
	public void getUnitDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.uts == null || data.uts.ut == null) {
			return;
		}
		for (ut unit : data.uts.ut) {
			ContentValues cv = new ContentValues();
			cv.put("UnitID", unit.uid);
			cv.put("UnitGUID", unit.uguid);
			cv.put("OrganizationGUID", unit.orgguid);
			cv.put("BusinessUnitGUID", unit.buguid);
			cv.put("UnitTypeID", unit.utypeid);
			cv.put("UnitName", unit.uname);
			cv.put("UnitFullName", unit.ufullname);
			cv.put("Description", unit.desc);
			cv.put("IsSystemDefined", unit.sysdefined);
			cv.put("IsDefault", unit.isdefault);
			cv.put("ModifiedOn", unit.modifiedon);
			cv.put("ActiveStatus", unit.activestatus);
			DBAdapter.insertRow("Unit", cv);
		}
	}

	/** Unit conversions (ucs): each pair of units keeps one row. */
	public void getUnitConversionFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data != null && data.ucs != null && data.ucs.uc != null) {
			storeUnitConversions(data.ucs.uc);
		}
	}

	private static void storeUnitConversions(ArrayList<uc> conversions) {
		for (uc conversion : conversions) {
			DBAdapter.deleteRow("UnitConversion", "FromUnitGUID = ? AND ToUnitGUID = ?",
					new String[]{String.valueOf(conversion.fromunitguid), String.valueOf(conversion.tounitguid)});
			ContentValues cv = new ContentValues();
			cv.put("FromUnitGUID", conversion.fromunitguid);
			cv.put("ToUnitGUID", conversion.tounitguid);
			cv.put("ConversionFactor", conversion.conversionfactor);
			cv.put("ActiveStatus", conversion.activestatus);
			DBAdapter.insertRow("UnitConversion", cv);
		}
	}

	/** A user setting (es): the row of its key is updated, or added when there is none. */
	public void insertSettingsDataFromServerResponse(es userSetting) {
		if (userSetting == null || userSetting.settkey == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("SettingValue", userSetting.settval);
		cv.put("Note", userSetting.notes);
		cv.put("ModifiedOn", userSetting.modifiedon);
		cv.put("ActiveStatus", userSetting.activestatus);
		if (single("SELECT SettingKey FROM UserSettings WHERE SettingKey = ?", userSetting.settkey) != null) {
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = ?", new String[]{userSetting.settkey});
		} else {
			cv.put("UserSettingID", getId("UserSettings", "UserSettingID"));
			cv.put("SettingKey", userSetting.settkey);
			DBAdapter.insertRow("UserSettings", cv);
		}
	}

	/** Organizations of a list answer (Orgs). */
	public void getOrgDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.Orgs == null || data.Orgs.Org == null) {
			return;
		}
		for (Org org : data.Orgs.Org) {
			ContentValues cv = new ContentValues();
			cv.put("OrganizationID", org.orgid);
			cv.put("OrganizationGUID", org.orgguid);
			cv.put("ParentOrganizationGUID", org.parentorgguid);
			cv.put("Name", org.orgname == null ? null : org.orgname.replace("&quot;", "'"));
			cv.put("Description", org.orgdesc);
			cv.put("OwnerUserID", org.userid);
			cv.put("IsRegistered", org.isregd);
			cv.put("CreatedOn", org.createdon);
			cv.put("ModifiedOn", org.modifiedon);
			cv.put("DownloadedOn", org.ddate);
			cv.put("ActiveStatus", org.activestatus);
			DBAdapter.insertRow("Organization", cv);
		}
	}

	/** Business units of a list answer (bus); they come from the server, so they are synced. */
	public void getBuUnitDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.bus == null || data.bus.bu == null) {
			return;
		}
		for (bu unit : data.bus.bu) {
			ContentValues cv = new ContentValues();
			cv.put("BusinessUnitID", unit.buid);
			cv.put("BusinessUnitGUID", unit.buguid);
			cv.put("Name", unit.name);
			cv.put("Description", unit.desc);
			cv.put("OrganizationGUID", unit.orgguid);
			cv.put("ParentBusinessUnitID", unit.parentbuid);
			cv.put("ParentBusinessUnitGUID", unit.parentbuid);
			cv.put("OwnerUserID", unit.userid);
			cv.put("Bill_AddressGUID", unit.billtoaddrguid);
			cv.put("Ship_AddressGUID", unit.shiptoaddrguid);
			cv.put("WebSiteUrl", unit.weburl);
			cv.put("EMailAddress", unit.emailid);
			cv.put("CurrencyID", unit.currid);
			cv.put("CreatedOn", unit.createdon);
			cv.put("ModifiedOn", unit.modifiedon);
			cv.put("DownloadedOn", unit.ddate);
			cv.put("SyncStatus", "1");
			cv.put("ActiveStatus", unit.activestatus);
			DBAdapter.insertRow("BusinessUnit", cv);
		}
	}

	/** Signature settings (sign), one row per entity and event. */
	public void getSignSettingsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.sign == null || data.sign.sgn == null) {
			return;
		}
		for (sgn setting : data.sign.sgn) {
			ContentValues cv = new ContentValues();
			cv.put("SignatureSettingId", setting.signid);
			cv.put("EntityID", setting.signentid);
			cv.put("EntityName", setting.signentname);
			cv.put("EventTypeID", setting.signeventtypeid);
			cv.put("EventTypeName", setting.signeventname);
			cv.put("ShowPrintName", setting.showpname);
			cv.put("ShowSignatureText", setting.showsigntext);
			cv.put("SignatureTextHTML", setting.signtext);
			cv.put("ShowSignatureAccept", setting.showsignacpt);
			cv.put("SignatureAcceptHTML", setting.signacpt);
			cv.put("IsSignReview", setting.issignreview);
			cv.put("CaptureLatLong", setting.capturelatlong);
			cv.put("OwnerUserGroupId", setting.owneruserid);
			cv.put("Status", setting.status);
			cv.put("CreatedBy", setting.createdby);
			cv.put("CreatedOn", setting.createdon);
			cv.put("ModifiedBy", setting.modifiedby);
			cv.put("ModifiedOn", setting.modifiedon);
			cv.put("ActiveStatus", setting.activestatus);
			DBAdapter.insertRow("SignatureSettings", cv);
		}
	}

	/** Categories of a list answer (cat), each with its image. */
	public void getCategoryDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data != null && data.cat != null && data.cat.ct != null) {
			InsertData insertData = new InsertData(context);
			for (ct category : data.cat.ct) {
				insertData.getCategoryDataFromServer(category);
			}
		}
	}

	/** The users' roles (SystemUserRoleV2s): the list replaces the stored one. */
	public void getSystemUserRoleV2DataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.SystemUserRoleV2s == null || data.SystemUserRoleV2s.SystemUserRoleV2 == null) {
			return;
		}
		DBAdapter.deleteRow("SystemUserRoleV2", null, null);
		for (SystemUserRoleV2 role : data.SystemUserRoleV2s.SystemUserRoleV2) {
			ContentValues cv = new ContentValues();
			cv.put("SystemUserRoleV2ID", role.SystemUserRoleV2ID);
			cv.put("SystemUserID", role.SystemUserID);
			cv.put("RoleID", role.RoleID);
			cv.put("ActiveStatus", role.ActiveStatus);
			cv.put("CreatedOn", role.CreatedOn);
			cv.put("CreatedBy", role.CreatedBy);
			cv.put("ModifiedOn", role.ModifiedOn);
			cv.put("ModifiedBy", role.ModifiedBy);
			cv.put("VersionNumber", role.VersionNumber);
			DBAdapter.insertRow("SystemUserRoleV2", cv);
		}
	}

	/** What each role may do on each object (RoleDetails): the list replaces the stored one. */
	public void getRoleDetailsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.RoleDetails == null || data.RoleDetails.RoleDetail == null) {
			return;
		}
		DBAdapter.deleteRow("RoleDetails", null, null);
		for (RoleDetail detail : data.RoleDetails.RoleDetail) {
			ContentValues cv = new ContentValues();
			cv.put("RoleDetailID", detail.RoleDetailID);
			cv.put("RoleID", detail.RoleID);
			cv.put("PermissionObjectID", detail.PermissionObjectID);
			cv.put("PermissionTypeID", detail.PermissionTypeID);
			cv.put("ActiveStatus", detail.ActiveStatus);
			cv.put("CreatedOn", detail.CreatedOn);
			cv.put("CreatedBy", detail.CreatedBy);
			cv.put("ModifiedOn", detail.ModifiedOn);
			cv.put("ModifiedBy", detail.ModifiedBy);
			cv.put("VersionNumber", detail.VersionNumber);
			DBAdapter.insertRow("RoleDetails", cv);
		}
	}

	public void getRoleTypesDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.RoleTypes == null || data.RoleTypes.RoleType == null) {
			return;
		}
		DBAdapter.deleteRow("RoleTypes", null, null);
		for (RoleType type : data.RoleTypes.RoleType) {
			ContentValues cv = new ContentValues();
			cv.put("RoleTypeID", type.RoleTypeID);
			cv.put("RoleName", type.RoleName);
			cv.put("RoleDesc", type.RoleDesc);
			cv.put("ActiveStatus", type.ActiveStatus);
			cv.put("CreatedOn", type.CreatedOn);
			cv.put("CreatedBy", type.CreatedBy);
			DBAdapter.insertRow("RoleTypes", cv);
		}
	}

	public void getPermissionObjectsDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.PermissionObjects == null || data.PermissionObjects.PermissionObject == null) {
			return;
		}
		DBAdapter.deleteRow("PermissionObjects", null, null);
		for (PermissionObject object : data.PermissionObjects.PermissionObject) {
			ContentValues cv = new ContentValues();
			cv.put("PermissionObjectID", object.PermissionObjectID);
			cv.put("PermissionObjectTypeID", object.PermissionObjectTypeID);
			cv.put("ObjectKey", object.ObjectKey);
			cv.put("ObjectKeyDescription", object.ObjectKeyDescription);
			cv.put("AppID", object.AppID);
			cv.put("ActiveStatus", object.ActiveStatus);
			cv.put("CreatedOn", object.CreatedOn);
			cv.put("ModifiedOn", object.ModifiedOn);
			DBAdapter.insertRow("PermissionObjects", cv);
		}
	}

	/** The auto sync schedule (autosyncsettings) replaces the user's enabled one. */
	public void getAutoSyncSettingsForDeviceDataFromServerResponse(ResponseCollection responseCollection, int index) {
		ResData data = listData(responseCollection, index);
		if (data == null || data.autosyncsettings == null || data.autosyncsettings.syncsettings == null
				|| data.autosyncsettings.syncsettings.isEmpty()) {
			return;
		}
		DBAdapter.deleteRow("AutoSyncSettings", "SystemUserID = ?", new String[]{systemUserId()});
		for (syncsettings schedule : data.autosyncsettings.syncsettings) {
			ContentValues cv = new ContentValues();
			cv.put("SystemUserID", systemUserId());
			cv.put("OwnerUserGroupID", systemUserId());
			cv.put("FrequencyInMinutes", schedule.FrequencyInMinutes);
			cv.put("StartTime", schedule.StartTime);
			cv.put("EndTime", schedule.EndTime);
			cv.put("Monday", schedule.Monday);
			cv.put("Tuesday", schedule.Tuesday);
			cv.put("Wednesday", schedule.Wednesday);
			cv.put("Thursday", schedule.Thursday);
			cv.put("Friday", schedule.Friday);
			cv.put("Saturday", schedule.Saturday);
			cv.put("Sunday", schedule.Sunday);
			cv.put("IsEnabled", "1");
			cv.put("ActiveStatus", "1");
			DBAdapter.insertRow("AutoSyncSettings", cv);
		}
	}

	/**
	 * The user's profile (User.GetProfile): the SystemUser and SystemUserRole rows are updated,
	 * or added. Values the server leaves out (such as the password) stay as they are.
	 */
	public void insertSystemUserProfile(us user) {
		if (user == null || user.uguid == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		put(cv, "SystemUserID", user.uid);
		put(cv, "LoginID", user.lid);
		put(cv, "Password", user.pwd);
		put(cv, "SecurityQuestion", user.pwdq);
		put(cv, "SecurityAnswer", user.pwda);
		put(cv, "IsBusinessOwner", user.isbuowner);
		put(cv, "OwnerUserID", user.ownerid);
		put(cv, "FirstName", user.fname);
		put(cv, "MiddleName", user.mname);
		put(cv, "LastName", user.lname);
		put(cv, "PrimaryEmailID", user.email);
		put(cv, "AlternateEmailID", user.altemail);
		put(cv, "IsRegistered", user.isregd);
		put(cv, "CreatedOn", user.createdon);
		put(cv, "ModifiedOn", user.modifiedon);
		put(cv, "DownloadOn", user.ddate);
		put(cv, "ActiveStatus", user.activestatus);
		cv.put("SyncStatus", "1");
		upsert("SystemUser", "SystemUserGUID", user.uguid, cv);
		if (user.rid != null) {
			ContentValues role = new ContentValues();
			put(role, "SystemUserID", user.uid);
			role.put("SystemUserRoleID", user.rid);
			role.put("RoleID", user.rid);
			put(role, "ActiveStatus", user.activestatus);
			upsert("SystemUserRole", "SystemUserGUID", user.uguid, role);
		}
	}

	private static void upsert(String table, String keyColumn, String key, ContentValues values) {
		if (single("SELECT " + keyColumn + " FROM " + table + " WHERE " + keyColumn + " = ?", key) != null) {
			DBAdapter.updateAllRow(table, values, keyColumn + " = ?", new String[]{key});
		} else {
			values.put(keyColumn, key);
			DBAdapter.insertRow(table, values);
		}
	}

	/**
	 * Help rows whose page is no longer on the device go, before a system file's page is saved
	 * again.
	 */
	public void DeleteHTMLInDatabase() {
		ArrayList<ArrayList<String>> help = columns(2, "SELECT HelpID, HelpContextHtml FROM Help");
		for (int i = 0; i < help.get(0).size(); i++) {
			String path = help.get(1).get(i);
			if (path == null || !new File(path).exists()) {
				DBAdapter.deleteRow("Help", "HelpID = ?", new String[]{String.valueOf(help.get(0).get(i))});
			}
		}
	}

	/** A system file's page (its fileurl), saved as helpFolder + its file name. */
	public void SaveHTMLInDatabase(file htmlFile) {
		if (htmlFile == null || htmlFile.filename == null) {
			return;
		}
		byte[] page = getByteFromUrl(htmlFile.fileurl);
		if (page != null) {
			writeFile(helpFolder, htmlFile.filename, page);
		}
	}

	/**
	 * Points each currency at its symbol image on the device (imageFolderPath + name +
	 * extension), where the currency download saves it.
	 */
	public void insertDeviceSymbolUrlIntoCurrency() {
		ArrayList<ArrayList<String>> currencies = columns(3, "SELECT CurrencyID, Name, SymbolExt FROM Currency"
				+ " WHERE SymbolExt IS NOT NULL AND SymbolExt != ''");
		for (int i = 0; i < currencies.get(0).size(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("SymbolUrl", imageFolderPath + currencies.get(1).get(i) + currencies.get(2).get(i));
			DBAdapter.updateAllRow("Currency", cv, "CurrencyID = ?", new String[]{String.valueOf(currencies.get(0).get(i))});
		}
	}

	/**
	 * After a database came from the server, its product images still name the server's files:
	 * each is fetched, saved on the device, and its row points at the saved file.
	 */
	public void insertDeviceSymbolUrlIntoStoredFileTable() {
		ArrayList<ArrayList<String>> files = columns(4, "SELECT StoredFileGUID, FileName, FileExt, FileUrl FROM StoredFile"
				+ " WHERE FileUrl LIKE 'http%'");
		for (int i = 0; i < files.get(0).size(); i++) {
			byte[] image = getByteFromUrl(files.get(3).get(i));
			if (image != null) {
				SaveImageInGallery(files.get(1).get(i), files.get(2).get(i), image);
				ContentValues cv = new ContentValues();
				cv.put("FileUrl", productImageFolderPath + files.get(1).get(i) + files.get(2).get(i));
				DBAdapter.updateAllRow("StoredFile", cv, "StoredFileGUID = ?", new String[]{files.get(0).get(i)});
			}
		}
	}

	// ------------------------------------------------------------------ uploads

	/**
	 * Sends the inventory items still to be synced: the one given, or (with a null item) those
	 * received on the purchase order given; then their new stock transactions. Returns the
	 * server's last message.
	 */
	public String uploadAllInventoryBySyncStatus(final String systemUserID, String businessOrderGUID, String inventoryItemGUID) {
		ArrayList<String> items = inventoryItemGUID != null
				? columns(1, "SELECT InventoryItemGUID FROM InventoryItems WHERE InventoryItemGUID = ? AND SyncStatus IN ('0', '2')",
						inventoryItemGUID).get(0)
				: columns(1, "SELECT InventoryItemGUID FROM InventoryItems WHERE BusinessOrderGUID = ? AND SyncStatus IN ('0', '2')",
						String.valueOf(businessOrderGUID)).get(0);
		String message = null;
		final WebService webService = new WebService(context);
		for (final String item : items) {
			JsonResponse response = sendRenewing(() -> webService.syncInventoryItemsByGUID(item, systemUserID));
			message = messageOf(response, 0);
			if (succeeded(response, 0)) {
				afterUpload("InventoryItems", "InventoryItemGUID", item, null, null, null, null, null, "UploadedOn", dateTimeToSave());
				for (final String log : columns(1, "SELECT TransLogGUID FROM TransactionLog WHERE InventoryItemGUID = ?"
						+ " AND SyncStatus = '0'", item).get(0)) {
					if (succeeded(sendRenewing(() -> webService.syncTransactionLogByGUID(log, systemUserID)), 0)) {
						afterUpload("TransactionLog", "TransLogGUID", log, null, null, null, null, null, "UploadedOn", dateTimeToSave());
					}
				}
			} else if ("300".equals(errorCode(response, 0))) {
				setSyncStatus("InventoryItems", "InventoryItemGUID = ?", "2", item);
			}
		}
		return message;
	}

	/**
	 * Sends the product (with its units, categories and images) when it has changes. Returns the
	 * server's message; null when there was nothing to send.
	 */
	public String uploadProductBySyncStatus(final String systemUserID, final String productGUID) {
		if (!isPending("Product", "ProductGUID", productGUID)) {
			return null;
		}
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncProductByGUID(productGUID, systemUserID));
		if (succeeded(response, 0)) {
			Product saved = dataOf(response, 0).product;
			afterUpload("Product", "ProductGUID", productGUID, "ProductID", saved == null ? null : saved.pid,
					saved == null ? null : saved.syncstatus, "DownloadOn", saved == null ? null : saved.ddate, "UploadedOn",
					dateTimeToSave());
			setSyncStatus("ProductUnitMap", "ProductGUID = ?", "1", productGUID);
			setSyncStatus("ProductCategoryMap", "ProductGUID = ?", "1", productGUID);
			setSyncStatus("Category", "SyncStatus = '0' AND CategoryGUID IN (SELECT CategoryGUID FROM ProductCategoryMap"
					+ " WHERE ProductGUID = ?)", "1", productGUID);
			if (single("SELECT StoredFileGUID FROM StoredFile WHERE FileObjectGUID = ? AND SyncStatus = '0'", productGUID) != null
					&& succeeded(sendRenewing(() -> webService.syncProductImagesByProductGUID(productGUID, systemUserID)), 0)) {
				setSyncStatus("StoredFile", "FileObjectGUID = ?", "1", productGUID);
			}
		} else if ("300".equals(errorCode(response, 0))) {
			setSyncStatus("Product", "ProductGUID = ?", "2", productGUID);
		}
		return messageOf(response, 0);
	}

	/** Sends the order's status log rows not yet synced, and keeps the ids and ddates the server gives them. */
	private void uploadOrderStatusLog(final String systemUserID, final String orderGUID) {
		if (single("SELECT OrderStatusLogGUID FROM OrderStatusLog WHERE OrderGUID = ? AND SyncStatus = '0'", orderGUID) == null) {
			return;
		}
		final WebService webService = new WebService(context);
		ResData data = dataOf(sendRenewing(() -> webService.syncOrderStatusLogByGUID(orderGUID, systemUserID)), 0);
		if (data != null && data.orderstatuslog != null && data.orderstatuslog.statuslogs != null) {
			for (statuslogs log : data.orderstatuslog.statuslogs) {
				afterUpload("OrderStatusLog", "OrderStatusLogGUID", log.oslguid, "OrderStatusLogID", log.oslid,
						log.syncstatus, "DownloadOn", log.ddate, null, null);
			}
		}
	}

	/**
	 * Sends a sales order with changes: first its customer and the inventory items it sells
	 * from, then the order, then its status log. A refused stale order (ErrCode "300") is rolled
	 * back to the server's copy. Returns the server's message.
	 */
	public String uploadSalesBySyncStatus(final String systemUserID, final String salesOrderGUID) {
		if (!isPending("SalesOrder", "SalesOrderGUID", salesOrderGUID)) {
			return null;
		}
		String customerGUID = single("SELECT CustomerGUID FROM SalesOrder WHERE SalesOrderGUID = ?", salesOrderGUID);
		if (customerGUID != null && customerGUID.length() > 0) {
			uploadUnSyncedCustomer(customerGUID);
		}
		for (String item : columns(1, "SELECT InventoryItemGUID FROM SalesOrderLineItems WHERE SalesOrderGUID = ?"
				+ " AND InventoryItemGUID IS NOT NULL AND InventoryItemGUID != '' UNION SELECT InventoryItemGUID"
				+ " FROM SalesOrderLineItemInvItemMap WHERE SalesOrderGUID = ?", salesOrderGUID, salesOrderGUID).get(0)) {
			uploadAllInventoryBySyncStatus(systemUserID, null, item);
		}
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncSales(salesOrderGUID, systemUserID));
		String message = messageOf(response, 0);
		if (succeeded(response, 0)) {
			updateSalesAfterSync(response);
			String code = messageCode(response, 0);
			if (code != null && !code.equals("204") && !code.equals("701") && !code.equals("702") && !code.equals("58")) {
				uploadOrderStatusLog(systemUserID, salesOrderGUID);
			}
		} else if ("300".equals(errorCode(response, 0))) {
			deleteSalesOrderReletedEntities(salesOrderGUID);
			downloadSalesOrderAndRelatedEntities(salesOrderGUID);
			message = message + " Recent changes of this Sales order will be rolled back.";
		}
		return message;
	}

	/**
	 * Sends the purchase order with its lines and vendor contacts; once it is taken, its status log
	 * and the inventory it received, with their stock transactions. Returns [message, code,
	 * isError]: the server's message and message code after a success ("false"), its error text
	 * and code after a refusal ("true"); three nulls when no answer came.
	 */
	public ArrayList<String> uploadBussinessOrderByBussinessGUID(String businessOrderGUID, final String systemUserID) {
		final RowData order = getAllValuesFromBusinessOrderTable(businessOrderGUID);
		final ArrayList<RowData> lines = new ArrayList<RowData>();
		for (String line : getOrderLineItemGUID(businessOrderGUID).get(0)) {
			lines.add(getAllValuesFromBusinessOrderLineItem(line));
		}
		final ArrayList<RowData> contacts = new ArrayList<RowData>();
		ArrayList<ArrayList<String>> maps = columns(3, "SELECT BusinessOrderVendorContactMapGUID, ContactGUID, DownloadOn"
				+ " FROM BusinessOrderVendorContactMap WHERE BusinessOrderGUID = ? AND ActiveStatus = '1'",
				String.valueOf(businessOrderGUID));
		for (int i = 0; i < maps.get(0).size(); i++) {
			RowData contact = new RowData();
			contact.setmR1C2(maps.get(0).get(i));
			contact.setmR1C5(maps.get(1).get(i));
			contact.setmR1C6(maps.get(2).get(i));
			contacts.add(contact);
		}
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncPurchageOrderFromOrderInfo(systemUserID, lines, order, contacts));
		ArrayList<String> result = new ArrayList<String>();
		result.add(messageOf(response, 0));
		if (succeeded(response, 0)) {
			result.add(messageCode(response, 0));
			result.add("false");
			purchaseorder saved = dataOf(response, 0).purchaseorder;
			afterUpload("BusinessOrder", "BusinessOrderGUID", businessOrderGUID, null, null, null, "DownloadOn",
					saved == null ? null : saved.ddate, "UploadedOn", dateTimeToSave());
			setSyncStatus("BusinessOrderLineItemUserTrans", "BusinessOrderLineItemUserTransGUID IN (SELECT"
					+ " BusinessOrderLineItemUserTransGUID FROM BusinessOrderLineItems WHERE BusinessOrderGUID = ?)", "1",
					businessOrderGUID);
			setSyncStatus("BusinessOrderLineItems", "BusinessOrderGUID = ?", "1", businessOrderGUID);
			setSyncStatus("BusinessOrderVendorContactMap", "BusinessOrderGUID = ?", "1", businessOrderGUID);
			uploadOrderStatusLog(systemUserID, businessOrderGUID);
			uploadAllInventoryBySyncStatus(systemUserID, businessOrderGUID, null);
		} else {
			result.add(errorCode(response, 0));
			result.add(entry(response, 0) == null ? null : "true");
			if ("300".equals(errorCode(response, 0))) {
				setSyncStatus("BusinessOrder", "BusinessOrderGUID = ?", "2", businessOrderGUID);
			}
		}
		return result;
	}

	/** Every purchase order with changes, with the inventory it received. Returns the last message. */
	public String uploadAllOrderBySyncStatus(String systemUserID) {
		String message = null;
		for (String order : columns(1, "SELECT BusinessOrderGUID FROM BusinessOrder WHERE SyncStatus IN ('0', '2')"
				+ " AND ActiveStatus = '1'").get(0)) {
			message = uploadBussinessOrderByBussinessGUID(order, systemUserID).get(0);
			uploadAllInventoryBySyncStatus(systemUserID, order, null);
		}
		return message;
	}

	/**
	 * The server refused the purchase order's fulfilment (ErrCode "310"): the inventory, stock
	 * transactions and status received on the device go, and the order is taken back from the server.
	 */
	public void purchaseOrderFulfillRollback(String businessOrderGUID) {
		DBAdapter.deleteRow("TransactionLog", "BusinessOrderGUID = ? AND SyncStatus = '0'", new String[]{businessOrderGUID});
		DBAdapter.deleteRow("InventoryItems", "BusinessOrderGUID = ? AND SyncStatus = '0'", new String[]{businessOrderGUID});
		DBAdapter.deleteRow("OrderStatusLog", "OrderGUID = ? AND SyncStatus = '0' AND OrderStatusID IN ('4', '5')", new String[]{businessOrderGUID});
		downloadOrderByGUID(businessOrderGUID);
	}

	/**
	 * Sends a delete (Target.Method, such as BusinessOrder.Delete) of the entity. Returns
	 * [message, code]: the message and its code, or the error and its code ("333": not
	 * deleted); [null, null] when no answer came.
	 */
	public ArrayList<String> deleteFromService(final String target, final String method, final String systemUserID,
			final String entityGUID) {
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.deleteEntitiesFromServer(target, method, systemUserID, entityGUID));
		ArrayList<String> result = new ArrayList<String>();
		result.add(messageOf(response, 0));
		result.add(succeeded(response, 0) ? messageCode(response, 0) : errorCode(response, 0));
		return result;
	}

	/** Sends the customer with its changes. Returns the server's message. */
	public String uploadCustomerGuid(final String customerGUID, final String systemUserID) {
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncCustomerBasedonGuid(customerGUID, systemUserID));
		if (succeeded(response, 0)) {
			customer saved = dataOf(response, 0).customer;
			if (saved != null && saved.cguid != null) {
				updateCustomerAfterSync(saved);
			} else {
				setSyncStatus("Customer", "CustomerGUID = ?", "1", customerGUID);
			}
		} else if ("300".equals(errorCode(response, 0))) {
			setSyncStatus("Customer", "CustomerGUID = ?", "2", customerGUID);
		}
		return messageOf(response, 0);
	}

	/** Sends the customer, with its billing and shipping addresses, when it has changes. */
	public void uploadUnSyncedCustomer(String customerGUID) {
		if (!isPending("Customer", "CustomerGUID", customerGUID)) {
			return;
		}
		final String systemUserID = systemUserId();
		final WebService webService = new WebService(context);
		ArrayList<ArrayList<String>> addresses = columns(2, "SELECT Bill_AddressGUID, Ship_AddressGUID FROM Customer"
				+ " WHERE CustomerGUID = ?", customerGUID);
		for (ArrayList<String> column : addresses) {
			for (final String address : column) {
				if (address != null && isPending("Address", "AddressGUID", address)) {
					JsonResponse response = sendRenewing(() -> webService.syncAddress(address, "", "", systemUserID));
					if (succeeded(response, 0)) {
						updateAddressAfterSync(dataOf(response, 0).address);
					}
				}
			}
		}
		uploadCustomerGuid(customerGUID, systemUserID);
	}

	/** Every customer and address with changes. Returns the last message. */
	public String uploadAllCustomer(final String systemUserID) {
		final WebService webService = new WebService(context);
		JsonResponse addresses = sendRenewing(() -> webService.syncAllAddress(systemUserID));
		for (int i = 0; i < entryCount(addresses); i++) {
			if (succeeded(addresses, i)) {
				updateAddressAfterSync(dataOf(addresses, i).address);
			}
		}
		JsonResponse customers = sendRenewing(() -> webService.syncAllCustomerItems(systemUserID));
		String message = null;
		for (int i = 0; i < entryCount(customers); i++) {
			message = messageOf(customers, i);
			if (succeeded(customers, i)) {
				updateCustomerAfterSync(dataOf(customers, i).customer);
			}
		}
		return message;
	}

	/**
	 * Sends the vendor with its category, contacts and address (Vendor.Save_V2). Returns the
	 * server's message.
	 */
	public String uploadVendorByGUID(final String systemUserID, final String vendorGUID) {
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncAllVendor(systemUserID, vendorGUID));
		if (succeeded(response, 0)) {
			vendor saved = dataOf(response, 0).vendor;
			afterUpload("Vendor", "VendorGUID", vendorGUID, "VendorID", saved == null ? null : saved.vid,
					saved == null ? null : saved.syncstatus, "DownloadOn", saved == null ? null : saved.ddate, "UploadedOn",
					dateTimeToSave());
			setSyncStatus("Contact", "ContactGUID IN (SELECT ContactGUID FROM VendorContactMap WHERE VendorGUID = ?)", "1",
					vendorGUID);
			setSyncStatus("VendorContactMap", "VendorGUID = ?", "1", vendorGUID);
			setSyncStatus("Address", "AddressGUID IN (SELECT VendorAddressGUID FROM Vendor WHERE VendorGUID = ?)", "1",
					vendorGUID);
		} else if ("300".equals(errorCode(response, 0))) {
			setSyncStatus("Vendor", "VendorGUID = ?", "2", vendorGUID);
		}
		return messageOf(response, 0);
	}

	/** Every vendor with changes. Returns the last message. */
	public String uploadAllVendorBySyncStatus(String systemUserID) {
		String message = null;
		for (String vendorGUID : columns(1, "SELECT VendorGUID FROM Vendor WHERE SyncStatus IN ('0', '2')"
				+ " AND ActiveStatus = '1'").get(0)) {
			message = uploadVendorByGUID(systemUserID, vendorGUID);
		}
		return message;
	}

	/** Every contact type with changes. */
	public void uploadAllContactType(final String systemUserID) {
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncAllContactType(systemUserID));
		for (int i = 0; i < entryCount(response); i++) {
			if (succeeded(response, i)) {
				updatectypeAfterSync(dataOf(response, i).ctype);
			}
		}
	}

	/** Every vendor category with changes. */
	public void UploadAllVendorCategory(final String systemUserID) {
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncAllVendorCategory(systemUserID));
		for (int i = 0; i < entryCount(response); i++) {
			if (succeeded(response, i)) {
				updateVendorCategoryAfterSync(dataOf(response, i).vc);
			}
		}
	}

	/** Sends the category with its image when it has changes. Returns the server's message. */
	public String syncAllCategory(final String categoryGUID, final String systemUserID) {
		if (!isPending("Category", "CategoryGUID", categoryGUID)) {
			return null;
		}
		final ArrayList<ArrayList<String>> category = columns(5, "SELECT Name, ImageUrl, Description, DownloadOn, ImageExt"
				+ " FROM Category WHERE CategoryGUID = ?", categoryGUID);
		final WebService webService = new WebService(context);
		JsonResponse response = sendRenewing(() -> webService.syncNewCategory(categoryGUID, category.get(0).get(0),
				category.get(1).get(0), category.get(2).get(0), category.get(3).get(0), systemUserID, category.get(4).get(0)));
		if (succeeded(response, 0)) {
			category saved = dataOf(response, 0).category;
			if (saved != null && saved.cguid != null) {
				updateCategoryAfterSync(saved);
			} else {
				setSyncStatus("Category", "CategoryGUID = ?", "1", categoryGUID);
			}
		} else if ("300".equals(errorCode(response, 0))) {
			setSyncStatus("Category", "CategoryGUID = ?", "2", categoryGUID);
		}
		return messageOf(response, 0);
	}

	/** Sends the stored file of the type (display settings: "10") and marks it synced. */
	public void uploadDisplaysettingXmlFile(final String storedFileTypeID, final String systemUserID) {
		final WebService webService = new WebService(context);
		if (succeeded(sendRenewing(() -> webService.syncDisplaySettingXmlFile(storedFileTypeID, systemUserID)), 0)) {
			setSyncStatus("StoredFile", "StroredFileTypeID = ?", "1", storedFileTypeID);
		}
	}

	/** Sends the error log's new rows; the rows the server took are marked synced. */
	public void uploadErrorLog() {
		final WebService webService = new WebService(context);
		ResData data = dataOf(sendRenewing(() -> webService.ErrorLogSending()), 0);
		if (data != null && data.errorlogs != null && data.errorlogs.errorlog != null) {
			InsertData insertData = new InsertData(context);
			for (Errorlog log : data.errorlogs.errorlog) {
				insertData.updateAfterResponseErrorLog(log);
			}
		}
	}

	/**
	 * The customer's [billing, shipping] address GUIDs for the sales order ("" when missing);
	 * the addresses go to the server with the order's customer.
	 */
	public ArrayList<String> uploadSalesBillingShippingAddressGuid(String customerGUID) {
		ArrayList<ArrayList<String>> addresses = columns(2, "SELECT Bill_AddressGUID, Ship_AddressGUID FROM Customer"
				+ " WHERE CustomerGUID = ?", String.valueOf(customerGUID));
		ArrayList<String> result = new ArrayList<String>();
		for (ArrayList<String> column : addresses) {
			result.add(column.isEmpty() || column.get(0) == null ? "" : column.get(0));
		}
		return result;
	}

	/**
	 * The deletes made while offline (DeletedRecordLog), each sent with its entity's delete;
	 * those the server took are marked synced.
	 */
	private void uploadDeletedRecords(final String systemUserID) {
		ArrayList<ArrayList<String>> deleted = columns(3, "SELECT DeletedRecordLogID, ObjectGUID, ObjectType FROM"
				+ " DeletedRecordLog WHERE SyncStatus = '0' AND ActiveStatus = '1'");
		final WebService webService = new WebService(context);
		for (int i = 0; i < deleted.get(0).size(); i++) {
			final String guid = deleted.get(1).get(i);
			final String type = String.valueOf(deleted.get(2).get(i));
			ServerCall call;
			switch (type) {
				case "Product": call = () -> webService.deleteProduct(guid, systemUserID); break;
				case "Category": call = () -> webService.deleteCategory(guid, systemUserID); break;
				case "InventoryItems": call = () -> webService.deleteInventoryItems(guid, systemUserID); break;
				case "Customer": call = () -> webService.deleteCustomer(guid, systemUserID); break;
				case "Address": call = () -> webService.deleteAddress(guid, systemUserID); break;
				case "Vendor": call = () -> webService.deleteVendor(guid, systemUserID); break;
				case "VendorCategory": call = () -> webService.deleteVendorCategory(guid, systemUserID); break;
				case "Contact": call = () -> webService.deleteContact(systemUserID, guid); break;
				case "VendorContactMap": call = () -> webService.deleteVendorContactMap(guid, systemUserID); break;
				case "ContactType": call = () -> webService.deleteContactType(systemUserID, guid); break;
				case "Payment": call = () -> webService.deletePayment(guid,
						single("SELECT EntityGUID FROM PaymentEntityMap WHERE PaymentGUID = ?", guid), systemUserID); break;
				case "SalesOrder": call = () -> webService.deleteEntitiesFromServer("SalesOrder", "Delete", systemUserID, guid); break;
				case "SalesOrderLineItems": call = () -> webService.deleteEntitiesFromServer("SalesOrderLineItems", "Delete_V2",
						systemUserID, guid); break;
				default: continue;
			}
			if (succeeded(sendRenewing(call), 0)) {
				setSyncStatus("DeletedRecordLog", "DeletedRecordLogID = ?", "1", deleted.get(0).get(i));
			}
		}
	}

	/**
	 * Sends everything changed on the device, entity by entity in the order the server needs them
	 * (categories, contact types, vendor categories, vendors, customers, products, purchase
	 * orders, inventory, sales orders, payments, offline deletes). A row the server refuses as
	 * stale is taken back from the server. Returns the messages of the refusals.
	 */
	public ArrayList<String> uploadAll() {
		final String systemUserID = systemUserId();
		ArrayList<String> errors = new ArrayList<String>();
		for (String guid : columns(1, "SELECT CategoryGUID FROM Category WHERE ActiveStatus = '1' AND SyncStatus = '0'").get(0)) {
			note(errors, syncAllCategory(guid, systemUserID), "Category", "CategoryGUID", guid);
			if ("2".equals(single("SELECT SyncStatus FROM Category WHERE CategoryGUID = ?", guid))) {
				downloadCategoryByGUID(guid);
			}
		}
		uploadAllContactType(systemUserID);
		downloadContactTypeGetList();
		UploadAllVendorCategory(systemUserID);
		downloadVendorCategoryGetList();
		for (String guid : columns(1, "SELECT VendorGUID FROM Vendor WHERE ActiveStatus = '1' AND SyncStatus = '0'").get(0)) {
			note(errors, uploadVendorByGUID(systemUserID, guid), "Vendor", "VendorGUID", guid);
			if ("2".equals(single("SELECT SyncStatus FROM Vendor WHERE VendorGUID = ?", guid))) {
				vendorConfilictDownload(guid);
			}
		}
		for (String guid : columns(1, "SELECT CustomerGUID FROM Customer WHERE ActiveStatus = '1' AND SyncStatus = '0'").get(0)) {
			uploadUnSyncedCustomer(guid);
			if ("2".equals(single("SELECT SyncStatus FROM Customer WHERE CustomerGUID = ?", guid))) {
				errors.add("Customer " + guid);
				downloadCustmorByGUID(guid);
			}
		}
		for (String guid : columns(1, "SELECT ProductGUID FROM Product WHERE ActiveStatus = '1' AND SyncStatus = '0'").get(0)) {
			note(errors, uploadProductBySyncStatus(systemUserID, guid), "Product", "ProductGUID", guid);
			if ("2".equals(single("SELECT SyncStatus FROM Product WHERE ProductGUID = ?", guid))) {
				downloadProductAndRelatedEntities(guid);
			}
		}
		for (String guid : columns(1, "SELECT BusinessOrderGUID FROM BusinessOrder WHERE ActiveStatus = '1' AND SyncStatus = '0'").get(0)) {
			ArrayList<String> result = uploadBussinessOrderByBussinessGUID(guid, systemUserID);
			if ("true".equals(result.get(2))) {
				errors.add(result.get(0));
			}
			uploadAllInventoryBySyncStatus(systemUserID, guid, null);
			if ("2".equals(single("SELECT SyncStatus FROM BusinessOrder WHERE BusinessOrderGUID = ?", guid))) {
				downloadOrderAndRelatedEntities(guid, single("SELECT VendorGUID FROM BusinessOrder WHERE BusinessOrderGUID = ?", guid));
			}
		}
		for (String guid : columns(1, "SELECT InventoryItemGUID FROM InventoryItems WHERE ActiveStatus = '1' AND SyncStatus = '0'").get(0)) {
			note(errors, uploadAllInventoryBySyncStatus(systemUserID, null, guid), "InventoryItems", "InventoryItemGUID", guid);
		}
		for (String guid : columns(1, "SELECT SalesOrderGUID FROM SalesOrder WHERE ActiveStatus = '1' AND SyncStatus = '0'").get(0)) {
			note(errors, uploadSalesBySyncStatus(systemUserID, guid), "SalesOrder", "SalesOrderGUID", guid);
		}
		final WebService webService = new WebService(context);
		JsonResponse payments = sendRenewing(() -> webService.syncAllAddPayment(systemUserID));
		for (int i = 0; i < entryCount(payments); i++) {
			if (succeeded(payments, i)) {
				updatePaymentAfterSync(dataOf(payments, i).payment);
			}
		}
		uploadDeletedRecords(systemUserID);
		return errors;
	}

	/** Keeps the message of a row that the server did not take or did not answer for (it is still not synced). */
	private static void note(ArrayList<String> errors, String message, String table, String guidColumn, String guid) {
		if (!"1".equals(single("SELECT SyncStatus FROM " + table + " WHERE " + guidColumn + " = ?", guid))) {
			errors.add(message != null ? message : table + " " + guid);
		}
	}

	// ------------------------------------------------------------------ downloads

	/** How changes are asked for: "DownloadByLastdate" (the default) or "DownloadBySpecificdate". */
	public String downloadType() {
		return PreferenceConnector.readString(context, "downloadType", "DownloadByLastdate");
	}

	/**
	 * The date to ask changes from: the time of the last sync (UserSettings LastSyncDateTime,
	 * which the settings screen clears before its first full download); "" asks for everything.
	 * It is the same for every list and every page of one sync, so that the pages do not shift.
	 */
	public String getminDownloadDate(String target) {
		String lastSync = single("SELECT SettingValue FROM UserSettings WHERE SettingKey = ?", "LastSyncDateTime");
		return lastSync == null ? "" : lastSync;
	}

	/**
	 * Stores one list of the server's answer (GetList / GetList_TL), as its target reads it.
	 * Returns how many records it held.
	 */
	private int storeList(String target, ResData data, String transTime) {
		if (data == null) {
			return 0;
		}
		InsertData insertData = new InsertData(context);
		int count = 0;
		if (target.equalsIgnoreCase("Product") && data.pds != null && data.pds.pd != null) {
			for (pd product : data.pds.pd) {
				insertProduct(product, transTime);
			}
			count = data.pds.pd.size();
		} else if (target.equalsIgnoreCase("UnitConversion") && data.ucs != null && data.ucs.uc != null) {
			storeUnitConversions(data.ucs.uc);
			count = data.ucs.uc.size();
		} else if (target.equalsIgnoreCase("Category") && data.cat != null && data.cat.ct != null) {
			for (ct category : data.cat.ct) {
				insertData.getCategoryDataFromServer(category);
			}
			count = data.cat.ct.size();
		} else if (target.equalsIgnoreCase("BusinessOrder") && data.bos != null && data.bos.bo != null) {
			for (bo order : data.bos.bo) {
				insertBusinessOrder(order);
			}
			count = data.bos.bo.size();
		} else if (target.equalsIgnoreCase("Vendor") && data.vendors != null && data.vendors.vendor != null) {
			for (vendor vendorEntry : data.vendors.vendor) {
				insertData.getVendorDataFromServerResponseNew(vendorEntry, transTime);
			}
			count = data.vendors.vendor.size();
		} else if (target.equalsIgnoreCase("Contact") && data.contacts != null && data.contacts.contact != null) {
			for (contact contactEntry : data.contacts.contact) {
				insertData.getContactDataFromServerResponseNew(contactEntry, transTime);
			}
			count = data.contacts.contact.size();
		} else if (target.equalsIgnoreCase("ContactType") && data.cts != null && data.cts.ctype != null) {
			for (ctype type : data.cts.ctype) {
				insertData.getContactTypeDetailsFromServerResponseNew(type, transTime);
			}
			count = data.cts.ctype.size();
		} else if (target.equalsIgnoreCase("InventoryItems") && data.invitems != null && data.invitems.invitem != null) {
			for (invitem item : data.invitems.invitem) {
				insertInventoryItem(insertData, item);
			}
			count = data.invitems.invitem.size();
		} else if (target.equalsIgnoreCase("SalesOrder") && data.sod != null && data.sod.so != null) {
			for (so order : data.sod.so) {
				insertSalesOrder(insertData, order, transTime);
			}
			count = data.sod.so.size();
		} else if (target.equalsIgnoreCase("Customer") && data.customers != null && data.customers.customer != null) {
			for (customer customerEntry : data.customers.customer) {
				insertData.getCustomerDataFromServerResponseNew(customerEntry, transTime);
			}
			count = data.customers.customer.size();
		} else if (target.equalsIgnoreCase("Address") && data.addr != null && data.addr.ad != null) {
			for (ad address : data.addr.ad) {
				insertData.getAddressDataFromServerResponse(address);
			}
			count = data.addr.ad.size();
		} else if (target.equalsIgnoreCase("TransactionLog") && data.translogs != null && data.translogs.translog != null) {
			for (translog log : data.translogs.translog) {
				insertData.getTransLogDataFromServerResponseNew(log, transTime);
			}
			count = data.translogs.translog.size();
		} else if (target.equalsIgnoreCase("DeviceFilterSettings") && data.dfs != null && data.dfs.df != null) {
			for (df filter : data.dfs.df) {
				insertData.insertDeviceFilterDetails(filter);
			}
			count = data.dfs.df.size();
		} else if (target.equalsIgnoreCase("VendorCategory") && data.vcs != null && data.vcs.vc != null) {
			for (vc category : data.vcs.vc) {
				insertData.getVendorCategoryFromServerResponse(category);
			}
			count = data.vcs.vc.size();
		} else if (target.equalsIgnoreCase("User") && data.ues != null && data.ues.es != null) {
			for (es setting : data.ues.es) {
				insertSettingsDataFromServerResponse(setting);
			}
			count = data.ues.es.size();
		} else if (target.equalsIgnoreCase("SystemFile") && data.sysfiles != null && data.sysfiles.file != null) {
			for (file systemFile : data.sysfiles.file) {
				insertData.insertSystemFileDetails(systemFile);
			}
			count = data.sysfiles.file.size();
		}
		return count;
	}

	/** A purchase order with its lines, their transactions and its vendor contacts. */
	private void insertBusinessOrder(bo order) {
		InsertData insertData = new InsertData(context);
		insertData.getBusinessOrderDataFromServerResponse(order);
		if (order.bolineitems != null && order.bolineitems.bol != null) {
			for (bol line : order.bolineitems.bol) {
				insertData.insertBusinessOrderLineItemsDetails(line, order.boguid, order.boid);
				if (line.bolineitemusertrans != null && line.bolineitemusertrans.bolut != null) {
					for (bolut userTrans : line.bolineitemusertrans.bolut) {
						insertData.insertBusinessOrderLineItemUserTransDetails(userTrans);
					}
				}
			}
		}
		if (order.bovendorcontactmaps != null && order.bovendorcontactmaps.bovcm != null) {
			for (bovcm map : order.bovendorcontactmaps.bovcm) {
				insertIntoBusinessOrderVendorContactMapForDownload(map);
			}
		}
	}

	/** A sales order with its lines, their transaction and inventory map. */
	private void insertSalesOrder(InsertData insertData, so order, String transTime) {
		if (transTime != null) {
			insertData.getSalesOrderDataFromServerResponseNew(order, transTime);
		} else {
			insertData.getSalesOrderDataFromServerResponse(order);
		}
		if (order.solineitems != null && order.solineitems.sol != null) {
			for (sol line : order.solineitems.sol) {
				insertData.getSalesOrderLineItemsDataFromServerResponse(line);
				if (line.solineitemusertrans != null && line.solineitemusertrans.solut != null
						&& !line.solineitemusertrans.solut.isEmpty()) {
					insertData.getSalesOrderLineItemUserTransDataFromServerResponse(line.solineitemusertrans.solut.get(0));
				}
				if (line.solinvitemsmaps != null && line.solinvitemsmaps.soliimap != null) {
					for (soliimap map : line.solinvitemsmaps.soliimap) {
						insertData.getSalesOrderLineItemInvItemMapDataFromServerResponse(map);
					}
				}
			}
		}
	}

	/** An inventory item with the stock transactions that came with it. */
	private static void insertInventoryItem(InsertData insertData, invitem item) {
		insertData.getInventoryListDataFromServerResponse(item);
		if (item.transactions != null && item.transactions.translog != null) {
			for (translog log : item.transactions.translog) {
				insertData.getTransLogDataFromServerResponse(log);
			}
		}
	}

	/**
	 * Downloads the target's list page by page from the page given, until the server says it is
	 * complete (DownloadStatus "4"). Returns the error text that stopped it; null when it
	 * finished.
	 */
	private String downloadPages(final String target, int firstPage) {
		final WebService webService = new WebService(context);
		final String systemUserID = systemUserId();
		for (int page = firstPage; ; page++) {
			final int index = page;
			JsonResponse response = sendRenewing(() -> webService.getResponseAllData("GetList_TL", token(), systemUserID,
					index, target));
			if (!succeeded(response, 0)) {
				return response == null ? "No response from server." : messageOf(response, 0);
			}
			if ("405".equals(messageCode(response, 0))) {
				return null;
			}
			ResStatus status = entry(response, 0).ResStatus;
			int stored = storeList(target, dataOf(response, 0), status.TransTime);
			if (stored == 0 || status.Paging == null || status.Paging.DownloadStatus == null
					|| "4".equals(status.Paging.DownloadStatus)) {
				return null;
			}
		}
	}

	/** The rest of each list that the first page left unfinished (see syncAll). Returns the last error. */
	public String getMoreDataTest(ArrayList<String> lists) {
		String error = null;
		if (lists != null) {
			for (String target : new ArrayList<String>(lists)) {
				String stopped = downloadPages(target, 1);
				if (stopped != null) {
					error = stopped;
				}
			}
		}
		return error;
	}

	public String downloadProductData() {
		return downloadPages("Product", 0);
	}

	public String downloadBusinessOrderData() {
		return downloadPages("BusinessOrder", 0);
	}

	public String downloadInventoryData() {
		return downloadPages("InventoryItems", 0);
	}

	public String downloadSalesOrderData() {
		return downloadPages("SalesOrder", 0);
	}

	public String downloadAllCategory() {
		return downloadPages("Category", 0);
	}

	public String downloadAllVendor() {
		return downloadPages("Vendor", 0);
	}

	public String downloadAllCustomer() {
		String error = downloadPages("Address", 0);
		String customers = downloadPages("Customer", 0);
		return customers != null ? customers : error;
	}

	public void downloadContactTypeGetList() {
		downloadPages("ContactType", 0);
	}

	public void downloadVendorCategoryGetList() {
		downloadPages("VendorCategory", 0);
	}

	/** One record (X.GetListByGUID). Returns the answer, or null when it failed. */
	private JsonResponse downloadByGUID(final String target, final String guid) {
		final WebService webService = new WebService(context);
		final String systemUserID = systemUserId();
		JsonResponse response = sendRenewing(() -> webService.getResponseDataByGUID(target, "GetListByGUID", guid, token(),
				systemUserID));
		return succeeded(response, 0) ? response : null;
	}

	/** The answer's text: the server's error or message, or a note that none came. */
	private static String downloadMessage(JsonResponse response) {
		Response entry = entry(response, 0);
		if (entry == null || entry.ResStatus == null) {
			return "No response from server.";
		}
		return messageOf(response, 0);
	}

	public void downloadInvItemByGuid(String inventoryItemGUID) {
		JsonResponse response = downloadByGUID("InventoryItems", inventoryItemGUID);
		if (response != null) {
			storeList("InventoryItems", dataOf(response, 0), null);
		}
	}

	public void downloadCustmorByGUID(String customerGUID) {
		JsonResponse response = downloadByGUID("Customer", customerGUID);
		if (response != null) {
			storeList("Customer", dataOf(response, 0), entry(response, 0).ResStatus.TransTime);
		}
	}

	public void vendorConfilictDownload(String vendorGUID) {
		JsonResponse response = downloadByGUID("Vendor", vendorGUID);
		if (response != null) {
			storeList("Vendor", dataOf(response, 0), entry(response, 0).ResStatus.TransTime);
		}
	}

	public String downloadCategoryByGUID(String categoryGUID) {
		JsonResponse response = downloadByGUID("Category", categoryGUID);
		if (response != null) {
			storeList("Category", dataOf(response, 0), null);
		}
		return downloadMessage(response);
	}

	/** The purchase order alone, with its lines and vendor contacts. */
	public void downloadOrderByGUID(String businessOrderGUID) {
		JsonResponse response = downloadByGUID("BusinessOrder", businessOrderGUID);
		if (response != null) {
			storeList("BusinessOrder", dataOf(response, 0), null);
		}
	}

	/** The purchase order, its vendor and the inventory received on it. Returns the server's message. */
	public String downloadOrderAndRelatedEntities(String businessOrderGUID, String vendorGUID) {
		JsonResponse response = downloadByGUID("BusinessOrder", businessOrderGUID);
		if (response != null) {
			storeList("BusinessOrder", dataOf(response, 0), null);
			if (vendorGUID != null && vendorGUID.length() > 0) {
				vendorConfilictDownload(vendorGUID);
			}
			downloadInventoryItemData(businessOrderGUID, "1");
		}
		return downloadMessage(response);
	}

	/** As downloadOrderAndRelatedEntities, when a sales order sells what the purchase order received. */
	public String downloadOrderAndRelatedEntitiesForSalesOrder(String businessOrderGUID, String vendorGUID) {
		return downloadOrderAndRelatedEntities(businessOrderGUID, vendorGUID);
	}

	/**
	 * The inventory items of an order, with their stock transactions: orderType "1" a purchase
	 * order (the items received on it), "2" a sales order (the items it sells from).
	 */
	public void downloadInventoryItemData(final String orderGUID, final String orderType) {
		final WebService webService = new WebService(context);
		final String systemUserID = systemUserId();
		JsonResponse response = sendRenewing(() -> webService.getResponseDataByOrderTypeWithInventoryItemsAndTransactions(
				"InventoryItems", "GetListByOrderType", orderType, orderGUID, token(), systemUserID));
		ResData data = dataOf(response, 0);
		if (data != null && data.result != null) {
			InsertData insertData = new InsertData(context);
			if (data.result.invitems != null && data.result.invitems.invitem != null) {
				for (invitem item : data.result.invitems.invitem) {
					insertInventoryItem(insertData, item);
				}
			}
			if (data.result.translogs != null && data.result.translogs.translog != null) {
				for (translog log : data.result.translogs.translog) {
					insertData.getTransLogDataFromServerResponse(log);
				}
			}
		}
	}

	/** The sales order alone, with its lines. */
	public void downloadSalesOrderByGUID(String salesOrderGUID) {
		JsonResponse response = downloadByGUID("SalesOrder", salesOrderGUID);
		if (response != null) {
			storeList("SalesOrder", dataOf(response, 0), null);
		}
	}

	/** The sales order with its lines, its customer and the stock it sells. Returns the server's message. */
	public String downloadSalesOrderAndRelatedEntities(String salesOrderGUID) {
		JsonResponse response = downloadByGUID("SalesOrder", salesOrderGUID);
		if (response != null) {
			storeList("SalesOrder", dataOf(response, 0), null);
			String customerGUID = single("SELECT CustomerGUID FROM SalesOrder WHERE SalesOrderGUID = ?", salesOrderGUID);
			if (customerGUID != null && customerGUID.length() > 0) {
				downloadCustmorByGUID(customerGUID);
			}
			downloadInventoryItemData(salesOrderGUID, "2");
		}
		return downloadMessage(response);
	}

	/**
	 * The server's copy of a synced sales order replaces the device's: the local order and its
	 * lines go first, so that lines deleted on the server go too.
	 */
	public String downloadSalesOrderAndRelatedEntitiesForSynced(String salesOrderGUID) {
		if (downloadByGUID("SalesOrder", salesOrderGUID) == null) {
			return downloadMessage(null);
		}
		deleteSalesOrderReletedEntities(salesOrderGUID);
		return downloadSalesOrderAndRelatedEntities(salesOrderGUID);
	}

	public String downloadSalesOrderAndRelatedEntitiesForSyncedForDeleteLineItem(String salesOrderGUID) {
		return downloadSalesOrderAndRelatedEntitiesForSynced(salesOrderGUID);
	}

	/** The product with its category maps, and the categories it is in that the device lacks. */
	public String downloadProductAndRelatedEntities(String productGUID) {
		JsonResponse response = downloadByGUID("Product", productGUID);
		if (response != null) {
			storeList("Product", dataOf(response, 0), null);
			for (String category : columns(1, "SELECT m.CategoryGUID FROM ProductCategoryMap m LEFT JOIN Category c"
					+ " ON c.CategoryGUID = m.CategoryGUID WHERE m.ProductGUID = ? AND c.CategoryGUID IS NULL", productGUID).get(0)) {
				downloadCategoryByGUID(category);
			}
		}
		return downloadMessage(response);
	}

	// ------------------------------------------------------------------ deleted lists

	/** The targets of the deleted lists (as WebService.getAllDeleteListFromServer asks for them). */
	private static final String[] DELETED_LIST_TARGETS = {"Product", "BusinessOrder", "SalesOrder", "InventoryItems",
			"Category", "Customer", "Vendor", "Payment"};

	/**
	 * Removes from the device what a deleted list names. The list comes in the same field as the
	 * target's own list (pds, bos, sod, invitems, cat, customers, vendors, pays).
	 */
	private void deleteListed(String target, ResData data) {
		if (data == null) {
			return;
		}
		ArrayList<String> guids = new ArrayList<String>();
		if (target.equals("Product") && data.pds != null && data.pds.pd != null) {
			for (pd product : data.pds.pd) {
				guids.add(product.pguid);
			}
		} else if (target.equals("BusinessOrder") && data.bos != null && data.bos.bo != null) {
			for (bo order : data.bos.bo) {
				guids.add(order.boguid);
			}
		} else if (target.equals("SalesOrder") && data.sod != null && data.sod.so != null) {
			for (so order : data.sod.so) {
				guids.add(order.soguid);
			}
		} else if (target.equals("InventoryItems") && data.invitems != null && data.invitems.invitem != null) {
			for (invitem item : data.invitems.invitem) {
				guids.add(item.invitemguid);
			}
		} else if (target.equals("Category") && data.cat != null && data.cat.ct != null) {
			for (ct category : data.cat.ct) {
				guids.add(category.cguid);
			}
		} else if (target.equals("Customer") && data.customers != null && data.customers.customer != null) {
			for (customer customerEntry : data.customers.customer) {
				guids.add(customerEntry.cguid);
			}
		} else if (target.equals("Vendor") && data.vendors != null && data.vendors.vendor != null) {
			for (vendor vendorEntry : data.vendors.vendor) {
				guids.add(vendorEntry.vendorguid != null ? vendorEntry.vendorguid : vendorEntry.vguid);
			}
		} else if (target.equals("Payment") && data.pays != null && data.pays.pay != null) {
			for (pay payment : data.pays.pay) {
				guids.add(payment.payguid);
			}
		}
		for (String guid : guids) {
			if (guid != null) {
				deleteLocally(target, guid);
			}
		}
	}

	private void deleteLocally(String target, String guid) {
		String[] args = {guid};
		switch (target) {
			case "Product":
				DBAdapter.deleteRow("ProductUnitMap", "ProductGUID = ?", args);
				DBAdapter.deleteRow("ProductCategoryMap", "ProductGUID = ?", args);
				DBAdapter.deleteRow("StoredFile", "FileObjectGUID = ?", args);
				DBAdapter.deleteRow("Product", "ProductGUID = ?", args);
				break;
			case "BusinessOrder":
				DBAdapter.deleteRow("BusinessOrderLineItemUserTrans", "BusinessOrderLineItemUserTransGUID IN (SELECT"
						+ " BusinessOrderLineItemUserTransGUID FROM BusinessOrderLineItems WHERE BusinessOrderGUID = ?)", args);
				DBAdapter.deleteRow("BusinessOrderLineItems", "BusinessOrderGUID = ?", args);
				DBAdapter.deleteRow("BusinessOrderVendorContactMap", "BusinessOrderGUID = ?", args);
				DBAdapter.deleteRow("BusinessOrder", "BusinessOrderGUID = ?", args);
				break;
			case "SalesOrder":
				deleteSalesOrderReletedEntities(guid);
				break;
			case "InventoryItems":
				DBAdapter.deleteRow("InventoryItems", "InventoryItemGUID = ?", args);
				break;
			case "Category":
				DBAdapter.deleteRow("ProductCategoryMap", "CategoryGUID = ?", args);
				DBAdapter.deleteRow("Category", "CategoryGUID = ?", args);
				break;
			case "Customer":
				DBAdapter.deleteRow("Customer", "CustomerGUID = ?", args);
				break;
			case "Vendor":
				DBAdapter.deleteRow("VendorContactMap", "VendorGUID = ?", args);
				DBAdapter.deleteRow("Vendor", "VendorGUID = ?", args);
				break;
			case "Payment":
				DBAdapter.deleteRow("PaymentEntityMap", "PaymentGUID = ?", args);
				DBAdapter.deleteRow("Payment", "PaymentGUID = ?", args);
				break;
			default:
				break;
		}
	}

	/** One target's deleted list (X.GetDeletedList since its last download). Returns the server's message. */
	private String getDeletedList(final String target) {
		final WebService webService = new WebService(context);
		final String systemUserID = systemUserId();
		final String orgGUID = DBAdapter.getORGGUID();
		JsonResponse response = sendRenewing(() -> webService.deleteEntitiesFromServer(target, "GetDeletedList", systemUserID,
				orgGUID));
		if (!"405".equals(messageCode(response, 0))) {
			deleteListed(target, dataOf(response, 0));
		}
		return downloadMessage(response);
	}

	/** Every deleted list, in one request; what they name is removed from the device. */
	public void getDeletedList() {
		final WebService webService = new WebService(context);
		final String systemUserID = systemUserId();
		JsonResponse response = sendRenewing(() -> webService.getAllDeleteListFromServer(systemUserID));
		for (int i = 0; i < entryCount(response) && i < DELETED_LIST_TARGETS.length; i++) {
			if (!"405".equals(messageCode(response, i))) {
				deleteListed(DELETED_LIST_TARGETS[i], dataOf(response, i));
			}
		}
	}

	public String getProductDeletedList() {
		return getDeletedList("Product");
	}

	public String getBusinessOrderDeletedList() {
		return getDeletedList("BusinessOrder");
	}

	public String getSalesOrderDeletedList() {
		return getDeletedList("SalesOrder");
	}

	public String getInventoryDeletedList() {
		return getDeletedList("InventoryItems");
	}

	public String getCategoryDeletedList() {
		return getDeletedList("Category");
	}

	public String getCustomerDeletedList() {
		return getDeletedList("Customer");
	}

	public String getVendorDeletedList() {
		return getDeletedList("Vendor");
	}

	// ------------------------------------------------------------------ the whole sync

	/** The lists the full sync downloads, in the order the settings screen's first download asks for them. */
	private static final String[] SYNC_LISTS = {"Product", "UnitConversion", "Category", "BusinessOrder", "Vendor", "Contact",
			"ContactType", "InventoryItems", "SalesOrder", "Customer", "Address", "TransactionLog", "DeviceFilterSettings",
			"VendorCategory", "User", "SystemFile"};

	/** The lists that are paged; those the first page leaves unfinished are returned by syncAll. */
	private static final String[] PAGED_LISTS = {"Product", "Category", "BusinessOrder", "InventoryItems", "SalesOrder"};

	/**
	 * The full two-way sync: everything changed on the device goes up (uploadAll), then the first
	 * page of every list comes down, then the deleted lists. Returns the paged lists still to be
	 * fetched, for getMoreDataTest; empty when all came.
	 */
	public ArrayList<String> syncAll() {
		ArrayList<String> unfinished = new ArrayList<String>();
		uploadAll();
		final WebService webService = new WebService(context);
		final String systemUserID = systemUserId();
		JsonResponse response = sendRenewing(() -> webService.getResponseAllData("GetList_TL", token(), systemUserID, 0, SYNC_LISTS));
		if (succeeded(response, 0)) {
			// The callers store this as LastSyncDateTime, the date the next download starts from.
			com.cyreto.goodsorder.UserSettings.transDate = entry(response, 0).ResStatus.TransTime;
			for (int i = 0; i < SYNC_LISTS.length && i < entryCount(response); i++) {
				if (!succeeded(response, i) || "405".equals(messageCode(response, i))) {
					continue;
				}
				ResStatus status = entry(response, i).ResStatus;
				storeList(SYNC_LISTS[i], dataOf(response, i), status.TransTime);
				for (String paged : PAGED_LISTS) {
					if (paged.equals(SYNC_LISTS[i]) && status.Paging != null && status.Paging.DownloadStatus != null
							&& !"4".equals(status.Paging.DownloadStatus)) {
						unfinished.add(paged);
					}
				}
			}
		}
		getDeletedList();
		return unfinished;
	}
}
