package com.belsavex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** @noinspection ALL*/
public class DateUtil {

	public static String format(Date date, String formatStr) {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. A bad
		// pattern throws IllegalArgumentException.
		SimpleDateFormat f = new SimpleDateFormat(formatStr, Locale.getDefault());
		return f.format(date);
	}

	/** Formats a time given as epoch milliseconds. */
	public static String format(Long millis, String formatStr) {
		return format(new Date(millis), formatStr);
	}

	/** A text that does not fit the pattern throws IllegalArgumentException. */
	public static Date parse(String dateStr, String formatStr) {
		try {
			return new SimpleDateFormat(formatStr, Locale.getDefault()).parse(dateStr);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
