package com.belsavex.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** @noinspection ALL*/
public class DateUtil {

	public static String format2(Date date, String formatStr) {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. A bad
		// pattern throws IllegalArgumentException.
		SimpleDateFormat f = new SimpleDateFormat(formatStr, Locale.getDefault());
		return f.format(date);
	}
}
