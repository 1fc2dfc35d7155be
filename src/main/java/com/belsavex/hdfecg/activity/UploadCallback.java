/*
 * Handles the server's reply to uploading one ECG record from MainActivity. A body of exactly "0"
 * means the upload failed and is only logged, as are network failures. Any other body marks the
 * record as synced with status 1 and writes that status back through RecordDao.
 */
package com.belsavex.hdfecg.activity;

import com.belsavex.hdfecg.dao.RecordDao;
import com.belsavex.hdfecg.model.EcgRecord;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class UploadCallback extends RequestCallBack<String> {
	MainActivity activity;
	EcgRecord record;

	public UploadCallback(MainActivity activity, EcgRecord record) {
		super();
		this.activity = activity;
		this.record = record;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.w("网络连接状态异常！错误信息" + msg
				+ "  response status code " + error.getExceptionCode());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (responseInfo.result.equals("0")) {
			LogUtils.w("数据上传失败");
		} else {
			LogUtils.d("uuid为" + record.getUuid() + "的记录上传成功");
			record.setSyncStatus(1);// 同步状态存为true
			LogUtils.w(record.toString());
			RecordDao recordDao = new RecordDao();
			// A return above zero is logged as a successful status update; otherwise nothing is
			// logged.
			if (recordDao.updateSyncStatus(record) > 0) {
				LogUtils.d("更改同步状态成功！");
			}

		}
	}

}
