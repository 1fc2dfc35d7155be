/*
 * Receives the connection, text, byte and close events that BaseGattCallback forwards, each tagged
 * with its model.
 */
package com.belsavex.ble.common;

public interface DeviceListener {
	public void onConnected(DeviceModel type);

	public void onText(DeviceModel type, String text);

	public void onBytes(DeviceModel type, byte[] data);

	public void onClosed(DeviceModel type);
}
