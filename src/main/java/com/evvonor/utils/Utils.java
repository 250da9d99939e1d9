/*
 * Reads the app's manifest meta-data, giving defaults instead of exceptions. It also turns a role
 * into the JSON string attached to log uploads.
 */
package com.evvonor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evvonor.bean.FRolerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Returns null when the package lookup fails or the manifest declares no meta-data; the
	 * getters turn that into their defaults.
	 */
	private static Bundle getMetaData(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取application的整数metadata，没有时为0
	 */
	public static int getIntMetaData(Context context, String name) {
		Bundle data = getMetaData(context);
		// A missing key also gives 0, since Bundle.getInt defaults to 0.
		return data == null ? 0 : data.getInt(name);
	}

	/**
	 * 读取application的字符串metadata，没有时为空字符串
	 */
	public static String getStrMetaData(Context context, String name) {
		Bundle data = getMetaData(context);
		// The "" default covers both a missing bundle and a missing key.
		return data == null ? "" : data.getString(name, "");
	}

	/**
	 * 角色信息转为json字符串
	 */
	public static String getRoleInfo(FRolerInfo info) {
		// info must not be null. JSONObject.put drops a key whose value is null, so unset fields
		// are absent rather than written as null.
		JSONObject json = new JSONObject();
		try {
			json.put("server_id", info.getServer_Id());
			json.put("server_name", info.getServer_Name());
			json.put("role_id", info.getRole_Id());
			json.put("role_name", info.getRole_Name());
			json.put("role_grade", info.getRole_Grade());
			json.put("role_balance", info.getRole_Balance());
			json.put("role_vip", info.getRole_Vip());
			json.put("role_userparty", info.getRole_UserParty());
			json.put("role_create_time", info.getRole_Create_Time());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
