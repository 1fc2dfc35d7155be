/*
 * Writes a picked date into PersonalInfoFragment's birthday field as yyyy-MM-dd, the text that is
 * later uploaded and saved.
 */
package com.belsavex.hdfecg.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final PersonalInfoFragment personalFragment;

	DateSetListener(PersonalInfoFragment personalFragment) {
		this.personalFragment = personalFragment;

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are zero-based, so one is added; after padding, month index 2 and day
		// 7 become "03" and "07".
		String month = String.valueOf(monthOfYear + 1);// 月
		String day = String.valueOf(dayOfMonth);// 日
		if (month.length() == 1)
			month = "0" + month;
		if (day.length() == 1)
			day = "0" + day;

		String date = year + "-" + month + "-" + day;
		personalFragment.birthdayView.setText(date);
	}
}
