/*
 * Carries one page's display settings: a list of ControlXML entries, the chosen filter option, the
 * page name and size, and the sort column, direction and order. Unlike the static holders, each
 * instance has its own values. Every field is public, so code may set a value directly or through
 * its accessor with the same effect. New instances start with filter option "1" / "Per Page",
 * SaveFilter "0" and a page size of 5.
 */
package com.cyreto.generalclasses;

import java.util.ArrayList;

public class DisplaySettingXML {
	public ArrayList<ControlXML> getArrayListControlXML() {
		return arrayListControlXML;
	}

	public void setArrayListControlXML(
			ArrayList<ControlXML> arrayListControlXML) {
		this.arrayListControlXML = arrayListControlXML;
	}

	/**
	 * Null until set; the setter keeps the caller's list, not a copy.
	 */
	public ArrayList<ControlXML> arrayListControlXML;
	/**
	 * Each new instance starts with ID "1" paired with value "Per Page"; these are separate
	 * fields, so changing one does not update the other.
	 */
	public String filterOptionID = "1";
	public String filterOptionValue = "Per Page";
	public String SaveFilter = "0";

	public String getFilterOptionID() {
		return filterOptionID;
	}

	public void setFilterOptionID(String filterOptionID) {
		this.filterOptionID = filterOptionID;
	}

	public String getFilterOptionValue() {
		return filterOptionValue;
	}

	public void setFilterOptionValue(String filterOptionValue) {
		this.filterOptionValue = filterOptionValue;
	}

	public String getPageName() {
		return PageName;
	}

	public void setPageName(String pageName) {
		PageName = pageName;
	}

	public String getSaveFilter() {
		return SaveFilter;
	}

	public void setSaveFilter(String saveFilter) {
		SaveFilter = saveFilter;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public String getColumnName() {
		return ColumnName;
	}

	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}

	public String getSortingDirection() {
		return SortingDirection;
	}

	public void setSortingDirection(String sortingDirection) {
		SortingDirection = sortingDirection;
	}

	public String getSortingOrder() {
		return SortingOrder;
	}

	public void setSortingOrder(String sortingOrder) {
		SortingOrder = sortingOrder;
	}

	/**
	 * PageName, ColumnName and the two sorting fields are null until assigned.
	 */
	public String PageName;
	/**
	 * Starts at 5; setPageSize accepts any int, zero or negative included, without a check.
	 */
	public int PageSize = 5;
	public String ColumnName;
	public String SortingDirection;
	public String SortingOrder;

}
