/*
 * Routes calendar widget events into HistoryFragment. The arrow buttons move its monthOffset by
 * one month in either direction and redraw the calendar. Picking a day stores it as a yyyy-MM-dd
 * string, highlights it and loads that day's records.
 */
package com.belsavex.hdfecg.fragment;

import com.belsavex.util.DateUtil;
import com.solvanor.robotocalendar.RobotoCalendarView;

import java.util.Date;

class CalendarListener implements RobotoCalendarView.RobotoCalendarListener {
	final HistoryFragment historyFragment;

	CalendarListener(HistoryFragment historyFragment) {
		this.historyFragment = historyFragment;
	}

	@Override
	public void onRightButtonClick() {
		historyFragment.monthOffset++;
		historyFragment.refreshCalendar();
	}

	@Override
	public void onDateSelected(Date date) {
		historyFragment.selectedDate = DateUtil.format(date, "yyyy-MM-dd");
		historyFragment.calendarView.markDayAsSelectedDay(date);
		historyFragment.loadDayRecords(DateUtil.format(date, "yyyy-MM-dd"));
		
	}

	@Override
	public void onLeftButtonClick() {
		historyFragment.monthOffset--;
		historyFragment.refreshCalendar();

	}
}
