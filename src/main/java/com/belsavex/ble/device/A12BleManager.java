/*
 * BaseBleManager for the A12b model. It supplies a BleGattHandler as the GATT callback and sends
 * commands by handing the manager's gatt to BleGattHandler.writeCommand. For every scan result it
 * starts a ScanMatchThread, so the name check runs off the scan callback.
 */
package com.belsavex.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.belsavex.ble.common.BaseBleManager;
import com.belsavex.ble.common.DeviceCallback;
import com.belsavex.ble.common.DeviceModel;
import com.belsavex.ble.gatt.BleGattHandler;

public class A12BleManager extends BaseBleManager {

	public A12BleManager(Context context, DeviceCallback callback) {
		super(context, callback);
	}

	@Override
	protected DeviceModel getType() {
		return DeviceModel.A12b;
	}

	@Override
	protected BluetoothGattCallback createGattCallback() {
		return new BleGattHandler(this);
	}

	public void writeCommand(String command) {
		BleGattHandler.writeCommand(gatt, command);
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// A new thread is started for each result; ScanMatchThread locks this manager, so results
		// are checked one at a time.
		ScanMatchThread scanThread = new ScanMatchThread(this, device);
		scanThread.start();
	}
}
