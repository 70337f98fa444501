/*
 * A mutable holder for one row of values, with plain fields filled through setters and read back
 * through getters. No method computes, converts or validates anything, so each getter returns
 * exactly what its matching setter last stored, or null (0.0 for the double fields) if that setter
 * never ran. Almost every value is kept as a String, including quantities, conversion factors and
 * prices, so any arithmetic or parsing happens in calling code. A row can also hold Android view
 * and bitmap references. Three static lists are shared by every instance rather than belonging to
 * a single row.
 */
package com.cyreto.generalclasses;

import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * No constructor is declared, so instances come from the implicit no-argument one, with every
 * instance field at its default. Fields that must be present before display or saving have to be
 * set explicitly by whoever builds the row.
 */
public class RowData {
	private  String categoryName;
	/**
	 * Kept as raw text with no checks. A quantity of three is stored as whatever string the caller
	 * passed, such as "3" or "3.00", and getQty hands back that same string, so callers have to
	 * parse it and handle null or non-numeric input themselves.
	 */
	private String productName,stockId,productNumber,productGuid,upp,tpp,qty,defaultUnitGuid,unitguid,InvItemId,Pid,
			selectedUnitGuid,defaultconversionFactor,note,salesUsingInventory,lotNumber,expDate;
	/**
	 * The row keeps the widget objects themselves, not a copy or a snapshot of their state.
	 * getImage, getImage1 and getCheckbox return the exact instance passed to the setter, so
	 * changes made through that reference act on that widget.
	 */
	private ImageView image,image1;
	private CheckBox checkbox;
	/**
	 * The explicit null matches the default for an object field; geturl returns null until seturl
	 * has been called.
	 */
	private String url = null;
	private String mtrack;
	private String currencySymbol;
	private String m_ID;
	/**
	 * Each of these is a separate field with its own getmR1C/setmR1C pair. The whole suffix is the
	 * key, so mR1C2 and mR1C2119 are unrelated values, and setting one never changes the other.
	 */
	private String mR1C1,mR1C2,mR1C2119,mR1C3,mR1C4,mR1C5,mR1C7,mR1C99,mR1C79,mR1CIntItemGuid,mR1C179,mR1C189,mR1C199;
	private String mR1C6,mR1C1212,mR1C251,mR1C812,mR1C813,mR1C814;
	private String mR1C8,mR1C9, mR1C10,mR1C14;
	private String mR1C11,mR1C12,mR1C13;
	
	private String mR1C15,mR1C16,mR1C17,mR1C18,mR1C19,mR1C20, mR1C200,mR1C101,mR1C102;
	private String value;
	private String mR1C28,mR1C29,mR1C30,mR1C23,mR1C24, mR1C25, mR1C26, mR1C27,mR1C22;
	private String mR1C33,mR1C32,mR1C31;
	private Bitmap imgDataHorizental, imgData;
	private String mR1C35,mR1C36,mR1C37,productDesc,mR1C21;
	
	/**
	 * There are sixteen numbered slots in each of the mOT and OT families. Each slot has an
	 * independent getter and setter, and nothing copies values between matching numbers such as
	 * mOT3 and OT3.
	 */
	private String mOT1,mOT2,mOT3,mOT4,mOT5,mOT6,mOT7,mOT8,mOT9,mOT10,mOT11,mOT12,mOT13,mOT14,mOT15,mOT16;
	private String OT1,OT2,OT3,OT4,OT5,OT6,OT7,OT8,OT9,OT10,OT11,OT12,OT13,OT14,OT15,OT16;
	private String UPid,newPurchaseGuid;
	
	/**
	 * The TT and mTT families on the next lines follow the same pattern: sixteen independent slots
	 * each, numbered 1 to 16, with one accessor pair per slot.
	 */
	private String TT1,TT2,TT3,TT4,TT5,TT6,TT7,TT8,TT9,TT10,TT11,TT12,TT13,TT14,TT15,TT16;
	/**
	 * These static lists belong to the class, not to a row. They stay null until their static
	 * setters run, and assigning a new list replaces it for every RowData instance at once.
	 */
	private static  ArrayList<String> deletePostion;
	private static ArrayList<String> selectedCategoryGUID;
	private static ArrayList<String> selectedCategoryName;
	private  String mTT1,mTT2,mTT3,mTT4,mTT5,mTT6,mTT7,mTT8,mTT9,mTT10,mTT11,mTT12,mTT13,mTT14,mTT15,mTT16;
	
