package com.belsavex.ble.common;

/**
 * Each event carries the model of the manager that raised it.
 */
public interface DeviceCallback {

	public void onStart(DeviceModel type);

	public void onString(DeviceModel type, String msg);

	public void onStringPair(DeviceModel type, String address, String name);

	public void onBytes(DeviceModel type, byte[] data);

	public void onStop(DeviceModel type);

	public void onInit(DeviceModel type);
}
