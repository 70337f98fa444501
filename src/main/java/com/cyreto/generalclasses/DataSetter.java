/*
 * Holds values in static fields so that one screen of the process can store a value with one call
 * and another can read it back later. Every accessor is a direct read or write of one static field
 * with no checks. The last writer wins, and a getter returns null, or the numeric default, until
 * its setter has run. Coordinates are the only values changed on the way in: they arrive as
 * doubles and are kept as strings. Lists and the shared Context list are held by reference, so
 * changes made through a list handed out by a getter are seen by every other caller.
 */
package com.cyreto.generalclasses;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * All the accessors are static and use no instance state, so callers reach them through the class
 * name rather than through an object.
 */
public class DataSetter {
	/**
	 * String slots read and written through the numbered accessors below; each stays null until
	 * its setter is called, and passing null to a setter clears it again.
	 */
	private static String field3;

	private static String field4;

	private static String field5;

	private static String field6;

	private static String field7;

	private static String field8;

	private static String field9;

	private static String field10;

	private static String field11;

	private static String field12;

	private static String field13;

	private static String field14;

	private static String field15;

	private static String field16;

	private static String field17;

	private static String field18;

	private static String field19;

	private static String field20;

	private static String field21;

	private static String field22;

	private static String field23;

	private static String field24;

	private static String field25;

	private static String field26;

	private static String field31;

	private static String field32;

	private static String field33;

	private static String field34;

	private static String field35;

	private static String field36;

	private static String field37;

	private static String field38;
	private static String field39;
	private static String field40;
	private static String field41;
	private static String field42;
	private static String field43;
	private static String field44;
	private static String field45;
	private static String field46;
	private static String field47;
	private static String field48;
	/**
	 * Read and written through setmR1C2 and getmR1C2, not through accessors named after it; it
	 * starts at 0.
	 */
	private static int priority;
	/**
	 * Backs setR1C1 and getR1C1 and starts at -1, so a caller sees -1 before any setR1C1 call
	 * rather than the int default of 0.
	 */
	private static int selectStatus = -1;
	/**
	 * Stored as text, not as a double; the "0.0" default matches what String.valueOf gives for
	 * 0.0, so an unset value and a stored zero read back the same.
	 */
	private static String latitude = "0.0";
	/**
	 * Same text form and default as latitude, and written only by setLongitude.
	 */
	private static String longitude = "0.0";
	int url;
	/**
	 * Backs setR1C0 and getR1C0; as an int it reads 0 until set.
	 */
	private static int field0;
	private static String isdefaultCatGUID;
	/**
	 * Holds whatever list the caller passed to the setter, not a copy, and is null until that
	 * setter runs.
	 */
	private static ArrayList<String> arrayListSelectedCategoryGUID;
	private static ArrayList<String> imageArrayList;

	/**
	 * Shipping and billing zip and city are four separate slots, so setting one never changes any
	 * other.
	 */
	private static String shippingZip;
	private static String shippingCity;

	private static String billingZip;
	private static String billingCity;
	private ImageView image1;

	/**
	 * False until setIsBillingChecked is called.
	 */
	private static boolean isBillingChecked;

	/**
	 * The getter and setter names differ (getBillingChecked and setIsBillingChecked), so search
	 * for both when tracing this flag.
	 */
	public static boolean getBillingChecked() {
		return DataSetter.isBillingChecked;
	}

	public static void setIsBillingChecked(boolean tempCheck_IsBillingChecked) {
		DataSetter.isBillingChecked = tempCheck_IsBillingChecked;
	}

	public static String getBillingZip() {
		return billingZip;
	}

	public static void setBillingZip(String tempBillingZip) {
		DataSetter.billingZip = tempBillingZip;
	}

	public static String getShippingZip() {
		return shippingZip;
	}

	public static void setShippingZip(String tempShippingZip) {
		DataSetter.shippingZip = tempShippingZip;
	}

	public static String getShippingCity() {
		return shippingCity;
	}

	public static void setShippingCity(String tempShippingCity) {
		DataSetter.shippingCity = tempShippingCity;
	}

	public static String getBillingCity() {
		return billingCity;
	}

	public static void setBillingCity(String tempBillingCity) {
		DataSetter.billingCity = tempBillingCity;
	}

	public static String getLatitude() {
		return latitude;
	}

	/**
	 * Converts with String.valueOf, so 12.5 is stored as "12.5" but 0.0001 becomes "1.0E-4"; code
	 * that parses getLatitude must accept that exponent form for very small or very large values.
	 */
	public static void setLatitude(double tempLatitude) {
		DataSetter.latitude = String.valueOf(tempLatitude);
	}

