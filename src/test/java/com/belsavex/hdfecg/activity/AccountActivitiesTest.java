/*
 * Drives the start, login, register, recover, reset and personal-info screens under Robolectric
 * against a ServiceStub. setUp starts a fresh stub, points ecg.server at it, clears the cached
 * current user and restores the asset database; tearDown stops the stub. Each test builds an
 * activity and submits its form through TestSupport.fill. It then checks the next started
 * activity, field errors or toasts, the local UserDao rows, the cached user and saved Preferences.
 * Results that depend on an HTTP callback are polled with waitFor, while input validation is
 * asserted right after the click.
 */
package com.belsavex.hdfecg.activity;

import static com.belsavex.hdfecg.activity.TestSupport.copyDb;
import static com.belsavex.hdfecg.activity.TestSupport.fill;
import static com.belsavex.hdfecg.activity.TestSupport.md5;
import static com.belsavex.hdfecg.activity.TestSupport.next;
import static com.belsavex.hdfecg.activity.TestSupport.started;
import static com.belsavex.hdfecg.activity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.belsavex.hdfecg.application.EcgApplication;
import com.belsavex.hdfecg.dao.UserDao;
import com.belsavex.hdfecg.model.User;
import com.belsavex.hdfecga12.R;
import com.belsavex.stubs.ServiceStub;
import com.belsavex.util.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Start, login, register, recover and reset password, profile after registering. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {
	/**
	 * A new stub per test, so users added by one test are not seen by another.
	 */
	private ServiceStub stub;

	@Before
	public void setUp() throws Exception {
		stub = ServiceStub.start();
		System.setProperty("ecg.server", stub.address());
		// Each test starts with no current user, so a login from an earlier test cannot satisfy
		// its checks.
		EcgApplication.putCacheValue("CurrentUser", null);
		// Overwrites ecg.db with the asset copy, undoing rows written by earlier tests.
		copyDb();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void newInstallGoesToLoginAfterDelay() throws Exception {
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ecg.db");
		db.delete();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The two idles bracket the start delay: nothing has started at 1400 ms, and LoginActivity
		// has started by 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(next(welcome));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(LoginActivity.class.getName(), started(welcome));
		waitFor(() -> db.length() > 0);
	}

	@Test
	public void rememberedUserGoesToMain() throws Exception {
		// A local user row together with the Last_Logined_User preference is what lets the start
		// skip the login screen.
		new UserDao().insertUser(new User().setUserId(7).setUName("a@b.com").setUPwd("secret1"));
		Preferences.put(RuntimeEnvironment.getApplication(), "Last_Logined_User", "a@b.com");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(MainActivity.class.getName(), started(welcome));
		// The cached user is the row inserted above, found by the remembered name.
		assertEquals(7, EcgApplication.getCurrentUser().getUserId());
		// the existing db is copied to the app's own external folder, not to shared storage
		waitFor(() -> new File(welcome.getExternalFilesDir(null), "ecg.db").length() > 0);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ecg.db").exists());
	}

	@Test
	public void login() throws Exception {
		// The stub is given the MD5 hex of the password, while the form is given the plain text.
		stub.addUser("a@b.com", md5("secret1"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The bad address fails locally, so the error is set synchronously and asserted without
		// waiting.
		fill(login, R.id.login_et_uName, "a.b.com", R.id.login_et_uPwd, "secret1", R.id.login_btn_login);
		assertEquals("邮箱格式不正确", String.valueOf(login.emailField.getError()));
		fill(login, R.id.login_et_uName, "a@b.com", R.id.login_et_uPwd, "123", R.id.login_btn_login);
		assertEquals("密码长度为6到25个字符", String.valueOf(login.passwordField.getError()));
		fill(login, R.id.login_et_uName, "nobody@b.com", R.id.login_et_uPwd, "secret1", R.id.login_btn_login);
		// An unknown user and a wrong password only fail after the stub answers, so these errors
		// are polled.
		waitFor(() -> "登陆失败！用户名不存在".equals(String.valueOf(login.emailField.getError())));
		fill(login, R.id.login_et_uName, "a@b.com", R.id.login_et_uPwd, "wrong12", R.id.login_btn_login);
		waitFor(() -> "登陆失败！密码不正确".equals(String.valueOf(login.passwordField.getError())));
		fill(login, R.id.login_et_uPwd, "secret1", R.id.login_btn_login);
		assertEquals(MainActivity.class.getName(), started(login));
		// The cached user keeps the plain password typed, not the hash sent to the stub.
		assertEquals("secret1", EcgApplication.getCurrentUser().getUPwd());
		assertEquals("a@b.com", Preferences.get(login, "Last_Logined_User", ""));
		// The login stores a local row with the same id as the cached user.
		assertEquals(EcgApplication.getCurrentUser().getUserId(), new UserDao().findUserByName("a@b.com").getUserId());

		// a user who never filled in the profile: the service sends those fields null or empty
		byte[] reply = Base64.getEncoder().encode(("{\"Id\":\"5\",\"Name\":\"\",\"Sex\":null,\"Height\":\"\",\"Weight\":null,"
				+ "\"Birthday\":null,\"CreateTime\":\"/Date(0)/\"}").getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system pick a free port. The handler answers every request with the same
		// 200 reply, so this login sees only that profile.
		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		service.start();
		// Only this login uses the second server; the stub from setUp keeps running and is stopped
		// in tearDown.
		System.setProperty("ecg.server", "http://127.0.0.1:" + service.getAddress().getPort());
		LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
		try {
			fill(fresh, R.id.login_et_uName, "c@b.com", R.id.login_et_uPwd, "secret1", R.id.login_btn_login);
			assertEquals(MainActivity.class.getName(), started(fresh));
		} finally {
			// stop(0) closes at once without waiting for open exchanges.
			service.stop(0);
		}
		// The id string "5" is expected as the int 5, and the empty Height as 0.
		assertEquals(5, EcgApplication.getCurrentUser().getUserId());
		assertEquals(0f, EcgApplication.getCurrentUser().getHeight(), 0f);
	}

	@Test
	public void register() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(register, R.id.reg_et_uName, "new@b.com", R.id.reg_et_pwd, "secret1", R.id.reg_et_confirm_pwd, "secret1",
				R.id.reg_btn_register);
		// A new account goes on to PersonalInfo rather than MainActivity.
		assertEquals(PersonalInfo.class.getName(), started(register));
		User local = new UserDao().findUserByName("new@b.com");
		assertEquals("secret1", local.getUPwd());
		assertEquals(local.getUserId(), EcgApplication.getCurrentUser().getUserId());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(again, R.id.reg_et_uName, "new@b.com", R.id.reg_et_pwd, "secret1", R.id.reg_et_confirm_pwd, "secret1",
				R.id.reg_btn_register);
		// The second registration of the same email is refused after the stub answers, so the
		// toast is polled and no activity may start.
		waitFor(() -> "该邮箱已被注册！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(again));
	}

	/** The recover screen sends the code (printed by the stand-in), the reset screen uses it. */
	@Test
	public void recoverAndReset() throws Exception {
		stub.addUser("a@b.com", md5("secret1"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The recover code only appears on standard output, so it is captured here with autoflush
		// on.
		System.setOut(new PrintStream(printed, true));
		RecoverPasswordActivity recover = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
		try {
			fill(recover, R.id.forget_pwd_et_uName, "a@b.com", R.id.forget_pwd_btn_send);
				assertEquals(ResetPasswordActivity.class.getName(), started(recover));
		} finally {
			// Restored in finally so a failing assertion does not leave stdout captured for later
			// tests.
			System.setOut(out);
		}
		// Takes the six digits printed after the address.
		Matcher code = Pattern.compile("a@b.com: (\\d{6})").matcher(printed.toString());
		assertTrue(code.find());

		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		fill(reset, R.id.reset_et_uName, "a@b.com", R.id.reset_et_validateCode, code.group(1), R.id.reset_et_pwd, "newpass1",
				R.id.reset_btn_submit);
		// The reset screen finishes itself once the stub accepts the code, so finishing is the
		// sign of success.
		waitFor(reset::isFinishing);

		// Logging in with the new password shows that the stub stored it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.login_et_uName, "a@b.com", R.id.login_et_uPwd, "newpass1", R.id.login_btn_login);
		assertEquals(MainActivity.class.getName(), started(login));
	}

	@Test
	public void personalInfoSubmitAndSkip() throws Exception {
		// addUser returns the id the stub assigned; the local row reuses it so local and remote
		// ids match.
		int id = stub.addUser("a@b.com", md5("secret1"));
		User user = new User().setUserId(id).setUName("a@b.com").setUPwd("secret1");
		new UserDao().insertUser(user);
		EcgApplication.putCacheValue("CurrentUser", user);

		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		// Choosing female before submitting is expected to be stored as gender 1.
		info.findViewById(R.id.radio_female).performClick();
		fill(info, R.id.personal_et_name, "Tom", R.id.personal_et_height, "170", R.id.personal_et_weight, "60",
				R.id.personal_btn_submit);
		assertEquals(MainActivity.class.getName(), started(info));
		User saved = new UserDao().findUserById(String.valueOf(id));
		assertEquals("Tom", saved.getNickName());
		assertEquals(1, saved.getGender());
		assertEquals(170f, saved.getHeight(), 0f);

		PersonalInfo skip = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		skip.findViewById(R.id.personal_btn_skip).performClick();
		assertEquals(MainActivity.class.getName(), started(skip));
		// Skipping is expected to leave height 175, replacing the 170 saved just before.
		assertEquals(175f, new UserDao().findUserById(String.valueOf(id)).getHeight(), 0f);
		// Skipping also records the user as the last one logged in.
		assertEquals("a@b.com", Preferences.get(skip, "Last_Logined_User", ""));
	}
}
