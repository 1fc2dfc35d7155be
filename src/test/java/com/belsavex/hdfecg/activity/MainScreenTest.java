/*
 * Tests MainActivity's side menu and the pages behind it. start() stores and caches a user and
 * then builds MainActivity, so every helper below needs it called first. page, view, text and
 * click find fragments by type in the FragmentManager and act on their views. click and row idle
 * the main looper afterwards so the fragment transactions a click commits are applied. The
 * class-level @Config installs NoKillActivityManager for every test, and setUp restores the asset
 * database and clears that shadow's record.
 */
package com.belsavex.hdfecg.activity;

import static com.belsavex.hdfecg.activity.TestSupport.copyDb;
import static com.belsavex.hdfecg.activity.TestSupport.md5;
import static com.belsavex.hdfecg.activity.TestSupport.next;
import static com.belsavex.hdfecg.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.DeviceDao;
import com.belsavex.hdfecg.dao.RecordDao;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.fragment.AboutFragment;
import com.belsavex.hdfecg.fragment.AccountFragment;
import com.belsavex.hdfecg.fragment.DeviceFragment;
import com.belsavex.hdfecg.fragment.DisclaimerFragment;
import com.belsavex.hdfecg.fragment.FaqFragment;
import com.belsavex.hdfecg.fragment.HistoryFragment;
import com.belsavex.hdfecg.fragment.HomeFragment;
import com.belsavex.hdfecg.fragment.MenuFragment;
import com.belsavex.hdfecg.fragment.ModifyPwdFragment;
import com.belsavex.hdfecg.fragment.PersonalInfoFragment;
import com.belsavex.hdfecg.fragment.SettingsFragment;
import com.belsavex.hdfecg.model.Device;
import com.belsavex.hdfecg.model.EcgRecord;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.belsavex.stubs.ServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** MainActivity, its side menu and the pages behind it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.NoKillActivityManager.class)
public class MainScreenTest {

	/**
	 * AppManager.exitApp calls restartPackage, then System.exit(0), which would end the test JVM. Here
	 * restartPackage keeps the package asked for and throws; exitApp swallows it, so System.exit is not
	 * reached.
	 */
	@Implements(ActivityManager.class)
	public static class NoKillActivityManager extends ShadowActivityManager {
		/**
		 * Static because Robolectric creates the shadow instance, so tests can only read the
		 * record through the class; setUp resets it.
		 */
		static String restarted;

		@Implementation
		protected void restartPackage(String packageName) {
			restarted = packageName;
			throw new SecurityException("Permission Denial: restartPackage");
		}
	}

	private final User user = new User().setUserId(7).setUName("c@d.com").setUPwd("secret1").setNickName("小王")
			.setBirthday("1990-01-02 00:00:00").setHeight(170f).setWeight(60f);
	/**
	 * Set only by start(); page and the helpers built on it throw NullPointerException before
	 * that.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		copyDb();
		NoKillActivityManager.restarted = null;
	}

	private void start() {
		new UserDao().insertUser(user);
		EcgApplication.putCacheValue("CurrentUser", user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Returns the first added fragment of the type or a subclass of it, or null when none is
	 * attached.
	 */
	private <T extends Fragment> T page(Class<T> type) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	private View view(Class<? extends Fragment> type, int id) {
		// Throws NullPointerException if the page is not attached or has no view yet.
		return page(type).getView().findViewById(id);
	}

	private String text(Class<? extends Fragment> type, int id) {
		return ((TextView) view(type, id)).getText().toString();
	}