	public static String getLongitude() {
		return longitude;
	}

	/**
	 * Same conversion as setLatitude: -73.25 becomes "-73.25", and the earlier text is replaced,
	 * not appended to.
	 */
	public static void setLongitude(double tempLongitude) {
		DataSetter.longitude = String.valueOf(tempLongitude);
	}

	/**
	 * Unlike its neighbours this pair has no m in its name, yet it is the only way to reach
	 * field47.
	 */
	public static String getR1C47() {
		return field47;
	}

	public static void setR1C47(String field47) {
		DataSetter.field47 = field47;
	}

	/**
	 * Each numbered accessor from here to getmR1C26 reads or writes the field with the same
	 * number, with no conversion.
	 */
	public static String getmR1C23() {
		return field23;
	}

	public static void setmR1C23(String field23) {
		DataSetter.field23 = field23;
	}

	public static String getmR1C24() {
		return field24;
	}

	public static void setmR1C24(String field24) {
		DataSetter.field24 = field24;
	}

	public static String getmR1C25() {
		return field25;
	}

	public static void setmR1C25(String field25) {
		DataSetter.field25 = field25;
	}

	public static String getmR1C26() {
		return field26;
	}

	public static void setmR1C26(String field26) {
		DataSetter.field26 = field26;
	}

	/**
	 * A String despite the is prefix; it is stored and returned exactly as given and is null until
	 * set.
	 */
	public static void setisdefaultCatGUID(String isdefaultCatGUID) {
		DataSetter.isdefaultCatGUID = isdefaultCatGUID;
	}

	public static String getisdefaultCatGUID() {
		return DataSetter.isdefaultCatGUID;
	}

