/*
 * Base for Bluetooth GATT callbacks that forwards connection, disconnection, text and byte events
 * to an optional DeviceListener, tagging each with the subclass's device model from getType.
 * enableNotification turns on notifications for a characteristic locally and, when the
 * characteristic has the configuration descriptor, writes the enable value to it.
 */
package com.belsavex.ble.common;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

public abstract class BaseGattCallback extends BluetoothGattCallback {

	/**
	 * 0x2902 is the standard Client Characteristic Configuration descriptor in the Bluetooth base
	 * UUID range.
	 */
	private static String descriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";

	private DeviceListener mListener;

	protected abstract DeviceModel getType();

	protected static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
		if (gatt == null || characteristic == null) {
			return false;
		}
		// If local registration fails, no descriptor write is attempted.
		if (!gatt.setCharacteristicNotification(characteristic, enable)) {
			return false;
		}

		BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(descriptorUuid));
		// A missing descriptor still yields true: notification is set up locally only, and the
		// remote device is not told.
		if (clientConfig != null) {
			clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(clientConfig);
		}
		return true;
	}

	protected void notifyText(String text) {
		// A null listener makes every notify method a no-op.
		if (mListener != null) {
			mListener.onText(getType(), text);
		}
	}

	protected void notifyBytes(byte[] data) {
		if (mListener != null) {
			mListener.onBytes(getType(), data);
		}
	}

	protected void notifyConnected() {
		if (mListener != null) {
			mListener.onConnected(getType());
		}
	}

	protected void notifyDisconnected() {
		if (mListener != null) {
			mListener.onClosed(getType());
		}
	}

	protected BaseGattCallback(DeviceListener listener) {
		this.mListener = listener;
	}
}
