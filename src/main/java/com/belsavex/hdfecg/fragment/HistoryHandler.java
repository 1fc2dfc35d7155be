/*
 * Hands record lists from worker tasks to HistoryFragment on the handler's thread. Code 0 carries
 * a month's records for marking the calendar, and code 1 carries a day's records for display;
 * other codes are ignored.
 */
package com.belsavex.hdfecg.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class HistoryHandler extends Handler {
	final HistoryFragment historyFragment;
	HistoryHandler(HistoryFragment historyFragment) {
		this.historyFragment = historyFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List monthRecords = (List) msg.obj;
			historyFragment.markCalendarDays(monthRecords);
			break;
		case 1:
			List dayRecords = (List) msg.obj;
			historyFragment.showRecords(dayRecords);
			break;
		}
	}
}
