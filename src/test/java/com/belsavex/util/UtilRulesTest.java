/*
 * Checks small utility rules under Robolectric. MD5 must come out as lowercase hex, and hex text
 * must turn into bytes. Date text must convert to millis and back in UTC, and an uncaught
 * exception must relaunch WelcomeActivity as a new task.
 */
package com.belsavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.crypto.Md5Util;
import com.belsavex.hdfecg.activity.WelcomeActivity;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void md5HexAndHexBytes() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", HexUtil.bytesToHex(Md5Util.digestString("123456")));
		// Hex parsing accepts mixed case, so "F4" and "ff" give 0xF4 and 0xFF.
		assertEquals(Arrays.asList((byte) 0x01, (byte) 0xF4, (byte) 0xFF), HexUtil.hexStringToBytes("01F4ff"));
	}

	@Test
	public void datesFromTextAndMillis() {
		TimeZone saved = TimeZone.getDefault();
		// UTC makes the expected texts independent of the machine's zone; the finally block
		// restores the old zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// LoginCallback's path: the reply's date text -> digits -> epoch millis -> formatted
			String millis = StringUtils.digitsOnly("/Date(1420070400000)/");
			assertEquals("1420070400000", millis);
			assertEquals("2015-01-01 00:00:00", DateUtil.format(Long.valueOf(Long.parseLong(millis)), "yyyy-MM-dd HH:mm:ss"));
			// digitsOnly keeps the minus sign, so negative millis give a date before 1970.
			assertEquals("1968-07-09", DateUtil.format(Long.valueOf(Long.parseLong(StringUtils.digitsOnly("/Date(-46742400000)/"))), "yyyy-MM-dd"));
			assertEquals(1420070400000L, DateUtil.parse("2015-01-01", "yyyy-MM-dd").getTime());
			// Formatting with "yyyy-MM" drops everything below the month.
			assertEquals("2015-01", DateUtil.format(DateUtil.parse("2015-01-31 23:59:59", "yyyy-MM-dd HH:mm:ss"), "yyyy-MM"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void crashRestartsAtWelcome() {
		Application app = RuntimeEnvironment.getApplication();
		// Calls the installed default handler directly, on the test thread. The restart intent
		// needs FLAG_ACTIVITY_NEW_TASK because it is started from the Application context.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
