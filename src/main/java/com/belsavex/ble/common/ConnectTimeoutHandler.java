/*
 * Handles messages for a BaseBleManager: what 1 reports a connect timeout through the manager's
 * callback and then releases the manager, while what 0 starts a scan.
 */
package com.belsavex.ble.common;

import android.os.Handler;

import com.belsavex.ble.BleErrorCodes;

class ConnectTimeoutHandler extends Handler {
	final BaseBleManager manager;

	ConnectTimeoutHandler(BaseBleManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case 1:
				manager.callback.onMessage(manager.getType(), manager.context.getString(BleErrorCodes.error_connect_timeout));
				manager.release();
				break;
			case 0:
				manager.startScan();
				break;
		}
	}
}
