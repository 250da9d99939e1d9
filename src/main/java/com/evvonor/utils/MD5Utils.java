/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lower-case hex digits.
 */
package com.evvonor.utils;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * 32位小写MD5
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0 to 255, so each byte gives exactly two
				// digits; for example -1 gives ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
