/*
 * Encrypts text with an RSA public key given as Base64 X.509 bytes and returns Base64 without line
 * breaks. Because of the import, this uses android.util.Base64 and not the package's own Base64
 * class.
 */
package com.evvonor.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

	/**
	 * 用Base64的X.509公钥做RSA加密，返回Base64
	 */
	public static String encrypt(String text, String publicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			// PKCS#1 padding caps the input at the key size less 11 bytes, for example 117 UTF-8
			// bytes for a 1024-bit key; longer text throws, wrapped below.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
