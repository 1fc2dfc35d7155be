package com.belsavex.hdfecg.fragment;

import com.belsavex.util.DateUtil;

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
		historyFragment.selectedDate = DateUtil.format(date, "yyyy-MM-dd");
		historyFragment.calendarView.markDayAsSelectedDay(date);
		historyFragment.loadDayRecords(DateUtil.format(date, "yyyy-MM-dd"));
		
	}

	@Override
	public void b() {
		historyFragment.monthOffset--;
		historyFragment.refreshCalendar();

	}
}
