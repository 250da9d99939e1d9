/*
 * Reads the SDK version from the first line of an asset file and trims it.
 */
package com.evvonor.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadAssetsUtils {

	/**
	 * SDK版本号，保存在assets/fsdk_version.txt的第一行
	 */
	public static String getVersion(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("fsdk_version.txt"), "UTF-8"));
			String version = reader.readLine();
			reader.close();
			// An empty file gives an empty string. A missing or unreadable file also gives one,
			// below, after the stack trace is printed.
			return version == null ? "" : version.trim();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
