package com.evvonor.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.evvonor.utils.TaskUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the logout response. isSwitch decides whether a successful logout is followed by a new
 * login.
 */
class EvvoNor$11 extends TaskUtils {

	final EvvoNor sdk;
	private final boolean isSwitch;

	EvvoNor$11(EvvoNor evvonor, Activity activity, String s, List list,
			boolean flag, String s1, boolean flag1) {
		super(activity, s, list, flag, s1);
		sdk = evvonor;
		isSwitch = flag1;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		// An empty response counts as a failed logout. The listener is told if one is set, and the
		// failure is reported through access$30.
		if (TextUtils.isEmpty(s)) {
			if (null != EvvoNor.access$28(sdk)) {
				EvvoNor.access$28(sdk).onLogoutFail();
			}
			EvvoNor.access$30(sdk, EvvoNor.access$29(sdk), "logout",
					"failed", null, null);
		} else {
			Log.e("FSDK", (new StringBuilder("注销：")).append(s).toString());

			JSONObject jObect = null;
			try {
				jObect = new JSONObject(s);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A response that is not JSON counts as a non-zero code, so it ends as a failed logout.
			int code = jObect == null ? -1 : jObect.optInt("code");
			if(code==0){
				String sign = jObect.optString("sign");
				String time = jObect.optString("time");
				JSONObject data = jObect.optJSONObject("data");
				Map<String, String> map = new HashMap<String, String>();
				for (Iterator<String> iterator = data.keys(); iterator.hasNext();) {
					String key = iterator.next();
					map.put(key, data.optString(key));
				}
				// "secret" is taken out, so the map keeps only the other fields. Its value is
				// passed to access$12 on its own.
				String guid = map.remove("secret");
				// Example: code 0, secret "abc" and time "123" give the key string followed by
				// "code=0&data=abc&time=123".
				String varify = (new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"))
						.append("code=").append(code).append("&").append("data").append("=").append(guid).append("&").append("time").append("=").append(time).toString();
				boolean flag = EvvoNor.access$12(sdk,
						"SHA256WithRSA",
						(new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB")).append(EvvoNor.access$11(sdk, map)).toString(),
						guid,
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
				Log.e("FSDK", (new StringBuilder("注销验证UUID：")).append(map.get("random")).toString());
				// All three checks must pass: access$12 over the map, "sign" against access$13 of
				// the string above, and "random" against access$14.
				if (!flag || !sign.equals(EvvoNor.access$13(sdk, varify)) || !EvvoNor.access$14(sdk).equals(map.get("random"))) {
					
					if (null != EvvoNor.access$28(sdk)) {
						EvvoNor.access$28(sdk).onLogoutFail();
					}
					EvvoNor.access$30(sdk, EvvoNor.access$29(sdk), "logout", "failed", null, null);
					return;
				}

				// The view is removed only when the flag says it was added, and the flag is then
				// cleared.
				if (EvvoNor.access$21(sdk)) {
					EvvoNor.access$22(sdk).removeView(EvvoNor.access$23(sdk));
					EvvoNor.access$25(sdk, false);
				}
				// For a switch, access$31 runs first and login restarts on the same activity.
				if (isSwitch) {
					EvvoNor.access$31(sdk);
					sdk.login(EvvoNor.access$29(sdk));
				}else{
					EvvoNor.access$32(sdk);
				}
			}else{
				if (null != EvvoNor.access$28(sdk)) {
					EvvoNor.access$28(sdk).onLogoutFail();
				}
				EvvoNor.access$30(sdk, EvvoNor.access$29(sdk), "logout", "failed", null, null);
			}
			
			
		}
	}
}
