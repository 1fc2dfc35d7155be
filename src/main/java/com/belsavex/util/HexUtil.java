/*
 * Converts between byte arrays and lowercase hex text, and builds command frames by appending a
 * one-byte checksum.
 */
package com.belsavex.util;

import java.util.ArrayList;
import java.util.Locale;

/** @noinspection ALL*/
public class HexUtil {
	public static String bytesToHex(byte[] bytes) {
		String str = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps negative bytes to 0..255, and the zero pad keeps two digits
			// per byte, e.g. -1 gives ff and 10 gives 0a.
			String tmp = Integer.toHexString(bytes[i] & 0xFF);
			if (tmp.length() == 1) {
				tmp = "0" + tmp;
			}
			str += tmp.toLowerCase(Locale.getDefault());

		}
		return str;
	}

	public static byte[] hexToBytes(String hex) {
		int m = 0, n = 0;
		// An odd trailing character is ignored; a non-hex pair throws NumberFormatException.
		int byteLen = hex.length() / 2; // 计算长度
		String[] ret = new String[byteLen];
		char[] chars = hex.toCharArray();
		byte[] bytes = new byte[byteLen];
		for (int i = 0; i < byteLen; i++) {
			m = i * 2;
			n = m + 1;
			ret[i] = "" + chars[m] + chars[n];
			bytes[i] = (byte) Integer.parseInt(ret[i], 16);
		}
		return bytes;
	}

	public static ArrayList<Byte> hexStringToBytes(String hex) {
		ArrayList<Byte> list = new ArrayList<Byte>();
		for (byte b : hexToBytes(hex)) {
			list.add(b);
		}
		return list;
	}

	public static byte[] hexToBytesWithChecksum(String message, boolean checksum) {

		byte[] startData = hexToBytes(message);
		if (checksum) {
			// 校验和：从第3个字节起累加
			byte commandByte = 0;
			for (int i = 2; i < startData.length; i++) {
				// The byte sum wraps modulo 256, e.g. f0 and 20 add to 10.
				commandByte += startData[i];
			}
			byte[] newStartData = new byte[startData.length + 1];
			for (int m = 0; m < startData.length; m++) {
				newStartData[m] = startData[m];
			}
			newStartData[startData.length] = commandByte;
			startData = newStartData;
		}

		return startData;
	}
}
