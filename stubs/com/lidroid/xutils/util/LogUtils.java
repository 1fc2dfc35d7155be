/* Stand-in for the xUtils library (com.lidroid.xutils), which no registry here serves: only the members this app calls. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "xUtils";

	public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }

	public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

	public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }

	public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
}
