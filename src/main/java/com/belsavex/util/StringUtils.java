package com.belsavex.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Keeps only the digits, e.g. "/Date(1420070400000)/" gives "1420070400000". */
	public static String digitsOnly(String str) {
		return str.replaceAll("[^0-9]", "");
	}
}
