/*
 * Rechecks ProtocolSession's response timeout every 5 seconds: if bytes arrived during the last
 * window it clears the flag and re-arms, and otherwise it fails the session.
 */
package com.belsavex.ble.session;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ResponseTimeoutHandler extends Handler {
	final ProtocolSession session;
	/**
	 * The id of the message that ProtocolSession posts while it waits for a reply.
	 */
	static final int MSG_RESPONSE_TIMEOUT = 0;

	ResponseTimeoutHandler(ProtocolSession session) {
		this.session = session;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_RESPONSE_TIMEOUT:
				Log.d("BLELog", "接收到[等待命令响应超时]消息");
				// A long reply, such as the 15042-digit data block, keeps extending the wait for
				// as long as chunks keep arriving.
				if (session.responseReceived) {
					session.responseReceived = false;
					session.timeoutHandler.sendEmptyMessageDelayed(MSG_RESPONSE_TIMEOUT, 5000);
				} else {
					session.onResponseTimeout();
				}
				break;
		}
	}
}
