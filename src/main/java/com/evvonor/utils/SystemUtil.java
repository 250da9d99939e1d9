/*
 * Reads the host app's version name and package name from its own Context; if the package lookup
 * fails, the version name is an empty string.
 */
package com.evvonor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

	/**
	 * 游戏版本号
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 游戏包名
	 */
	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
}
