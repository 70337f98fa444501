package com.cyreto.generalclasses;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class QuickPurchaseTimePickerFragment extends DialogFragment {
	TimePickerDialog.OnTimeSetListener onTimeSetListener;
	/**
	 * Must be called before the dialog is shown. The listener lives only in this field, so a
	 * fragment rebuilt by the system starts with it null.
	 */
	public void  setCallBack(TimePickerDialog.OnTimeSetListener ondate) {
		onTimeSetListener =ondate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default time in the picker
		final Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY runs 0–23, which matches the 24-hour flag passed below. For example, 2 PM
		// opens as 14.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// create a new 24-hour TimePickerDialog with values you want to show 
		TimePickerDialog myTimePicker = new TimePickerDialog(getActivity(),onTimeSetListener,hour, minute, true);
		// return the TimePickerDialog
		return myTimePicker;
	}
}
