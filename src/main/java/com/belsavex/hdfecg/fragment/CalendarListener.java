package com.belsavex.hdfecg.fragment;

import com.belsavex.util.DateUtils;

import java.util.Date;

class CalendarListener implements com.solvanor.robotocalendar.d {
	final HistoryFragment historyFragment;

	CalendarListener(HistoryFragment historyFragment) {
		this.historyFragment = historyFragment;
	}

	@Override
	public void a() {
		historyFragment.monthOffset++;
		historyFragment.refreshCalendar();
	}

	@Override
	public void a(Date date) {
		historyFragment.selectedDate = DateUtils.format(date, "yyyy-MM-dd");
		historyFragment.calendarView.markDayAsSelectedDay(date);
		historyFragment.loadDayRecords(DateUtils.format(date, "yyyy-MM-dd"));
		
	}

	@Override
	public void b() {
		historyFragment.monthOffset--;
		historyFragment.refreshCalendar();

	}
}
