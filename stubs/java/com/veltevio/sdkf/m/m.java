package com.veltevio.sdkf.m;

/** Stand-in for the GP channel SDK's stored values (not rebuilt here): nothing is stored on this machine. */
public class m {
	/** The stored value, or def when there is none. */
	public static String c(String key, String def) {
		return def;
	}

	/** The value stored under key in the named store, or null when there is none. */
	public static String b(String store, String key) {
		return null;
	}
}
