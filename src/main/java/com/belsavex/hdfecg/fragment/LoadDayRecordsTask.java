package com.belsavex.hdfecg.fragment;

import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.RecordDao;

import java.util.List;

/** 加载某月的所有记录 */
class LoadDayRecordsTask implements Runnable {
	final HistoryFragment historyFragment;
	final String date;

	LoadDayRecordsTask(HistoryFragment historyFragment, String date) {
		this.historyFragment = historyFragment;
		this.date = date;
	}

	@Override
	public void run() {
		if (EcgApplication.getCurrentUser()!=null) {
		RecordDao recordDao = new RecordDao();
		List dayRecords = recordDao.findRecordsByMonth(
				String.valueOf(EcgApplication.getCurrentUser().getUserId()), date);
		historyFragment.handler.obtainMessage(0, dayRecords)
				.sendToTarget();
		}
	}
}
