package com.cyreto.generalclasses;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class RequestDemoDatePicker extends DialogFragment {
	DatePickerDialog.OnDateSetListener onDateSetListener;
	/**
	 * Call before showing. The listener is held only in this field, so a recreated fragment has it
	 * null.
	 */
	public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
		onDateSetListener = ondate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);


		// create a new DatePickerDialog with values you want to show 
		DatePickerDialog myDatePicker = new DatePickerDialog(getActivity(),
				onDateSetListener,year, month, day);
		// Days before today cannot be picked. The minimum sits one second before the current
		// instant, so today stays selectable.
		myDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		// return the DatePickerDialog
		return myDatePicker;
		
	}
}
