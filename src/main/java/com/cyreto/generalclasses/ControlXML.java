/*
 * Holds one filter control of the display settings as three plain strings, with no checks on any
 * of them.
 */
package com.cyreto.generalclasses;

/**
 * One Filter control of the display-settings XML: ControlType, ControlID, ControlValue.
 */
public class ControlXML {

	/**
	 * Customer reads a control whose type equals "SearchBar", ignoring case, as the saved search
	 * text.
	 */
	private String controlType;
	private String controlID;
	private String controlValue;

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public String getControlID() {
		return controlID;
	}

	public void setControlID(String controlID) {
		this.controlID = controlID;
	}

	public String getControlValue() {
		return controlValue;
	}

	public void setControlValue(String controlValue) {
		this.controlValue = controlValue;
	}
}