	/**
	 * These totals are strings and are entirely separate from the double totals declared below.
	 * Updating a text total does not update grand_total_price, grand_oPrice or grand_fPrice, and
	 * vice versa.
	 */
	private String final_total_pp,final_total_sp;
	private String mtv_totalpp,mtv_totalsp;
	/**
	 * Read and written only through getmgrandprice and setmgrandprice. It starts at 0.0, so an
	 * unset value cannot be told apart from a real zero total.
	 */
	private double grand_total_price;
	private String transLocation;
	/**
	 * Reached through setgrand_OPrice/getgrand_OPrice and setgrand_FPrice/getgrand_FPrice. They
	 * are independent of the text fields order_Price and fullPrice, which use the setmOPrice and
	 * setmFullPrice accessors.
	 */
	private double grand_oPrice,grand_fPrice;
	private String fullPrice;
	private String order_Price;
	public String getNewPurchaseGuid() {
		return newPurchaseGuid;
	}

	public void setNewPurchaseGuid(String newPurchaseGuid) {
		this.newPurchaseGuid = newPurchaseGuid;
	}

	public String getUnitguid() {
		return unitguid;
	}

	public void setUnitguid(String unitguid) {
		this.unitguid = unitguid;
	}


	public String getUPid() {
		return UPid;
	}

	/**
	 * The parameter name differs from the field only in letter case, so the plain assignment still
	 * writes the field without needing this.
	 */
	public void setUPid(String uPid) {
		UPid = uPid;
	}

	/**
	 * The OT accessors come in pairs, one for the m-prefixed field and one for the plain field,
	 * repeated for slots 1 through 16 down to setOT16. The same naming rule holds throughout:
	 * getmOTn reads mOTn and getOTn reads OTn.
	 */
	public String getmOT1() {
		return mOT1;
	}

	public void setmOT1(String mOT1) {
		this.mOT1 = mOT1;
	}

	public String getOT1() {
		return OT1;
	}

	public void setOT1(String oT1) {
		OT1 = oT1;
	}

	public String getmOT2() {
		return mOT2;
	}

	public void setmOT2(String mOT2) {
		this.mOT2 = mOT2;
	}

	public String getOT2() {
		return OT2;
	}

	public void setOT2(String oT2) {
		OT2 = oT2;
	}

	public String getmOT3() {
		return mOT3;
	}

	public void setmOT3(String mOT3) {
		this.mOT3 = mOT3;
	}

	public String getOT3() {
		return OT3;
	}

	public void setOT3(String oT3) {
		OT3 = oT3;
	}

	public String getmOT4() {
		return mOT4;
	}

	public void setmOT4(String mOT4) {
		this.mOT4 = mOT4;
	}

	public String getOT4() {
		return OT4;
	}

	public void setOT4(String oT4) {
		OT4 = oT4;
	}

	public String getmOT5() {
		return mOT5;
	}

	public void setmOT5(String mOT5) {
		this.mOT5 = mOT5;
	}

	public String getOT5() {
		return OT5;
	}

	public void setOT5(String oT5) {
		OT5 = oT5;
	}

	public String getmOT6() {
		return mOT6;
	}

	public void setmOT6(String mOT6) {
		this.mOT6 = mOT6;
	}

	public String getOT6() {
		return OT6;
	}

	public void setOT6(String oT6) {
		OT6 = oT6;
	}

	public String getmOT7() {
		return mOT7;
	}

	public void setmOT7(String mOT7) {
		this.mOT7 = mOT7;
	}

	public String getOT7() {
		return OT7;
	}

	public void setOT7(String oT7) {
		OT7 = oT7;
	}

