/*
 * Returns a random UUID as its 36-character hyphenated string.
 */
package com.belsavex.util;

import java.util.UUID;

public class SystemInfo {

	public static String newUuid() {
		return UUID.randomUUID().toString();
	}
}
