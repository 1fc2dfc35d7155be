/*
 * Exercises sync from Home's sync button, and from a ProtocolSession built directly, against
 * A12DeviceStub over Robolectric's Bluetooth shadows, with user 9 cached. syncFromTheRecorder runs
 * a first sync through scan, connect and transfer, then a second sync that connects without
 * scanning. declinedRecordReleasesTheLink refuses to store. syncErrors covers Bluetooth off and a
 * scan that finds nothing. The tests wait on the shadow GATT list, which gains one entry per
 * connection, and on whether its newest entry is closed.
 */
package com.belsavex.hdfecg.fragment;

import static com.belsavex.hdfecg.activity.TestSupport.copyDb;
import static com.belsavex.hdfecg.activity.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.belsavex.ble.session.ProtocolSession;
import com.belsavex.ble.session.SessionCallback;
import com.belsavex.hdfecg.activity.MainActivity;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.DeviceDao;
import com.belsavex.hdfecg.dao.RecordDao;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.ecgdecode.EcgDecoder;
import com.belsavex.hdfecg.model.EcgRecord;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.belsavex.stubs.A12DeviceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

/** Sync from the A12 recorder (stand-in) through the Home page's sync button. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private static final String MAC = "00:11:22:33:44:55";
	private BluetoothAdapter adapter;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		copyDb();
		User user = new User().setUserId(9).setUName("s@b.com").setUPwd("secret1").setNickName("S");
		new UserDao().insertUser(user);
		EcgApplication.putCacheValue("CurrentUser", user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Set after the activity is built, so only checks made when sync runs can see it.
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void sync() {
		main.findViewById(R.id.home_imb_sync).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A sine around 512 with amplitude 300. Its largest step is about 300 × 2π / period, near 6.3
	 * for period 300, well inside the recorder's 127 limit on neighbouring samples.
	 */
	private static int[] wave(int period) {
		int[] samples = new int[7500];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = 512 + (int) (300 * Math.sin(2 * Math.PI * i / period));
		}
		return samples;
	}

	@Test
	public void syncFromTheRecorder() throws Exception {
		A12DeviceStub recorder = new A12DeviceStub(MAC, "A12-B 0042");
		recorder.addRecord("2024-03-05 08:30", 72, 0, 0, wave(500));
		recorder.addRecord("2024-03-06 21:15", 130, 1, 3, wave(300));
		shadowOf(adapter).setEnabled(true);
		// Taken before any sync and read live in the lambdas, since the list grows with each
		// connection.
		List<BluetoothGatt> links = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts();

		sync();
		// Called after sync() because advertise() only reaches scans already running.
		recorder.advertise();
		// After the link closes, idling runs the UI updates that were posted, before the asserts
		// read views.
		waitFor(() -> links.size() == 1 && shadowOf(links.get(0)).isClosed());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A12-B 0042", new DeviceDao().findByUserId(9).getDeviceName());
		// Zero left means every record was deleted from the recorder after being stored.
		assertEquals(0, recorder.recordCount());
		// The user id is passed as text. The list comes newest first, the minute times gain ":00",
		// and the stored hex must decode back to wave(300).
		List<EcgRecord> stored = new RecordDao().findRecordsByMonth("9", "2024-03");
		assertEquals(2, stored.size());
		assertEquals("2024-03-06 21:15:00", stored.get(0).getDecodeTime());
		assertEquals(130, stored.get(0).getDecodeBpm());
		assertArrayEquals(wave(300), EcgDecoder.decode(stored.get(0).getEcgData()));
		assertEquals("2024-03-05 08:30:00", stored.get(1).getDecodeTime());
		assertEquals(72, stored.get(1).getDecodeBpm());
		assertEquals("2024-03-05 08:30:00", text(R.id.home_tv_selected_time));
		assertEquals("72", text(R.id.home_tv_bpm_value));

		// the bound recorder is connected to straight away, without a scan
		sync();
		// Checked right after the click: no scan was registered, so the saved device was connected
		// to directly. The stored count stays at 2 because the recorder is empty.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		waitFor(() -> links.size() == 2 && shadowOf(links.get(1)).isClosed());
		assertEquals(2, new RecordDao().findRecordsByMonth("9", "2024-03").size());

		// The page reached through navigateTo must show the saved device name.
		HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.content);
		main.navigateTo(home, 5, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A12-B 0042", text(R.id.tvDeviceName));
	}

	/** A record the phone doesn't store stays on the recorder, and the link is released. */
	@Test
	public void declinedRecordReleasesTheLink() throws Exception {
		A12DeviceStub recorder = new A12DeviceStub(MAC, "A12-B 0042");
		recorder.addRecord("2024-03-05 08:30", 72, 0, 0, wave(500));
		shadowOf(adapter).setEnabled(true);
		List<BluetoothGatt> links = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts();
		// A proxy stands in for SessionCallback: storeData answers false and every other method
		// answers null. connect(MAC) skips the scan.
		new ProtocolSession(main, (SessionCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SessionCallback.class}, (proxy, method, args) -> method.getName().equals("storeData") ? false : null))
				.connect(MAC);
		waitFor(() -> links.size() == 1 && shadowOf(links.get(0)).isClosed());
		assertEquals(1, recorder.recordCount());
	}

	@Test
	public void syncErrors() {
		// The shadow adapter is not enabled yet, so sync must stop with the not-open toast.
		sync();
		assertEquals(main.getString(R.string.error_bluetooth_not_open), ShadowToast.getTextOfLatestToast());

		// Bluetooth on, no recorder in range: the scan ends after its time
		shadowOf(adapter).setEnabled(true);
		sync();
		// Exactly one scan is running. Ten seconds of looper time must end it, unregister its
		// callback and toast the timeout.
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertEquals(main.getString(R.string.error_scan_timeout), ShadowToast.getTextOfLatestToast());
	}
}
