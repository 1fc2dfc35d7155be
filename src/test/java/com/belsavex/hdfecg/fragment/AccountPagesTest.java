/*
 * Opens the personal info page (8) and the password page (9) inside MainActivity through
 * navigateTo and checks what saving them changes. setUp gives each test a fresh stub, the asset
 * database and a user registered on the stub. The same user, with the stub's id, is stored locally
 * and cached before MainActivity is built; tearDown stops the stub. Saves that go through the stub
 * are polled with waitFor, and local validation toasts are asserted right after the click.
 */
package com.belsavex.hdfecg.fragment;

import static com.belsavex.hdfecg.activity.TestSupport.copyDb;
import static com.belsavex.hdfecg.activity.TestSupport.fill;
import static com.belsavex.hdfecg.activity.TestSupport.md5;
import static com.belsavex.hdfecg.activity.TestSupport.started;
import static com.belsavex.hdfecg.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.belsavex.hdfecg.activity.LoginActivity;
import com.belsavex.hdfecg.activity.MainActivity;
import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.belsavex.stubs.ServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal info and password pages, hosted by MainActivity as the account page opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
	private ServiceStub stub;
	private int id;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		stub = ServiceStub.start();
		System.setProperty("ecg.server", stub.address());
		copyDb();
		// The local user reuses the stub's id, so updates sent with it match the remote account.
		id = stub.addUser("a@b.com", md5("secret1"));
		User user = new User().setUserId(id).setUName("a@b.com").setUPwd("secret1").setNickName("Ann")
				.setBirthday("1980-05-06 00:00:00").setHeight(160f).setWeight(50f).setGender(1);
		new UserDao().insertUser(user);
		EcgApplication.putCacheValue("CurrentUser", user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Opens page 8 or 9 the way AccountFragment does. */
	private void open(int page) {
		// Passes the fragment now in R.id.content with the page number; the idle applies the
		// transaction so the page's views exist before they are looked up.
		main.navigateTo(main.getFragmentManager().findFragmentById(R.id.content), page, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personalInfoPage() throws Exception {
		open(8);
		assertEquals("Ann", ((TextView) main.findViewById(R.id.et_name)).getText().toString());
		// A birthday stored with a time of day is shown as the date only.
		assertEquals("1980-05-06", ((TextView) main.findViewById(R.id.tv_birthday)).getText().toString());
		// fill searches the activity's window, which includes the views of the hosted page.
		fill(main, R.id.et_name, "Jerry", R.id.et_height, "171", R.id.btn_save);
		// The save completes on an HTTP callback, so the stored nickname is polled before the
		// height is checked.
		waitFor(() -> "Jerry".equals(new UserDao().findUserById(String.valueOf(id)).getNickName()));
		assertEquals(171f, new UserDao().findUserById(String.valueOf(id)).getHeight(), 0f);
		// Saving also updates the name shown in the side menu fragment.
		TextView menuName = main.getFragmentManager().findFragmentById(R.id.menu).getView().findViewById(R.id.tv_left_username);
		assertEquals("Jerry", menuName.getText().toString());
	}

	@Test
	public void modifyPassword() throws Exception {
		open(9);
		fill(main, R.id.et_password_old, "wrong12", R.id.et_password_new, "newpass1", R.id.et_password_confirm, "newpass1",
				R.id.btn_save);
		// The wrong old password is rejected locally, so the toast is there as soon as the click
		// returns.
		assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
		fill(main, R.id.et_password_old, "secret1", R.id.et_password_new, "new", R.id.et_password_confirm, "new", R.id.btn_save);
		assertEquals("密码长度至少6位字符", ShadowToast.getTextOfLatestToast());
		// The old password field keeps secret1 from the previous fill; only the mismatch remains.
		fill(main, R.id.et_password_new, "newpass1", R.id.et_password_confirm, "newpass2", R.id.btn_save);
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		fill(main, R.id.et_password_confirm, "newpass1", R.id.btn_save);
		// Success depends on the stub's answer, so this toast is polled.
		waitFor(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The cached user is updated with the new plain password.
		assertEquals("newpass1", EcgApplication.getCurrentUser().getUPwd());
		// Logging in with the new password shows that the stub stored it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.login_et_uName, "a@b.com", R.id.login_et_uPwd, "newpass1", R.id.login_btn_login);
		assertEquals(MainActivity.class.getName(), started(login));
	}
}
