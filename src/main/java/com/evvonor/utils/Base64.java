/*
 * Wraps Android's Base64 with NO_WRAP, so the output has no line breaks however long the input.
 */
package com.evvonor.utils;

public class Base64 {

	/**
	 * 不换行的Base64编码
	 */
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
