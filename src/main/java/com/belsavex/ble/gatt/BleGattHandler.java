/*
 * Drives a BLE connection for the A12b device model. On connect it starts service discovery, then
 * subscribes to seven characteristics of the fee9 service one by one, and reports the device as
 * connected only after the seventh subscription is confirmed. Each subscription is started from
 * the write callback of the previous one, so the steps run strictly in sequence, and any failure
 * halts the chain with an error message passed to notifyText. Received notifications are forwarded
 * as raw bytes through notifyBytes, and writeCommand sends hex commands with an appended checksum
 * to characteristic ...9600.
 */
package com.belsavex.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.belsavex.ble.common.BaseGattCallback;
import com.belsavex.ble.common.DeviceListener;
import com.belsavex.ble.common.DeviceModel;
import com.belsavex.util.HexUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

public class BleGattHandler extends BaseGattCallback {

	public BleGattHandler(DeviceListener listener) {
		super(listener);
	}

	/**
	 * Returns false without writing when the gatt, the service or the command characteristic is
	 * null; otherwise returns whether the write was started, while its outcome arrives later in
	 * onCharacteristicWrite.
	 */
	public static boolean writeCommand(BluetoothGatt bluetoothGatt, String command) {
		Log.d("BLELog", "发送命令开始：" + command);
		// The bytes get one extra checksum byte at the end, e.g. "0102030405" becomes 01 02 03 04
		// 05 0c, since 03+04+05 = 0x0c.
		byte[] valueBytes = HexUtil.hexToBytesWithChecksum(command, true);
		BluetoothGattService bluetoothGattService = bluetoothGatt == null ? null : bluetoothGatt.getService(UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb"));
		BluetoothGattCharacteristic gattCharacteristic = bluetoothGattService == null ? null :
			bluetoothGattService.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129600"));
		// Not connected, or the device lacks the command characteristic: the write fails.
		if (gattCharacteristic == null) {
			return false;
		}
		gattCharacteristic.setValue(valueBytes);
		boolean isWriteSuccess = bluetoothGatt.writeCharacteristic(gattCharacteristic);
		Log.d("BLELog", "发送命令完毕：" + command);
		return isWriteSuccess;
	}

	// 发现服务后的特征和描述符订阅顺序
	// 1、订阅 d44bc439-abfd-45a2-b575-925416129601
	// 2、订阅 d44bc439-abfd-45a2-b575-925416129602
	// 3、订阅 d44bc439-abfd-45a2-b575-925416129603
	// 4、订阅 d44bc439-abfd-45a2-b575-925416129604
	// 5、订阅 d44bc439-abfd-45a2-b575-925416129605
	// 6、订阅 d44bc439-abfd-45a2-b575-925416129606
	// 7、订阅 d44bc439-abfd-45a2-b575-925416129607
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		// A failed descriptor write ends the subscription chain here, and notifyConnected is not
		// reached for this connection attempt.
		if (status != BluetoothGatt.GATT_SUCCESS) {
			Log.d("BLELog", "异常:写描述符失败，status=" + status);
			notifyText("异常:写描述符失败，status=" + status);
		} else {
			Log.d("BLELog", "写描述符成功");
			// The next characteristic is looked up in the same service as the one just subscribed.
			BluetoothGattService service = descriptor.getCharacteristic().getService();
			// Each branch matches the characteristic whose subscription just completed and starts
			// the next one, e.g. a confirmed ...9603 starts ...9604; if starting fails, the chain
			// stops with an error text.
			if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"))) {
				Log.d("BLELog", "监听特征1成功");
				boolean isCharacteristic = enableNotification(
					gatt, service.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602")), true);
				if (isCharacteristic) {
					Log.d("BLELog", "开始监听特征2");
				} else {
					Log.d("BLELog", "异常：开始监听特征2失败");
					notifyText("异常：开始监听特征2失败");
				}
			} else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"))) {
				Log.d("BLELog", "监听特征2成功");
				boolean isCharacteristic = enableNotification(
					gatt, service.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603")), true);
				if (isCharacteristic) {
					Log.d("BLELog", "开始监听特征3");
				} else {
					Log.d("BLELog", "异常：开始监听特征3失败");
					notifyText("异常：开始监听特征3失败");
				}
			} else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"))) {
				Log.d("BLELog", "监听特征3成功");
				boolean isCharacteristic = enableNotification(
					gatt, service.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604")), true);
				if (isCharacteristic) {
					Log.d("BLELog", "开始监听特征4");
				} else {
					Log.d("BLELog", "异常：开始监听特征4失败");
					notifyText("异常：开始监听特征4失败");
				}
			} else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"))) {
				Log.d("BLELog", "监听特征4成功");
				boolean isCharacteristic = enableNotification(
					gatt, service.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605")), true);
				if (isCharacteristic) {
					Log.d("BLELog", "开始监听特征5");
				} else {
					Log.d("BLELog", "异常：开始监听特征5失败");
					notifyText("异常：开始监听特征5失败");
				}
			} else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"))) {
				Log.d("BLELog", "监听特征5成功");
				boolean isCharacteristic = enableNotification(
					gatt, service.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606")), true);
				if (isCharacteristic) {
					Log.d("BLELog", "开始监听特征6");
				} else {
					Log.d("BLELog", "异常：开始监听特征6失败");
					notifyText("异常：开始监听特征6失败");
				}
			} else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"))) {
				Log.d("BLELog", "监听特征6成功");
				boolean isCharacteristic = enableNotification(
					gatt, service.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607")), true);
				if (isCharacteristic) {
					Log.d("BLELog", "开始监听特征7");
				} else {
					Log.d("BLELog", "异常：开始监听特征7失败");
					notifyText("异常：开始监听特征7失败");
				}
			} else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"))) {
				// Only the last confirmation, for ...9607, reports the device as connected; a UUID
				// outside ...9601 to ...9607 is ignored.
				Log.d("BLELog", "监听特征7成功");
				notifyConnected();
			}
		}
	}

	@Override
	protected DeviceModel getType() {
		return DeviceModel.A12b;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		// A non-success status is only logged: no discovery is started and notifyDisconnected is
		// not called.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			switch (newState) {
				//已连接
				case BluetoothGatt.STATE_CONNECTED:
					Log.d("BLELog", "蓝牙已连接");
					// Discovery completes asynchronously in onServicesDiscovered; a false return
					// means it could not be started.
					boolean result = gatt.discoverServices();
					if (result) {
						Log.d("BLELog", "发现服务启动");
					} else {
						Log.d("BLELog", "异常：开始发现服务失败");
						notifyText("异常：开始发现服务失败");
					}
					break;
				case BluetoothGatt.STATE_DISCONNECTED:
					Log.d("BLELog", "蓝牙已断开");
					notifyDisconnected();
					break;
				default:
					break;
			}
		} else {
			Log.d("BLELog", "异常：改变蓝牙状态失败");
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status != BluetoothGatt.GATT_SUCCESS) {
			Log.d("BLELog", "异常：发现服务失败，status=" + status);
			notifyText("异常：发现服务失败，status=" + status);
		} else {
			Log.d("BLELog", "发现服务完毕");
			// Tracks whether any discovered service matched, so a device without it gets an error
			// text.
			boolean getHealthyHeartService = false;
			Iterator<BluetoothGattService> serviceIterator = gatt.getServices().iterator();
			while (serviceIterator.hasNext()) {
				BluetoothGattService service = serviceIterator.next();
				// Both UUIDs are lowercased before comparing, so letter case in the reported UUID
				// does not matter.
				if (service.getUuid().toString().toLowerCase(Locale.getDefault())
					.startsWith("0000fee9-0000-1000-8000-00805f9b34fb".toLowerCase(Locale.getDefault()))) {
					// Only the first subscription, ...9601, is started here, and onDescriptorWrite
					// continues with the rest; if several services match, each one starts its own
					// chain.
					boolean isCharacteristic = enableNotification(gatt,
						service.getCharacteristic(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601")), true);
					if (isCharacteristic) {
						Log.d("BLELog", "开始监听特征1成功");
					} else {
						Log.d("BLELog", "异常：开始监听特征1失败");
						notifyText("异常：开始监听特征1失败");
					}
					getHealthyHeartService = true;
				}
			}
			if (!getHealthyHeartService) {
				Log.d("BLELog", "异常：发现的服务中不包含心电服务");
				notifyText("异常：发现的服务中不包含心电服务");
			}
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic
		characteristic) {
		byte[] data = characteristic.getValue();
		// Null or empty values are dropped; anything else is logged as hex and passed on
		// unchanged.
		if (data != null && data.length > 0) {
			Log.d("BLELog", "接收数据：" + HexUtil.bytesToHex(data));
			notifyBytes(data);
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
		characteristic, int status) {
		// Write failures, such as those of commands from writeCommand, are reported as text;
		// success is only logged.
		if (status != BluetoothGatt.GATT_SUCCESS) {
			Log.d("BLELog", "异常：写特征状态失败，status=" + status);
			notifyText("异常：写特征状态失败，status=" + status);
		} else {
			Log.d("BLELog", "写特征成功");
		}
	}
}
