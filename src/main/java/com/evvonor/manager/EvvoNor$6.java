package com.evvonor.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evvonor.utils.TaskUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the account-login response. username is used only in the log line and the toast.
 */
class EvvoNor$6 extends TaskUtils {

	final EvvoNor sdk;
	private final String username;

	EvvoNor$6(EvvoNor evvonor, Activity activity, String s, List list,
			boolean flag, String s1, String s2) {
		super(activity, s, list, flag, s1);
		sdk = evvonor;
		username = s2;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (TextUtils.isEmpty(s)) {
			EvvoNor.access$17(sdk, "登录失败");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(s);
				// getInt throws when "code" is missing. The catch below then reports the exception
				// message.
				int code = jsonObject.getInt("code");
				if(code==0){
					String sign = jsonObject.optString("sign");
					String time = jsonObject.optString("time");
					JSONObject data = jsonObject.optJSONObject("data");
					Map<String, String> map = new HashMap<String, String>();
					for (Iterator<String> iterator = data.keys(); iterator.hasNext();) {
						String key = iterator.next();
						map.put(key, data.optString(key));
					}
					// guid holds the "secret" field here. The "guid" stored further down is read
					// from data, which still contains every field.
					String guid = map.remove("secret");
					// The same layout as the other tasks: the key string followed by
					// "code=0&data=<secret>&time=<time>".
					String varify = (new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"))
							.append("code=").append(code).append("&").append("data").append("=").append(guid).append("&").append("time").append("=").append(time).toString();
					boolean flag = EvvoNor.access$12(sdk,
							"SHA256WithRSA",
							(new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB")).append(EvvoNor.access$11(sdk, map)).toString(),
							guid,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
					Log.e("FSDK", (new StringBuilder("登录验证UUID：")).append(map.get("random")).toString());
					// Any failed check stops the login before any state or the view is touched.
					if (!flag || !sign.equals(EvvoNor.access$13(sdk, varify)) || !EvvoNor.access$14(sdk).equals(map.get("random"))) {
						EvvoNor.access$17(sdk, "登录失败:用户验证未通过");
						return;
					}
					// getString throws if guid, token or account is missing. The catch then
					// reports failure, possibly after some of these were already stored.
					EvvoNor.access$18(sdk, data.getString("guid"));
					EvvoNor.access$19(sdk, data.getString("token"));
					EvvoNor.access$20(sdk, data.getString("account"));
					Map<String, String> dataMap = new HashMap<String, String>();
					// Only the token is passed on to access$26.
					dataMap.put("token", map.get("token"));
					Log.e("FSDK", "账号登录:" + username);
					// Toast duration 1 is Toast.LENGTH_LONG.
					Toast.makeText(EvvoNor.access$5(sdk), "账号登录:" + username, 1).show();
					// The flag keeps the view from being added twice.
					if (!EvvoNor.access$21(sdk)) {
						EvvoNor.access$22(sdk).addView(EvvoNor.access$23(sdk),EvvoNor.access$24(sdk));
						EvvoNor.access$25(sdk, true);
					}
					EvvoNor.access$26(sdk,dataMap);
					return;
				}else{
					EvvoNor.access$17(sdk, jsonObject.optString("msg"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				EvvoNor.access$17(sdk, (new StringBuilder("登录失败:")).append(e.getMessage()).toString());
			}
		}

	}

}
