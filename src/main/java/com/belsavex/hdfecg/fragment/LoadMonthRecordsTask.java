/*
 * Queries the current user's records for one month and posts the resulting list to the fragment's
 * handler as message 0.
 */
package com.belsavex.hdfecg.fragment;

import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.RecordDao;

import java.util.List;

/** 加载某月的所有记录 */
class LoadMonthRecordsTask implements Runnable {
	final HistoryFragment historyFragment;
	final String month;

	LoadMonthRecordsTask(HistoryFragment historyFragment, String month) {
		this.historyFragment = historyFragment;
		this.month = month;
	}

	@Override
	public void run() {
		// Without a current user nothing is posted, so the fragment receives no message at all.
		if (EcgApplication.getCurrentUser()!=null) {
		RecordDao recordDao = new RecordDao();
		List monthRecords = recordDao.findRecordsByMonth(
				String.valueOf(EcgApplication.getCurrentUser().getUserId()), month);
		historyFragment.handler.obtainMessage(0, monthRecords)
				.sendToTarget();
		}
	}
}
