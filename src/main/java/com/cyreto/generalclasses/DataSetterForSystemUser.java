/*
 * Keeps user, organisation, package, unit, currency, time zone and other settings in static String
 * fields, so any part of the process can read a value once another part has set it. Every accessor
 * is a direct read or write of one static field with no validation or conversion. Values come back
 * exactly as stored and are null until set. The numbered uR1C accessors map one-to-one onto the
 * userField slots with the same number.
 */
package com.cyreto.generalclasses;

/**
 * Every member is static, so the class is used through its name and all callers share one copy of
 * each value.
 */
public class DataSetterForSystemUser {
	private static String userName;
	private static String pasWord;
	private static String countryCode;
	private static String orgName;
	private static String buName;
	private static String locname;

	/**
	 * Package id, name, price and currency are four independent slots; setting one leaves the
	 * others as they were.
	 */
	public static String getPkgId() {
		return pkgId;
	}

	public static void setPkgId(String pkgId) {
		DataSetterForSystemUser.pkgId = pkgId;
	}

	public static String getPkgName() {
		return pkgName;
	}

	public static void setPkgName(String pkgName) {
		DataSetterForSystemUser.pkgName = pkgName;
	}

	/**
	 * Price comes back as the stored String, so any arithmetic needs the caller to parse it first,
	 * and a null means it was never set.
	 */
	public static String getPkgPrice() {
		return pkgPrice;
	}

	public static void setPkgPrice(String pkgPrice) {
		DataSetterForSystemUser.pkgPrice = pkgPrice;
	}

	public static String getPkgCurrency() {
		return pkgCurrency;
	}

	public static void setPkgCurrency(String pkgCurrency) {
		DataSetterForSystemUser.pkgCurrency = pkgCurrency;
	}

	/**
	 * Declared after the accessors that use them, which Java allows for fields; like every field
	 * here they start as null.
	 */
	private static String pkgId;
	private static String pkgName;
	private static String pkgPrice;
	private static String pkgCurrency;
	private static String salesoption;
	private static String stockAdjustment;

	/**
	 * Unit id, display text and unit type id are set separately, so a caller that changes the unit
	 * must update each of them it relies on.
	 */
	private static String unitId;
	private static String unitDisplay;
	private static String unittypeId;

	/**
	 * Currency id and its display text are separate slots in the same way as the unit values.
	 */
	public static String getCurrencyId() {
		return currencyId;
	}

	public static void setCurrencyId(String currencyId) {
		DataSetterForSystemUser.currencyId = currencyId;
	}

	private static String currencyDisplay;
	private static String currencyId;
	private static String timeZoneDisplay;
	private static String timeZoneId;
	/**
	 * Kept as a String rather than a boolean, so readers compare text when they read it back.
	 */
	private static String toggleButton;
	private static String shipmentType;

	/**
	 * Eighteen numbered slots, each reached only through the uR1C accessor with the same number.
	 */
	private static String userField1;
	private static String userField2;
	private static String userField3;
	private static String userField4;
	private static String userField5;
	private static String userField6;
	private static String userField7;
	private static String userField8;
	private static String userField9;
	private static String userField10;
	private static String userField11;
	private static String userField12;
	private static String userField13;
	private static String userField14;
	private static String userField15;
	private static String userField16;
	private static String userField17;
	private static String userField18;

	/**
	 * Stored verbatim; no format, length or case is enforced.
	 */
	public static String getCountryCode() {
		return countryCode;
	}

	public static void setCountryCode(String countryCode) {
		DataSetterForSystemUser.countryCode = countryCode;
	}

	public static String getOrgName() {
		return orgName;
	}

	public static void setOrgName(String orgName) {
		DataSetterForSystemUser.orgName = orgName;
	}

	public static String getBuName() {
		return buName;
	}

	public static void setBuName(String buName) {
		DataSetterForSystemUser.buName = buName;
	}

	public static String getLocname() {
		return locname;
	}

	public static void setLocname(String locname) {
		DataSetterForSystemUser.locname = locname;
	}

	/**
	 * Sales option and stock adjustment are also plain text slots with no allowed set of values
	 * checked here.
	 */
	public static String getSalesoption() {
		return salesoption;
	}

	public static void setSalesoption(String salesoption) {
		DataSetterForSystemUser.salesoption = salesoption;
	}

	public static String getStockAdjustment() {
		return stockAdjustment;
	}

	public static void setStockAdjustment(String stockAdjustment) {
		DataSetterForSystemUser.stockAdjustment = stockAdjustment;
	}

	public static String getUnitDisplay() {
		return unitDisplay;
	}

	public static void setUnitDisplay(String unitDisplay) {
		DataSetterForSystemUser.unitDisplay = unitDisplay;
	}

	public static String getUnitId() {
		return unitId;
	}

