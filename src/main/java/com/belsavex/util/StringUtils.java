package com.belsavex.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** Keeps the digits and the minus sign of signed epoch millis, e.g. "/Date(-46742400000)/" gives "-46742400000". */
	public static String digitsOnly(String str) {
		return str.replaceAll("[^0-9-]", "");
	}
}
