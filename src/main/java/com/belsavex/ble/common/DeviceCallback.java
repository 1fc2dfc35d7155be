/*
 * Events reported to a BLE manager's owner, each tagged with its DeviceModel; ProtocolSession
 * implements it and relays most of them to its SessionCallback.
 */
package com.belsavex.ble.common;

public interface DeviceCallback {

	public void onScanTimeout(DeviceModel type);

	public void onMessage(DeviceModel type, String msg);

	public void onDeviceFound(DeviceModel type, String address, String name);

	public void onBytes(DeviceModel type, byte[] data);

	public void onStop(DeviceModel type);

	public void onInit(DeviceModel type);
}