	public String getmOT8() {
		return mOT8;
	}

	public void setmOT8(String mOT8) {
		this.mOT8 = mOT8;
	}

	public String getOT8() {
		return OT8;
	}

	public void setOT8(String oT8) {
		OT8 = oT8;
	}

	public String getmOT9() {
		return mOT9;
	}

	public void setmOT9(String mOT9) {
		this.mOT9 = mOT9;
	}

	public String getOT9() {
		return OT9;
	}

	public void setOT9(String oT9) {
		OT9 = oT9;
	}

	public String getmOT10() {
		return mOT10;
	}

	public void setmOT10(String mOT10) {
		this.mOT10 = mOT10;
	}

	public String getOT10() {
		return OT10;
	}

	public void setOT10(String oT10) {
		OT10 = oT10;
	}

	public String getmOT11() {
		return mOT11;
	}

	public void setmOT11(String mOT11) {
		this.mOT11 = mOT11;
	}

	public String getOT11() {
		return OT11;
	}

	public void setOT11(String oT11) {
		OT11 = oT11;
	}

	public String getmOT12() {
		return mOT12;
	}

	public void setmOT12(String mOT12) {
		this.mOT12 = mOT12;
	}

	public String getOT12() {
		return OT12;
	}

	public void setOT12(String oT12) {
		OT12 = oT12;
	}

	public String getmOT13() {
		return mOT13;
	}

	public void setmOT13(String mOT13) {
		this.mOT13 = mOT13;
	}

	public String getOT13() {
		return OT13;
	}

	public void setOT13(String oT13) {
		OT13 = oT13;
	}

	public String getmOT14() {
		return mOT14;
	}

	public void setmOT14(String mOT14) {
		this.mOT14 = mOT14;
	}

	public String getOT14() {
		return OT14;
	}

	public void setOT14(String oT14) {
		OT14 = oT14;
	}

	public String getmOT15() {
		return mOT15;
	}

	public void setmOT15(String mOT15) {
		this.mOT15 = mOT15;
	}

	public String getOT15() {
		return OT15;
	}

	public void setOT15(String oT15) {
		OT15 = oT15;
	}

	public String getmOT16() {
		return mOT16;
	}

	public void setmOT16(String mOT16) {
		this.mOT16 = mOT16;
	}

	public String getOT16() {
		return OT16;
	}

	public void setOT16(String oT16) {
		OT16 = oT16;
	}

	/**
	 * The TT accessors mirror the OT block: getmTTn/setmTTn touch mTTn and getTTn/setTTn touch
	 * TTn, for n from 1 to 16.
	 */
	public String getmTT1() {
		return mTT1;
	}

	public void setmTT1(String mTT1) {
		this.mTT1 = mTT1;
	}

	public String getTT1() {
		return TT1;
	}

	public void setTT1(String tT1) {
		TT1 = tT1;
	}

	public String getmTT2() {
		return mTT2;
	}

	public void setmTT2(String mTT2) {
		this.mTT2 = mTT2;
	}

	public String getTT2() {
		return TT2;
	}

	public void setTT2(String tT2) {
		TT2 = tT2;
	}

	public String getmTT3() {
		return mTT3;
	}

	public void setmTT3(String mTT3) {
		this.mTT3 = mTT3;
	}

	public String getTT3() {
		return TT3;
	}

	public void setTT3(String tT3) {
		TT3 = tT3;
	}

	public String getmTT4() {
		return mTT4;
	}

	public void setmTT4(String mTT4) {
		this.mTT4 = mTT4;
	}

	public String getTT4() {
		return TT4;
	}

	public void setTT4(String tT4) {
		TT4 = tT4;
	}

	public String getmTT5() {
		return mTT5;
	}

	public void setmTT5(String mTT5) {
		this.mTT5 = mTT5;
	}

	public String getTT5() {
		return TT5;
	}

	public void setTT5(String tT5) {
		TT5 = tT5;
	}

	public String getmTT6() {
		return mTT6;
	}

	public void setmTT6(String mTT6) {
		this.mTT6 = mTT6;
	}

