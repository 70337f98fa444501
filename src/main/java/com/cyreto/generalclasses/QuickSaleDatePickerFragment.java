package com.cyreto.generalclasses;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class QuickSaleDatePickerFragment extends DialogFragment {
	DatePickerDialog.OnDateSetListener onDateSetListener;
	/**
	 * Call before showing. The listener is kept only in this field, so a fragment recreated by the
	 * system has it null and reports no pick.
	 */
	public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
		onDateSetListener = ondate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current date as the default date in the picker
		final Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based (January is 0). DatePickerDialog takes the same form, so no
		// +1 is applied here.
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);


		// create a new DatePickerDialog with values you want to show 
		DatePickerDialog myDatePicker = new DatePickerDialog(getActivity(),
				onDateSetListener,year, month, day);
		// return the DatePickerDialog
		return myDatePicker;
	}
}
