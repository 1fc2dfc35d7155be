/*
 * Queries the local record store for one day of the current user's records on whatever thread runs
 * it. The list is then posted to HistoryFragment's handler as code 1, where showRecords displays
 * it.
 */
package com.belsavex.hdfecg.fragment;

import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.RecordDao;

import java.util.List;

/** 加载某天的所有记录 */
class LoadDayRecordsTask implements Runnable {
	final HistoryFragment historyFragment;
	final String date;

	LoadDayRecordsTask(HistoryFragment historyFragment, String date) {
		this.historyFragment = historyFragment;
		this.date = date;
	}
	@Override
	public void run() {
		RecordDao recordDao = new RecordDao();
		// With no logged-in user nothing is queried or posted, so the shown list stays as it was.
		if (EcgApplication.getCurrentUser()!=null) {
			String userId=String.valueOf(EcgApplication.getCurrentUser().getUserId());
			List dayRecords = recordDao.findRecordsByDay(userId, date);
			historyFragment.handler.obtainMessage(1, dayRecords).sendToTarget();
		}
	}
}