	/**
	 * Returns the stored list itself, so adding to or clearing the result changes what every later
	 * caller of this getter sees.
	 */
	public static ArrayList<String> getArrayListSelectedCategoryGUID() {
		return arrayListSelectedCategoryGUID;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here too; passing null empties the slot.
	 */
	public static void setArrayListSelectedCategoryGUID(
			ArrayList<String> arrayListSelectedCategoryGUID) {
		DataSetter.arrayListSelectedCategoryGUID = arrayListSelectedCategoryGUID;
	}

	public static ArrayList<String> getImageArrayList() {
		return imageArrayList;
	}

	/**
	 * Same reference behaviour as setArrayListSelectedCategoryGUID: the caller's list is kept, not
	 * copied.
	 */
	public static void setImageArrayList(ArrayList<String> imageArrayList) {
		DataSetter.imageArrayList = imageArrayList;
	}

	/**
	 * Writes selectStatus, not a field numbered 1; any int is accepted, including -1, which is
	 * also the starting value.
	 */
	public static void setR1C1(int selectStatus) {
		DataSetter.selectStatus = selectStatus;
	}

	public static int getR1C1() {
		return DataSetter.selectStatus;
	}

	/**
	 * Writes priority, which getmR1C2 below returns, or 0 if it was never set.
	 */
	public static void setmR1C2(int priority) {
		DataSetter.priority = priority;
	}

	public static int getmR1C2() {
		return DataSetter.priority;
	}

	/**
	 * From here on, each mR1C accessor numbered 3 or above reads or writes the String field of the
	 * same number: setmR1C15("x") followed by getmR1C15() returns "x".
	 */
	public static void setmR1C3(String field3) {
		DataSetter.field3 = field3;
	}

	public static String getmR1C3() {
		return DataSetter.field3;
	}

	public static void setmR1C4(String field4) {
		DataSetter.field4 = field4;
	}

	public static String getmR1C4() {
		return DataSetter.field4;
	}

	public static void setmR1C5(String field5) {
		DataSetter.field5 = field5;
	}

	public static String getmR1C5() {
		return DataSetter.field5;
	}

	public static void setmR1C6(String field6) {
		DataSetter.field6 = field6;
	}

	public static String getmR1C6() {
		return DataSetter.field6;
	}

	public static void setmR1C7(String field7) {
		DataSetter.field7 = field7;
	}

	public static String getmR1C7() {
		return DataSetter.field7;
	}

	public static void setmR1C8(String field8) {
		DataSetter.field8 = field8;
	}

	public static String getmR1C8() {
		return DataSetter.field8;
	}

	public static void setmR1C9(String field9) {
		DataSetter.field9 = field9;
	}

	public static String getmR1C9() {
		return DataSetter.field9;
	}

	public static void setmR1C10(String field10) {
		DataSetter.field10 = field10;
	}

	public static String getmR1C10() {
		return DataSetter.field10;
	}

	public static void setmR1C11(String field11) {
		DataSetter.field11 = field11;
	}

	public static String getmR1C11() {
		return DataSetter.field11;
	}

	public static void setmR1C12(String field12) {
		DataSetter.field12 = field12;
	}

	public static String getmR1C12() {
		return DataSetter.field12;
	}

	public static void setmR1C13(String field13) {
		DataSetter.field13 = field13;
	}

	public static String getmR1C13() {
		return DataSetter.field13;
	}

	public static void setmR1C14(String field14) {
		DataSetter.field14 = field14;
	}

	public static String getmR1C14() {
		return DataSetter.field14;
	}

	public static void setmR1C15(String field15) {
		DataSetter.field15 = field15;
	}

	public static String getmR1C15() {
		return DataSetter.field15;
	}

	public static void setmR1C16(String field16) {
		DataSetter.field16 = field16;
	}

	public static String getmR1C16() {
		return DataSetter.field16;
	}

	public static void setmR1C17(String field17) {
		DataSetter.field17 = field17;
	}

	public static String getmR1C17() {
		return DataSetter.field17;
	}

	public static void setmR1C18(String field18) {
		DataSetter.field18 = field18;
	}

	public static String getmR1C18() {
		return DataSetter.field18;
	}

	public static void setmR1C19(String field19) {
		DataSetter.field19 = field19;
	}

	public static String getmR1C19() {
		return DataSetter.field19;
	}

	public static void setmR1C20(String field20) {
		DataSetter.field20 = field20;
	}

	public static String getmR1C20() {
		return DataSetter.field20;
	}

	public static void setmR1C21(String field21) {
		DataSetter.field21 = field21;
	}

	public static String getmR1C21() {
		return DataSetter.field21;
	}

	public static void setmR1C22(String field22) {
		DataSetter.field22 = field22;
	}

	public static String getmR1C22() {
		return DataSetter.field22;
	}

	/**
	 * The numbering resumes at 31 and keeps the same one-to-one mapping from accessor number to
	 * field number.
	 */
	public static String getmR1C31() {
		return field31;
	}

	public static void setmR1C31(String field31) {
		DataSetter.field31 = field31;
	}

	public static String getmR1C32() {
		return field32;
	}

	public static void setmR1C32(String field32) {
		DataSetter.field32 = field32;
	}

	public static void setmR1C33(String field33) {
		DataSetter.field33 = field33;
	}

	public static String getmR1C33() {
		return field33;
	}

	public static void setmR1C34(String field34) {
		DataSetter.field34 = field34;
	}

	public static String getmR1C34() {
		return field34;
	}

	public static void setmR1C35(String field35) {
		DataSetter.field35 = field35;
	}

	public static String getmR1C35() {
		return field35;
	}

	public static void setmR1C36(String field36) {
		DataSetter.field36 = field36;
	}

	public static String getmR1C36() {
		return field36;
	}

	public static void setmR1C37(String field37) {
		DataSetter.field37 = field37;
	}

	public static String getmR1C37() {
		return field37;
	}

	public static void setmR1C38(String field38) {
		DataSetter.field38 = field38;
	}

	public static String getmR1C38() {
		return field38;
	}

	public static void setmR1C39(String field39) {
		DataSetter.field39 = field39;
	}

	public static String getmR1C39() {
		return field39;
	}

	public static void setmR1C40(String field40) {
		DataSetter.field40 = field40;
	}

	public static String getmR1C40() {
		return field40;
	}

	public static void setmR1C41(String field41) {
		DataSetter.field41 = field41;
	}

	public static String getmR1C41() {
		return field41;
	}

	public static void setmR1C42(String field42) {
		DataSetter.field42 = field42;
	}

	public static String getmR1C42() {
		return field42;
	}

	public static void setmR1C43(String field43) {
		DataSetter.field43 = field43;
	}

	public static String getmR1C43() {
		return field43;
	}

	public static void setmR1C44(String field44) {
		DataSetter.field44 = field44;
	}

	public static String getmR1C44() {
		return field44;
	}

	public static void setmR1C45(String field45) {
		DataSetter.field45 = field45;
	}

	public static String getmR1C46() {
		return field46;
	}

	public static void setmR1C46(String field46) {
		DataSetter.field46 = field46;
	}

	/**
	 * Returns the int written by setR1C0, or 0 before any such call.
	 */
	public static int getR1C0() {
		return field0;
	}

	public static void setR1C0(int field0) {
		DataSetter.field0 = field0;
	}

	/**
	 * Created once when the class loads and public, so any code may add or remove entries; each
	 * Context stays referenced for as long as it remains in this list.
	 */
	public static ArrayList<Context> arrayListActivity = new ArrayList<Context>();

}
