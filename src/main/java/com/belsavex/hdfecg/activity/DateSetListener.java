/*
 * Turns a date picked in the date dialog into year-month-day text with two-digit month and day,
 * and writes it into the birthday view of the PersonalInfo screen it was built with.
 */
package com.belsavex.hdfecg.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日期选择dialog的监听器
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
	PersonalInfo personalInfo;

	public DateSetListener(PersonalInfo personalInfo) {
		super();
		this.personalInfo = personalInfo;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker's month is zero-based, so 1 is added. Picking 5 March 2020 gives monthOfYear
		// 2, so month "3" is padded to "03", day "5" to "05", and the date is "2020-03-05".
		String month = String.valueOf(monthOfYear + 1);
		String day = String.valueOf(dayOfMonth);
		if (month.length() == 1) {// 月份是否是个位数
			month = "0" + month;
		}

		if (day.length() == 1) {// 日数是否是个位数
			day = "0" + day;
		}
		String date = year + "-" + month + "-" + day;
		personalInfo.birthdayView.setText(date);

	}

}
