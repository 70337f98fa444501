/*
 * Holds one record of unit data: from, to, current and user-start unit GUIDs and names, mCF, a
 * note, a hierarchy type and several is-flags, all as strings behind plain getters and setters.
 * Nothing is parsed or validated, so each flag and mCF comes back exactly as it was set. Every
 * field reads null until its setter is called.
 */
package com.cyreto.generalclasses;

public class TableDataSet {
	/**
	 * Flags such as mIsSystemDefined and misFromUnitSystemDefined are strings, not booleans, so
	 * callers compare the text themselves. Unit GUIDs and unit names are separate fields, so
	 * setting one does not update the other.
	 */
	private String mCurrentUnitGUID,mFromUnitGUID,mCF,mIsProductConversionFactor,mToUnitGUID,mIsSystemDefined,
	mhierarchyType,mUserStartUnitGUID,mUserStartUnitName, mToUnitName, mNote, mFromUnitName, misFromUnitSystemDefined;

	public String getmCurrentUnitGUID() {
		return mCurrentUnitGUID;
	}

	public void setmCurrentUnitGUID(String mCurrentUnitGUID) {
		this.mCurrentUnitGUID = mCurrentUnitGUID;
	}

	public String getmFromUnitGUID() {
		return mFromUnitGUID;
	}

	public void setmFromUnitGUID(String mFromUnitGUID) {
		this.mFromUnitGUID = mFromUnitGUID;
	}

	public String getmCF() {
		return mCF;
	}

	public void setmCF(String mCF) {
		this.mCF = mCF;
	}

	public String getmIsProductConversionFactor() {
		return mIsProductConversionFactor;
	}

	public void setmIsProductConversionFactor(String mIsProductConversionFactor) {
		this.mIsProductConversionFactor = mIsProductConversionFactor;
	}

	public String getmToUnitGUID() {
		return mToUnitGUID;
	}

	public void setmToUnitGUID(String mToUnitGUID) {
		this.mToUnitGUID = mToUnitGUID;
	}

	public String getmIsSystemDefined() {
		return mIsSystemDefined;
	}

	public void setmIsSystemDefined(String mIsSystemDefined) {
		this.mIsSystemDefined = mIsSystemDefined;
	}

	public String getMhierarchyType() {
		return mhierarchyType;
	}

	public void setMhierarchyType(String mhierarchyType) {
		this.mhierarchyType = mhierarchyType;
	}

	public String getmUserStartUnitGUID() {
		return mUserStartUnitGUID;
	}

	public void setmUserStartUnitGUID(String mUserStartUnitGUID) {
		this.mUserStartUnitGUID = mUserStartUnitGUID;
	}
	
	public String getmUserStartUnitName() {
		return mUserStartUnitName;
	}

	public void setmUserStartUnitName(String mUserStartUnitName) {
		this.mUserStartUnitName = mUserStartUnitName;
	}
	
	public String getmToUnitName() {
		return mToUnitName;
	}

	public void setmToUnitName(String mToUnitName) {
		this.mToUnitName = mToUnitName;
	}
	
	public String getmNote() {
		return mNote;
	}

	public void setmNote(String mNote) {
		this.mNote = mNote;
	}

	public String getmFromUnitName() {
		return mFromUnitName;
	}

	public void setmFromUnitName(String mFromUnitName) {
		this.mFromUnitName = mFromUnitName;
	}

	public String getmisFromUnitSystemDefined() {
		return misFromUnitSystemDefined;
	}

	public void setmisFromUnitSystemDefined(String misFromUnitSystemDefined) {
		this.misFromUnitSystemDefined = misFromUnitSystemDefined;
	}
}