	private void click(Class<? extends Fragment> type, int id) {
		view(type, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of the side menu. */
	private void row(int position) {
		ListView list = (ListView) view(MenuFragment.class, R.id.left_menu);
		// getChildAt counts from the first visible row, so the child matches the position only
		// while the list is scrolled to the top, as this four-row menu is.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String asset(String name) throws Exception {
		try (InputStream in = main.getAssets().open(name)) {
			// Read whole and decoded as UTF-8, the same text the page is expected to show.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void menuSwitchesPagesAndUnsyncedRecordIsUploadedOnWifi() throws Exception {
		ServiceStub stub = ServiceStub.start();
		System.setProperty("ecg.server", stub.address());
		try {
			// The local user takes the stub's id so the record below belongs to a user the stub
			// knows.
			user.setUserId(stub.addUser("c@d.com", md5("secret1")));
			EcgRecord record = new EcgRecord();
			record.setUuid("r1");
			record.setUserId(user.getUserId());
			record.setEcgTime("55aa04011805010a004800000000004544"); // attribute frame as the recorder sends it
			record.setDecodeTime("2024-05-01 10:00:00");
			record.setEcgData("55aa05" + ("01f4" + "00".repeat(499)).repeat(15) + "000000");
			record.setDecodeBpm(72);
			record.setSyncStatus(0);
			new RecordDao().insertRecord(record);
			ConnectivityManager cm = (ConnectivityManager) EcgApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reports a connected Wi-Fi network, the condition under which the unsynced record is
			// expected to upload.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			start();

			assertTrue(page(HomeFragment.class).isVisible());
			View menu = main.findViewById(R.id.menu);
			// The menu starts hidden; the home page's drawer button shows it.
			assertFalse(menu.isShown());
			click(HomeFragment.class, R.id.main_imb_navDrawer);
			assertTrue(menu.isShown());
			assertEquals("小王", text(MenuFragment.class, R.id.tv_left_username));
			ListView list = (ListView) view(MenuFragment.class, R.id.left_menu);
			String[] titles = {"首页", "历史记录", "常见问题", "系统设置"};
			assertEquals(titles.length, list.getCount());
			for (int i = 0; i < titles.length; i++) {
				// Rows are built straight from the adapter, so every title is checked whether or
				// not it is laid out.
				View row = list.getAdapter().getView(i, null, list);
				assertEquals(titles[i], ((TextView) row.findViewById(R.id.menu_item_title)).getText().toString());
			}
			Class[] pages = {HistoryFragment.class, FaqFragment.class, SettingsFragment.class, HomeFragment.class};
			for (int i = 0; i < pages.length; i++) {
				// (i + 1) % 4 taps rows 1, 2, 3 and then 0, matching the pages array, which ends
				// back on Home; each tap also closes the menu.
				row((i + 1) % 4);
				assertTrue(page(pages[i]).isVisible());
				assertFalse(menu.isShown());
			}
			// Returning to Home hides the settings page.
			assertFalse(page(SettingsFragment.class).isVisible());

			// The upload finishes on an HTTP callback, so the sync status is polled.
			waitFor(() -> new RecordDao().findByUuid("r1").getSyncStatus() == 1);
		} finally {
			stub.stop();
		}
	}

	@Test
	public void faqAboutAndDisclaimerShowTheirAssetTexts() throws Exception {
		start();
		// Rows follow the titles above: 2 is the FAQ and 3 is settings.
		row(2);
		assertEquals(asset("faq.txt"), text(FaqFragment.class, R.id.faq_tv_content));
		row(3);
		click(SettingsFragment.class, R.id.settings_layout_about);
		assertEquals(asset("about.txt"), text(AboutFragment.class, R.id.about_tv_content));
		// Going back first returns to settings, where the disclaimer row is.
		click(AboutFragment.class, R.id.common_previous);
		click(SettingsFragment.class, R.id.settings_layout_disclaimer);
		assertEquals(asset("disclaimer.txt"), text(DisclaimerFragment.class, R.id.disclaimer_tv_content));
	}

	@Test
	public void settingsOpensItsPagesAndExits() {
		start();
		row(3);
		assertEquals("V1.0", text(SettingsFragment.class, R.id.tvVersion));
		int[] rows = {R.id.settings_layout_account, R.id.settings_layout_device, R.id.settings_layout_about,
				R.id.settings_layout_disclaimer};
		Class[] pages = {AccountFragment.class, DeviceFragment.class, AboutFragment.class, DisclaimerFragment.class};
		for (int i = 0; i < rows.length; i++) {
			click(SettingsFragment.class, rows[i]);
			assertTrue(page(pages[i]).isVisible());
			// Each subpage's back button returns to settings, which the next loop turn needs to
			// find the following row.
			click(pages[i], R.id.common_previous);
			assertTrue(page(SettingsFragment.class).isVisible());
		}

		click(SettingsFragment.class, R.id.settings_btn_exit);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog's positive button before the start is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// next only peeks, so the intent stays queued.
		assertEquals(LoginActivity.class.getName(), next(main));
		assertTrue(main.isFinishing());

		// Back on the finishing activity is expected to reach the package restart, which the
		// shadow records.
		main.onBackPressed();
		assertEquals(main.getPackageName(), NoKillActivityManager.restarted);
	}

	@Test
	public void accountOpensPersonalInfoAndPassword() {
		start();
		row(3);
		click(SettingsFragment.class, R.id.settings_layout_account);
		click(AccountFragment.class, R.id.account_layout_personal_info);
		assertTrue(page(PersonalInfoFragment.class).isVisible());
		main.onBackPressed();
		// Applies the back-stack pop so the account page is shown again.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(AccountFragment.class).isVisible());
		click(AccountFragment.class, R.id.account_layout_password);
		assertTrue(page(ModifyPwdFragment.class).isVisible());
		assertFalse(page(AccountFragment.class).isVisible());
	}

	@Test
	public void deviceShowsBoundNameAndUnbinds() {
		// The device carries the same user id 7 and is stored before start, so the page finds it
		// when it opens.
		new DeviceDao().insertDevice(new Device().setUserId(7).setSerialNumber("d1").setMacAddress("00:11:22:33:44:55")
				.setDeviceName("A12-0001"));
		start();
		row(3);
		click(SettingsFragment.class, R.id.settings_layout_device);
		assertEquals("A12-0001", text(DeviceFragment.class, R.id.tvDeviceName));
		assertEquals(View.VISIBLE, view(DeviceFragment.class, R.id.btnUnbind).getVisibility());
		click(DeviceFragment.class, R.id.btnUnbind);
		// After unbinding, the name falls back to the default string resource and the button is
		// hidden.
		assertEquals(main.getString(R.string.tv_default_device), text(DeviceFragment.class, R.id.tvDeviceName));
		assertEquals(View.INVISIBLE, view(DeviceFragment.class, R.id.btnUnbind).getVisibility());
		assertNull(new DeviceDao().findByUserId(7));
	}

	@Test
	public void backTwiceWithinTwoSecondsOnHomeExits() throws Exception {
		start();
		Thread.sleep(2100); // AppManager keeps the last press time statically: let an earlier test's press expire
		main.onBackPressed();
		// The first press only warns with a toast and keeps the activity open.
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press within two seconds finishes the activity and reaches the package restart.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(main.getPackageName(), NoKillActivityManager.restarted);
	}
}