	public String getTT6() {
		return TT6;
	}

	public void setTT6(String tT6) {
		TT6 = tT6;
	}

	public String getmTT7() {
		return mTT7;
	}

	public void setmTT7(String mTT7) {
		this.mTT7 = mTT7;
	}

	public String getTT7() {
		return TT7;
	}

	public void setTT7(String tT7) {
		TT7 = tT7;
	}

	public String getmTT8() {
		return mTT8;
	}

	public void setmTT8(String mTT8) {
		this.mTT8 = mTT8;
	}

	public String getTT8() {
		return TT8;
	}

	public void setTT8(String tT8) {
		TT8 = tT8;
	}

	public String getmTT9() {
		return mTT9;
	}

	public void setmTT9(String mTT9) {
		this.mTT9 = mTT9;
	}

	public String getTT9() {
		return TT9;
	}

	public void setTT9(String tT9) {
		TT9 = tT9;
	}

	public String getmTT10() {
		return mTT10;
	}

	public void setmTT10(String mTT10) {
		this.mTT10 = mTT10;
	}

	public String getTT10() {
		return TT10;
	}

	public void setTT10(String tT10) {
		TT10 = tT10;
	}

	public String getmTT11() {
		return mTT11;
	}

	public void setmTT11(String mTT11) {
		this.mTT11 = mTT11;
	}

	public String getTT11() {
		return TT11;
	}

	public void setTT11(String tT11) {
		TT11 = tT11;
	}

	public String getmTT12() {
		return mTT12;
	}

	public void setmTT12(String mTT12) {
		this.mTT12 = mTT12;
	}

	public String getTT12() {
		return TT12;
	}

	public void setTT12(String tT12) {
		TT12 = tT12;
	}

	public String getmTT13() {
		return mTT13;
	}

	public void setmTT13(String mTT13) {
		this.mTT13 = mTT13;
	}

	public String getTT13() {
		return TT13;
	}

	public void setTT13(String tT13) {
		TT13 = tT13;
	}

	public String getmTT14() {
		return mTT14;
	}

	public void setmTT14(String mTT14) {
		this.mTT14 = mTT14;
	}

	public String getTT14() {
		return TT14;
	}

	public void setTT14(String tT14) {
		TT14 = tT14;
	}

	public String getmTT15() {
		return mTT15;
	}

	public void setmTT15(String mTT15) {
		this.mTT15 = mTT15;
	}

	public String getTT15() {
		return TT15;
	}

	public void setTT15(String tT15) {
		TT15 = tT15;
	}

	public String getmTT16() {
		return mTT16;
	}

	public void setmTT16(String mTT16) {
		this.mTT16 = mTT16;
	}

	public String getTT16() {
		return TT16;
	}

	public void setTT16(String tT16) {
		TT16 = tT16;
	}

	/**
	 * InvItemId and Pid are capitalised fields. Their setters take lowercase parameters, so the
	 * plain assignment reaches the field, just as in setUPid.
	 */
	public String getInvItemId() {
		return InvItemId;
	}

	public void setInvItemId(String invItemId) {
		InvItemId = invItemId;
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String pid) {
		Pid = pid;
	}

	public String getSalesUsingInventory() {
		return salesUsingInventory;
	}

	public void setSalesUsingInventory(String salesUsingInventory) {
		this.salesUsingInventory = salesUsingInventory;
	}

	public String getSelectedUnitGuid() {
		return selectedUnitGuid;
	}

	public void setSelectedUnitGuid(String selectedUnitGuid) {
		this.selectedUnitGuid = selectedUnitGuid;
	}

	/**
	 * Stored as text alongside three separate unit identifiers: defaultUnitGuid, unitguid and
	 * selectedUnitGuid. Nothing in this class links them, so changing the selected unit leaves the
	 * conversion factor exactly as it was.
	 */
	public String getDefaultconversionFactor() {
		return defaultconversionFactor;
	}

