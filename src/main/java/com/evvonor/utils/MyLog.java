/*
 * Thin wrappers over android.util.Log that put a caller location, usually taken from getLine, in
 * front of the message.
 */
package com.evvonor.utils;

import android.util.Log;

public class MyLog {

	public static void e(String tag, String msg, String line) {
		Log.e(tag, line + msg);
	}

	public static void i(String tag, String msg, String line) {
		Log.i(tag, line + msg);
	}

	public static void d(String tag, String msg, String line) {
		Log.d(tag, line + msg);
	}

	/**
	 * 调用者的文件名和行号
	 */
	public static String getLine() {
		// Index 0 is getLine itself, so index 1 is the method that called it; called from
		// TaskUtils.doInBackground it gives [TaskUtils.java:n].
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return "[" + caller.getFileName() + ":" + caller.getLineNumber() + "]";
	}
}
