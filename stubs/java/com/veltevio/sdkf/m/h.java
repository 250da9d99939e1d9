package com.veltevio.sdkf.m;

import android.util.Log;

/** Stand-in for the GP channel SDK's logger (not rebuilt here). */
public class h {
	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}
}
