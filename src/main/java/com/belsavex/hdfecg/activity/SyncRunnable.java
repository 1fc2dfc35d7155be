/*
 * Starts a data sync for the cached current user through MainActivity. It does so only when a user
 * is cached, a network is available and Wi-Fi is connected; otherwise it does nothing.
 */
package com.belsavex.hdfecg.activity;

import com.belsavex.util.ConnectivityUtils;
import com.belsavex.hdfecg.application.EcgApplication;

class SyncRunnable implements Runnable {
	MainActivity activity;

	public SyncRunnable(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (EcgApplication.getCurrentUser() != null) {// 当用户信息存在时
			if (ConnectivityUtils.isNetworkAvailable(activity)
					&& ConnectivityUtils.isWifiConnected(activity)) {
				activity.syncData(EcgApplication.getCurrentUser());
			}
		}
	}

}
