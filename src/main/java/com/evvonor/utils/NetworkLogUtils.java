/*
 * Builds a form from the caller's entries plus fixed game and package fields, optional role JSON
 * and an optional message. It posts the form to LOG_URL in the background without a dialog, and
 * nothing here reads the response.
 */
package com.evvonor.utils;

import android.content.Context;

import com.evvonor.bean.FRolerInfo;
import com.evvonor.config.AppConfig;
import com.evvonor.config.Key;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetworkLogUtils {

	/**
	 * 上传一条日志：data、角色信息、msg以及公共字段
	 */
	public static void logUtils(Context context, Map<String, String> data, FRolerInfo rolerInfo, String msg) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Caller entries go first. A key that matches a common field is sent twice rather than
		// replaced, because the list keeps duplicates.
		for (Map.Entry<String, String> entry : data.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		params.add(new BasicNameValuePair(Key.GAME_ID, AppConfig.GAMEID));
		params.add(new BasicNameValuePair(Key.SDK_VERSION, AppConfig.SDK_VERSION));
		params.add(new BasicNameValuePair(Key.GAME_VERSION, AppConfig.GAME_VERSION));
		params.add(new BasicNameValuePair(Key.PACKAGE_ID, AppConfig.PACKAGE_NAME));
		params.add(new BasicNameValuePair(Key.GUID, AppConfig.GUID));
		// A null role or a null msg leaves that field out of the form.
		if (rolerInfo != null) {
			params.add(new BasicNameValuePair(Key.ROLE_INFO, Utils.getRoleInfo(rolerInfo)));
		}
		if (msg != null) {
			params.add(new BasicNameValuePair("msg", msg));
		}
		// Each call builds a new TaskUtils because an AsyncTask can run only once. The call must
		// come from the main thread, as AsyncTask.execute requires.
		new TaskUtils(context, AppConfig.LOG_URL, params, false, null).run();
	}
}