	public void setDefaultconversionFactor(String defaultconversionFactor) {
		this.defaultconversionFactor = defaultconversionFactor;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getProductGuid() {
		return productGuid;
	}

	public void setProductGuid(String productGuid) {
		this.productGuid = productGuid;
	}

	public String getUpp() {
		return upp;
	}

	public void setUpp(String upp) {
		this.upp = upp;
	}

	public String getTpp() {
		return tpp;
	}

	public void setTpp(String tpp) {
		this.tpp = tpp;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getDefaultUnitGuid() {
		return defaultUnitGuid;
	}

	public void setDefaultUnitGuid(String defaultUnitGuid) {
		this.defaultUnitGuid = defaultUnitGuid;
	}


	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * This per-row setter shares its name with the static setCategoryName(ArrayList) further down,
	 * and the argument type decides which one runs. A String sets this row's categoryName, while a
	 * list replaces the shared selectedCategoryName.
	 */
	public  void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	
	
	/**
	 * Bitmaps are held by reference. Every caller of getImgData or getImgDataHorizental receives
	 * the same object that was passed in.
	 */
	public Bitmap getImgDataHorizental() {
		return imgDataHorizental;
	}

	public void setImgDataHorizental(Bitmap imgDataHorizental) {
		this.imgDataHorizental = imgDataHorizental;
	}

	public Bitmap getImgData() {
		return imgData;
	}

	public void setImgData(Bitmap imgData) {
		this.imgData = imgData;
	}

	public String getTransLocation() {
		return transLocation;
	}

	public void setTransLocation(String transLocation) {
		this.transLocation = transLocation;
	}

	/**
	 * From here on, the mR1C accessors appear in no particular numeric order. Search by the full
	 * field name rather than expecting them to be sorted.
	 */
	public String getmR1C33() {
		return mR1C33;
	}

	public void setmR1C33(String mR1C33) {
		this.mR1C33 = mR1C33;
	}

	public String getmR1C32() {
		return mR1C32;
	}

	public void setmR1C32(String mR1C32) {
		this.mR1C32 = mR1C32;
	}

	public String getmR1C31() {
		return mR1C31;
	}

	public void setmR1C31(String mR1C31) {
		this.mR1C31 = mR1C31;
	}

	public String getmR1C28() {
		return mR1C28;
	}

	public void setmR1C28(String mR1C28) {
		this.mR1C28 = mR1C28;
	}

	public String getmR1C29() {
		return mR1C29;
	}

	public void setmR1C29(String mR1C29) {
		this.mR1C29 = mR1C29;
	}

	public String getmR1C30() {
		return mR1C30;
	}

	public void setmR1C30(String mR1C30) {
		this.mR1C30 = mR1C30;
	}

	public String getmR1C23() {
		return mR1C23;
	}

	public void setmR1C23(String mR1C23) {
		this.mR1C23 = mR1C23;
	}

	public String getmR1C24() {
		return mR1C24;
	}

	public void setmR1C24(String mR1C24) {
		this.mR1C24 = mR1C24;
	}

	public String getmR1C25() {
		return mR1C25;
	}

	public void setmR1C25(String mR1C25) {
		this.mR1C25 = mR1C25;
	}

	public String getmR1C26() {
		return mR1C26;
	}

	public void setmR1C26(String mR1C26) {
		this.mR1C26 = mR1C26;
	}

	public String getmR1C27() {
		return mR1C27;
	}

	public void setmR1C27(String mR1C27) {
		this.mR1C27 = mR1C27;
	}

	public String getmR1C22() {
		return mR1C22;
	}

	public void setmR1C22(String mR1C22) {
		this.mR1C22 = mR1C22;
	}

	public String getmR1C35() {
		return mR1C35;
	}

	public void setmR1C35(String mR1C35) {
		this.mR1C35 = mR1C35;
	}

	public String getmR1C36() {
		return mR1C36;
	}

	public void setmR1C36(String mR1C36) {
		this.mR1C36 = mR1C36;
	}

	public String getmR1C37() {
		return mR1C37;
	}

	public void setmR1C37(String mR1C37) {
		this.mR1C37 = mR1C37;
	}

	public String getmR1C21() {
		return mR1C21;
	}

	public void setmR1C21(String mR1C21) {
		this.mR1C21 = mR1C21;
	}

	public String getmR1C251() {
		return mR1C251;
	}

	public void setmR1C251(String mR1C251) {
		this.mR1C251 = mR1C251;
	}

	/**
	 * Each static getter returns the stored list itself, not a copy. An add or remove made through
	 * the result is visible to every other caller, and the result is null if the matching setter
	 * has not run.
	 */
	public static ArrayList<String> getDeletePostion() {
		return deletePostion;
	}
	public static void setDeletePostion(ArrayList<String> deletePostion) {
		RowData.deletePostion = deletePostion;
	}
	public static ArrayList<String>  getSelectedCategoryGUID() {
		return selectedCategoryGUID;
	}
	public static void setSelectedCategoryGUID(ArrayList<String> selectedCategoryGUID) {
		RowData.selectedCategoryGUID = selectedCategoryGUID;
	}
		/**
		 * Despite its name, this returns the shared static selectedCategoryName list, not the
		 * per-row categoryName written by setCategoryName(String).
		 */
		public static ArrayList<String> getCategoryName() {
		return selectedCategoryName;
	}
	public static void setCategoryName(ArrayList<String> selectedCategoryName) {
		RowData.selectedCategoryName=selectedCategoryName;
	}
	/**
	 * The underscore accessors setm_ID and getm_ID read and write the m_ID field directly.
	 */
	public  void setm_ID(String m_ID) {
		this.m_ID = m_ID;
	}
	public String getm_ID() {
		return m_ID;
	}
	public void setmR1C1(String mR1C1) {
		this.mR1C1 = mR1C1;
 	}
 	public String getmR1C1() {
		return mR1C1;
 	}
	public void setmR1C2(String mR1C2) {
		this.mR1C2 = mR1C2;
 	}
	public  String getmR1C2() {
		return mR1C2;
	}
	public void setmR1C2119(String mR1C2119) {
		this.mR1C2119 = mR1C2119;
 	}
  	public String getmR1C2119() {
		return mR1C2119;
 	}
 	public  void setmR1C3(String mR1C3) {
		this.mR1C3 = mR1C3;
	}
	public String getmR1C3() {
		return mR1C3;
		
	}
	public  void setmR1C4(String mR1C4) {
		this.mR1C4 = mR1C4;
	}
	public  String getmR1C4() {
		return mR1C4;
		
	}
	public void setmR1C5(String mR1C5) {
		this.mR1C5 = mR1C5;
 	}
 	public  String getmR1C5() {
		return mR1C5;
 	}
 	public void setmR1C99(String mR1C99) {
		this.mR1C99 = mR1C99;
 	}
	 public String getmR1C99() {
		return mR1C99;
	 }
	public void setmR1C79(String mR1C79) {
		this.mR1C79 = mR1C79;
	
	 }
	public String getmR1C79() {
		return mR1C79;
	 }

	public void setmR1CIntItemGuid(String mR1CIntItemGuid) {
		this.mR1CIntItemGuid = mR1CIntItemGuid;
		 }
	public String getmR1CIntItemGuid() {
		return mR1CIntItemGuid;
		 }

	
	public void setmR1C179(String mR1C179) {
		this.mR1C179 = mR1C179;
		 }
	public String getmR1C179() {
		return mR1C179;
		 }
	public void setmR1C189(String mR1C189) {
		this.mR1C189 = mR1C189;
		 }
	public String getmR1C189() {
		return mR1C189;
		 }
	
	public void setmR1C199(String mR1C199) {
		this.mR1C199 = mR1C199;
		 }
	public String getmR1C199() {
		return mR1C199;
		 }
 	/**
 	 * Holds a view reference just as image1 and checkbox do. Storing null is allowed and makes
 	 * getImage return null.
 	 */
 	public void setImage(ImageView image) {
		this.image = image;
	}
	public ImageView  getImage() {
		return image;
	}

	public void setmR1C6(String mR1C6) {
		this.mR1C6 = mR1C6;
		 }
	public String getmR1C6() {
		return mR1C6;
		 }
	
	public void setmR1C1212(String mR1C1212) {
		this.mR1C1212 = mR1C1212;
		 }
	public String getmR1C1212() {
		return mR1C1212;
		 }
		
	public void setmR1C7(String mR1C7) {
		this.mR1C7 = mR1C7;
		 }
	public String getmR1C7() {
		return mR1C7;
		 }
	
 	/**
 	 * The CheckBox is stored as given. Its checked state is not copied into any field here, so
 	 * reading that state means going through the widget returned by getCheckbox.
 	 */
 	public  void setCheckbox(CheckBox checkbox) {
		this.checkbox = checkbox ;
	}
	public CheckBox getCheckbox(){
		return checkbox;
	}  
 	
 	public void setmR1C8(String mR1C8) {
		this.mR1C8 = mR1C8;
		 }
	public String getmR1C8() {
		return mR1C8;
		 }
	public void setmR1C9(String mR1C9) {
		this.mR1C9 = mR1C9;
		 }
	
	public String getmR1C9() {
		return mR1C9;
		 }
	public void setmR1C10(String mR1C10) {
		this.mR1C10 = mR1C10;
		 }
	public String getmR1C10() {
		return mR1C10;
		 }
	
	
	public void setmR1C812(String mR1C812) {
		this.mR1C812 = mR1C812;
		 }
	
	public String getmR1C812() {
		return mR1C812;
		 }
	
	public void setmR1C813(String mR1C813) {
		this.mR1C813 = mR1C813;
		 }
	
	public String getmR1C813() {
		return mR1C813;
		 }
	
	public void setmR1C814(String mR1C814) {
		this.mR1C814 = mR1C814;
		 }
	
	public String getmR1C814() {
		return mR1C814;
		 }
	public void setImage1(ImageView image1) {
		this.image1 = image1;
	}
	public ImageView  getImage1() {
		return image1;
	}
	
	public void setmR1C11(String mR1C11) {
		this.mR1C11 = mR1C11;
		 }
	public String getmR1C11() {
		return mR1C11;
		 }
	public void setmR1C12(String mR1C12) {
		this.mR1C12 = mR1C12;
		 }
	public String getmR1C12() {
		return mR1C12;
		 }
	
	public void setmR1C13(String mR1C13) {
		this.mR1C13 = mR1C13;
		 }
	public String getmR1C13() {
		return mR1C13;
		 }
	public void setmR1C14(String mR1C14) {
		this.mR1C14 = mR1C14;
		 }
	public String getmR1C14() {
		return mR1C14;
		 }
	
	public void setmR1C101(String mR1C101) {
		this.mR1C101 = mR1C101;
		 }
	public String getmR1C101() {
		return mR1C101;
		 }
	
	
	public void setmR1C102(String mR1C102) {
		this.mR1C102 = mR1C102;
		 }
	public String getmR1C102() {
		return mR1C102;
		 }
	public void setmR1C15(String mR1C15) {
		this.mR1C15 = mR1C15;
		 }
	public String getmR1C15() {
		return mR1C15;
		 }
	public void setmR1C16(String mR1C16) {
		this.mR1C16 = mR1C16;
		 }
	public String getmR1C16() {
		return mR1C16;
		 }
	
	public void setmR1C17(String mR1C17) {
		this.mR1C17 = mR1C17;
		 }
	public String getmR1C17() {
		return mR1C17;
		 }
	
	public void setmR1C18(String mR1C18) {
		this.mR1C18 = mR1C18;
		 }
	public String getmR1C18() {
		return mR1C18;
		 }
	public void setmR1C19(String mR1C19) {
		this.mR1C19 = mR1C19;
		 }
	public String getmR1C19() {
		return mR1C19;
		 }
	public void setmR1C20(String mR1C20) {
		this.mR1C20 = mR1C20;
		 }
	public String getmR1C20() {
		return mR1C20;
		 }
	
	public void setmR1C200(String mR1C200) {
		this.mR1C200 = mR1C200;
		 }
	public String getmR1C200() {
		return mR1C200;
		 }
	
	/**
	 * The accessors are spelled Mtrack, but the field they touch is the lowercase mtrack.
	 */
	public void setMtrack(String mTrack) {
		this.mtrack= mTrack;
		 }
	public String getMtrack() {
		return mtrack;
		 }
	/**
	 * The underscore-style accessors for mtv_totalpp and mtv_totalsp store plain strings, with no
	 * link to the final totals or to the double totals.
	 */
	public  String getmtv_totalpp() {
		return mtv_totalpp;
	}
	public  void setmtv_totalpp(String mtv_totalpp) {
		this.mtv_totalpp=mtv_totalpp;
	}
	public  String getmtv_totalsp() {
		return mtv_totalsp;
	}
	public  void setmtv_totalsp(String mtv_totalsp) {
		this.mtv_totalsp=mtv_totalsp;
	}
	/**
	 * The setter name drops an underscore compared with the field. setfinal_totalpp writes
	 * final_total_pp and getfinal_totalpp reads it, and the sp pair works the same way.
	 */
	public void setfinal_totalpp(String final_totalpp) {
		this.final_total_pp=final_totalpp;
		 }
	
	public void setfinal_totalsp(String final_totalsp) {
		this.final_total_sp=final_totalsp;
		 }
	public  String getfinal_totalsp() {
		return final_total_sp;
	}
	public  String getfinal_totalpp() {
		return final_total_pp;
	}
	
	/**
	 * Returns grand_total_price, which is 0.0 if setmgrandprice has never been called.
	 */
	public double getmgrandprice() {
		return grand_total_price;
	}
	public  void setmgrandprice(double grand_total_price) {
		this.grand_total_price=grand_total_price;
	}

	/**
	 * setmFullPrice and getmFullPrice use the text field fullPrice, and setmOPrice and getmOPrice
	 * use order_Price. Neither pair touches the double grand prices.
	 */
	public void setmFullPrice(String fullprice) {
		this.fullPrice=fullprice;
 	}
 	public  String getmFullPrice() {
		return fullPrice;
	}
	public void setmOPrice(String orderPrice) {
		this.order_Price=orderPrice;
		 }
	public String getmOPrice() {
		return order_Price;
	}
	/**
	 * The parameter named fullPrice here is a double and goes into grand_fPrice. It does not write
	 * the String field fullPrice, which this parameter name hides inside the method.
	 */
	public void setgrand_FPrice(double fullPrice) {
		this.grand_fPrice=fullPrice;
		
	}
	public void setgrand_OPrice(double orderPrice) {
		this.grand_oPrice=orderPrice;
		}
	public double getgrand_OPrice() {
		return grand_oPrice;
	}
	public double getgrand_FPrice() {
		return grand_fPrice;
	}
	/**
	 * seturl and geturl use the lowercase url field, which starts as null.
	 */
	public void seturl(String url) {
		this.url= url;
		 }
	public String geturl() {
		return url;
		 }
	/**
	 * setValueSave and getValueSave are the only accessors for the field named value.
	 */
	public void setValueSave(String value) {
		this.value= value;
		 }
	public String getValueSave() {
		return value;
		 }
	public String getProductDesc() {
		return productDesc;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	
	/**
	 * The lot number and expiry are kept as text. getExpiryDate and setExpiryDate work on the
	 * expDate field, and no date parsing or format check happens here.
	 */
	public String getLotNumber() {
		return lotNumber;
	}
	
	public String getExpiryDate() {
		return expDate;
	}
	
	public void setLotNumber(String lotNumbr) {
		this.lotNumber = lotNumbr;
	}
	
	public void setExpiryDate(String expiryDate) {
		this.expDate = expiryDate;
	}
	/**
	 * Last of the plain text pairs: stockId is stored and returned unchanged, so null is returned
	 * until setStockId is called.
	 */
	public String getStockId() {
		return stockId;
	}

	public void setStockId(String stockId) {
		this.stockId = stockId;
	}
}
