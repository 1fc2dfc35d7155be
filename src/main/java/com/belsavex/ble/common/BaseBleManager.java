package com.belsavex.ble.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.belsavex.ble.BleErrorCodes;

/**
 * Scans for the device (the subclass's onLeScan picks it), connects GATT to it and passes the
 * gatt callback's events on to the DeviceCallback.
 */
public abstract class BaseBleManager implements BluetoothAdapter.LeScanCallback, DeviceListener {
	/** 一次扫描的时长 */
	private static final long SCAN_PERIOD = 10000;
	/** 连接超时 */
	private static final long CONNECT_TIMEOUT = 10000;

	protected Context context;
	public DeviceCallback callback;
	/** Set by ScanMatchThread once a matching device is seen. */
	public volatile boolean found;
	/** Message 0: a device was found; message 1: connect timeout. */
	public Handler handler;
	protected BluetoothGatt gatt;
	private boolean scanning;

	// 扫描时间到，未找到设备
	private final Runnable scanEnd = new Runnable() {
		@Override
		public void run() {
			stopScan();
			callback.onScanTimeout(getType());
		}
	};

	public BaseBleManager(Context context, DeviceCallback callback) {
		this.context = context;
		this.callback = callback;
		this.handler = new ConnectTimeoutHandler(this);
	}

	protected abstract DeviceModel getType();

	protected abstract BluetoothGattCallback createGattCallback();

	public void connect() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			callback.onMessage(getType(), context.getString(BleErrorCodes.error_bluetooth_not_supported));
		} else if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			callback.onMessage(getType(), context.getString(BleErrorCodes.error_ble_not_supported));
		} else if (!adapter.isEnabled()) {
			callback.onMessage(getType(), context.getString(BleErrorCodes.error_bluetooth_not_open));
		} else {
			found = false;
			startScan();
		}
	}

	/**
	 * Ends a scan in progress; while nothing has been found, starts a new one that ends after
	 * SCAN_PERIOD.
	 */
	void startScan() {
		if (scanning) {
			stopScan();
		}
		if (!found) {
			Log.d("BLELog", "开始扫描");
			scanning = true;
			handler.postDelayed(scanEnd, SCAN_PERIOD);
			BluetoothAdapter.getDefaultAdapter().startLeScan(this);
		}
	}

	private void stopScan() {
		handler.removeCallbacks(scanEnd);
		if (scanning) {
			scanning = false;
			BluetoothAdapter.getDefaultAdapter().stopLeScan(this);
			Log.d("BLELog", "停止扫描");
		}
	}

	/**
	 * Connects GATT to the device with this address.
	 */
	public void connect(String address) {
		if (address == null || address.length() == 0) {
			callback.onMessage(getType(), context.getString(BleErrorCodes.error_null_device_data));
			return;
		}
		handler.sendEmptyMessageDelayed(1, CONNECT_TIMEOUT);
		gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
			.connectGatt(context, false, createGattCallback());
	}

	public void release() {
		stopScan();
		handler.removeMessages(0);
		handler.removeMessages(1);
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
	}

	@Override
	public void onConnected(DeviceModel type) {
		handler.removeMessages(1);
		callback.onInit(type);
	}

	@Override
	public void onText(DeviceModel type, String text) {
		callback.onMessage(type, text);
	}

	@Override
	public void onBytes(DeviceModel type, byte[] data) {
		callback.onBytes(type, data);
	}

	@Override
	public void onClosed(DeviceModel type) {
		callback.onStop(type);
	}
}
