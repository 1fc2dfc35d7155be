package com.belsavex.hdfecg.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belsavex.util.HexUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import app.crypto.Md5Util;

/** Test helper: database copy, form filling and a bounded wait for the HTTP callbacks. */
public final class TestSupport {

	/** Copies the ecg.db asset into the files dir, as WelcomeActivity does. */
	public static void copyDb() throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ecg.db")) {
			Files.copy(in, new File(RuntimeEnvironment.getApplication().getFilesDir(), "ecg.db").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Idles the main looper until the condition holds, failing after about 5 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Sets texts on the views with the ids given as (id, text) pairs, then clicks the view with the last id. */
	public static void fill(Activity activity, Object... idsAndTexts) {
		for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
			((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
		activity.findViewById((Integer) idsAndTexts[idsAndTexts.length - 1]).performClick();
	}

	/** Class name of the next activity started (not yet taken by started()), or null. */
	public static String next(Activity activity) {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Waits for the next activity start and takes it: its class name. */
	public static String started(Activity activity) throws InterruptedException {
		waitFor(() -> next(activity) != null);
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	public static String md5(String text) {
		return HexUtil.bytesToHex(Md5Util.digestString(text));
	}
}
