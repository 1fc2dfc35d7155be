package com.belsavex.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the A12 recorder (the BLE ECG device the Home page syncs from), over Robolectric's
 * Bluetooth shadows. It shows up in LE scans when advertise() is called, offers service fee9 with
 * the write characteristic ...9600 and the notify characteristics ...9601 to ...9607, and answers
 * each command written to it in notifications of at most 20 bytes, computed from the records it
 * holds. The shadows are reached by reflection, because stubs/ compiles with the app, without
 * Robolectric.
 */
public class A12DeviceStub extends BluetoothGattCallback {
	private static final String CHARACTERISTIC = "d44bc439-abfd-45a2-b575-9254161296";

	private static final class Rec {
		int[] time; // year, month, day, hour, minute
		int heartRate, face, abnormal;
		int[] samples; // 7500
	}

	private final BluetoothDevice device;
	private final Map<Integer, Rec> records = new LinkedHashMap<>();
	private int nextIndex = 1;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notifier;

	public A12DeviceStub(String address, String name) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		Object shadow = shadowOf(device);
		call(shadow, "setName", name);
		Class<?> interceptor = method(shadow, "setGattConnectionInterceptor").getParameterTypes()[0];
		call(shadow, "setGattConnectionInterceptor", Proxy.newProxyInstance(interceptor.getClassLoader(),
			new Class<?>[] {interceptor}, (proxy, m, args) -> {
				if (m.getDeclaringClass() == interceptor) {
					onNewGattConnection((BluetoothGatt) args[0]);
				}
				return null;
			}));
	}

	/** time "yyyy-MM-dd HH:mm"; samples: 7500 values, neighbours at most 127 apart. */
	public void addRecord(String time, int heartRate, int face, int abnormal, int[] samples) {
		Rec r = new Rec();
		r.time = Arrays.stream(time.split("[- :]")).mapToInt(Integer::parseInt).toArray();
		r.heartRate = heartRate;
		r.face = face;
		r.abnormal = abnormal;
		r.samples = samples;
		records.put(nextIndex++, r);
	}

	public int recordCount() {
		return records.size();
	}

	/** One advertisement: every LE scan running now sees the recorder. */
	public void advertise() {
		Object adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
		for (Object c : new ArrayList<>((Set<?>) call(adapter, "getLeScanCallbacks"))) {
			((BluetoothAdapter.LeScanCallback) c).onLeScan(device, -60, new byte[0]);
		}
	}

	private void onNewGattConnection(BluetoothGatt gatt) {
		Object shadow = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb"),
			BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(CHARACTERISTIC + "00"),
			BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		for (int i = 1; i <= 7; i++) {
			BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(CHARACTERISTIC + "0" + i),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
			c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(c);
			call(shadow, "allowCharacteristicNotification", c);
		}
		notifier = service.getCharacteristic(UUID.fromString(CHARACTERISTIC + "01"));
		call(shadow, "addDiscoverableService", service);
		app = (BluetoothGattCallback) call(shadow, "getGattCallback");
		call(shadow, "setGattCallback", this);
		// the link comes up after connectGatt has returned
		new Handler(Looper.getMainLooper()).post(() -> call(shadow, "notifyConnection", device.getAddress()));
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		app.onConnectionStateChange(gatt, status, newState);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		app.onServicesDiscovered(gatt, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		app.onDescriptorWrite(gatt, descriptor, status);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		app.onCharacteristicWrite(gatt, characteristic, status);
		byte[] reply = answer((byte[]) call(shadowOf(gatt), "getLatestWrittenBytes"));
		for (int i = 0; reply != null && i < reply.length; i += 20) {
			notifier.setValue(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
			app.onCharacteristicChanged(gatt, notifier);
		}
	}

	/** The command is 55 aa, code, arguments, and a checksum: the sum of the bytes from the third on. */
	private byte[] answer(byte[] w) {
		byte sum = 0;
		for (int i = 2; i < w.length - 1; i++) {
			sum += w[i];
		}
		if (w.length < 4 || w[0] != 0x55 || w[1] != (byte) 0xaa || sum != w[w.length - 1]) {
			return null;
		}
		int index = w[3] & 0xff;
		Rec r = records.get(index);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		put(out, 0x55, 0xaa, w[2]);
		switch (w[2]) {
			case 0x00: // connect
				put(out, 0x00);
				return out.toByteArray();
			case 0x0b: // clock set
				put(out, 0x01);
				return out.toByteArray();
			case 0x03: // index table
				put(out, records.size());
				for (int i : records.keySet()) {
					put(out, i);
				}
				break;
			case 0x04: // attributes
				if (r == null) {
					return null;
				}
				put(out, index, r.time[0] - 2000, r.time[1], r.time[2], r.time[3], r.time[4], r.heartRate, r.heartRate >> 8,
					0, r.face / 10 * 16 + r.face % 10, 0, r.abnormal);
				break;
			case 0x05: // data: 15 blocks of a big-endian start value and 499 steps, then a sum byte
				if (r == null) {
					return null;
				}
				for (int b = 0; b < 7500; b += 500) {
					put(out, r.samples[b] >> 8, r.samples[b]);
					for (int j = b + 1; j < b + 500; j++) {
						int d = r.samples[j] - r.samples[j - 1];
						put(out, d >= 0 ? d : 128 - d);
					}
				}
				byte check = 0;
				for (byte x : out.toByteArray()) {
					check += x;
				}
				put(out, check);
				break;
			case 0x0c: // delete
				put(out, records.remove(index) != null ? 1 : 0);
				break;
			default:
				return null;
		}
		put(out, 0x45, 0x44);
		return out.toByteArray();
	}

	private static void put(ByteArrayOutputStream out, int... values) {
		for (int v : values) {
			out.write(v);
		}
	}

	private static Object shadowOf(Object real) {
		try {
			return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, real);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Method method(Object shadow, String name) {
		for (Method m : shadow.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		throw new IllegalStateException(name);
	}

	private static Object call(Object shadow, String name, Object... args) {
		try {
			return method(shadow, name).invoke(shadow, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
