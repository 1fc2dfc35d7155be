package com.belsavex.hdfecg.fragment;

public interface ResultCallback {
	/**
	 * @param page
	 *           某个页面
	 * @param code
	 *            事件标记
	 * @param data
	 *            附加信息
	 */
	public void onEvent(int page, String code, Object data);

}
