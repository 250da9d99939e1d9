/*
 * Encrypts text with single DES in ECB mode with PKCS5 padding, returning the raw cipher bytes.
 * The instance is shared and holds no state.
 */
package com.evvonor.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCipher {
	private static final DESCipher instance = new DESCipher();

	public static DESCipher Instance() {
		return instance;
	}

	/**
	 * DES加密，key取前8个字节
	 */
	public byte[] encryptToDES(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec reads only the first 8 bytes of the UTF-8 key and throws, wrapped below,
			// when the key has fewer than 8 bytes.
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			return cipher.doFinal(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