	public static void setUnitId(String unitId) {
		DataSetterForSystemUser.unitId = unitId;
	}

	public static String getUnittypeId() {
		return unittypeId;
	}

	public static void setUnittypeId(String unittypeId) {
		DataSetterForSystemUser.unittypeId = unittypeId;
	}

	public static String getCurrencyDisplay() {
		return currencyDisplay;
	}

	public static void setCurrencyDisplay(String currencyDisplay) {
		DataSetterForSystemUser.currencyDisplay = currencyDisplay;
	}

	/**
	 * Time zone display text and id are independent, like the currency pair.
	 */
	public static String getTimeZoneDisplay() {
		return timeZoneDisplay;
	}

	public static void setTimeZoneDisplay(String timeZoneDisplay) {
		DataSetterForSystemUser.timeZoneDisplay = timeZoneDisplay;
	}

	public static String getTimeZoneId() {
		return timeZoneId;
	}

	public static void setTimeZoneId(String timeZoneId) {
		DataSetterForSystemUser.timeZoneId = timeZoneId;
	}

	public static String getToggleButton() {
		return toggleButton;
	}

	public static void setToggleButton(String toggleButton) {
		DataSetterForSystemUser.toggleButton = toggleButton;
	}

	/**
	 * Shipment type is a free String; any value, including null, is accepted by the setter.
	 */
	public static String getShipmentType() {
		return shipmentType;
	}

	public static void setShipmentType(String shipmentType) {
		DataSetterForSystemUser.shipmentType = shipmentType;
	}

	/**
	 * For example, setuR1C4("a") followed by getuR1C4() returns "a", while getuR1C5() is
	 * unaffected and stays null if never set.
	 */
	public static String getuR1C1() {
		return userField1;
	}

	public static void setuR1C1(String userField1) {
		DataSetterForSystemUser.userField1 = userField1;
	}

	public static String getuR1C2() {
		return userField2;
	}

	public static void setuR1C2(String userField2) {
		DataSetterForSystemUser.userField2 = userField2;
	}

	public static String getuR1C3() {
		return userField3;
	}

	public static void setuR1C3(String userField3) {
		DataSetterForSystemUser.userField3 = userField3;
	}

	public static String getuR1C4() {
		return userField4;
	}

	public static void setuR1C4(String userField4) {
		DataSetterForSystemUser.userField4 = userField4;
	}

	public static String getuR1C5() {
		return userField5;
	}

	public static void setuR1C5(String userField5) {
		DataSetterForSystemUser.userField5 = userField5;
	}

	public static String getuR1C6() {
		return userField6;
	}

	public static void setuR1C6(String userField6) {
		DataSetterForSystemUser.userField6 = userField6;
	}

	public static String getuR1C7() {
		return userField7;
	}

	public static void setuR1C7(String userField7) {
		DataSetterForSystemUser.userField7 = userField7;
	}

	public static String getuR1C8() {
		return userField8;
	}

	public static void setuR1C8(String userField8) {
		DataSetterForSystemUser.userField8 = userField8;
	}

	public static String getuR1C9() {
		return userField9;
	}

	public static void setuR1C9(String userField9) {
		DataSetterForSystemUser.userField9 = userField9;
	}

	public static String getuR1C10() {
		return userField10;
	}

	public static void setuR1C10(String userField10) {
		DataSetterForSystemUser.userField10 = userField10;
	}

	public static String getuR1C11() {
		return userField11;
	}

	public static void setuR1C11(String userField11) {
		DataSetterForSystemUser.userField11 = userField11;
	}

	public static String getuR1C12() {
		return userField12;
	}

	public static void setuR1C12(String userField12) {
		DataSetterForSystemUser.userField12 = userField12;
	}

	public static String getuR1C13() {
		return userField13;
	}

	public static void setuR1C13(String userField13) {
		DataSetterForSystemUser.userField13 = userField13;
	}

	public static String getuR1C14() {
		return userField14;
	}

	public static void setuR1C14(String userField14) {
		DataSetterForSystemUser.userField14 = userField14;
	}

	public static String getuR1C15() {
		return userField15;
	}

	public static void setuR1C15(String userField15) {
		DataSetterForSystemUser.userField15 = userField15;
	}

	public static String getuR1C16() {
		return userField16;
	}

	public static void setuR1C16(String userField16) {
		DataSetterForSystemUser.userField16 = userField16;
	}

	public static String getuR1C17() {
		return userField17;
	}

	public static void setuR1C17(String userField17) {
		DataSetterForSystemUser.userField17 = userField17;
	}

	public static String getuR1C18() {
		return userField18;
	}

	/**
	 * Last of the numbered slots; the accessors stop at 18.
	 */
	public static void setuR1C18(String userField18) {
		DataSetterForSystemUser.userField18 = userField18;
	}

}
