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
 * Handles the registration response. It only shows toasts: nothing is stored and no login follows.
 */
class EvvoNor$7 extends TaskUtils {

	final EvvoNor sdk;

	EvvoNor$7(EvvoNor evvonor, Activity activity, String s, List list,
			boolean flag, String s1) {
		super(activity, s, list, flag, s1);
		sdk = evvonor;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (TextUtils.isEmpty(s)) {
			Toast.makeText(EvvoNor.access$5(sdk), "注册失败,result==null", 1)
					.show();
		} else {
			try {
				Log.e("FSDK", (new StringBuilder("注册：")).append(s).toString());
				JSONObject object = new JSONObject(s);
				// A missing "code" throws and ends in the exception toast.
				int code = object.getInt("code");
				if(code==0){
					String sign = object.optString("sign");
					String time = object.optString("time");
					JSONObject data = object.optJSONObject("data");
					Map<String, String> map = new HashMap<String, String>();
					for (Iterator<String> iterator = data.keys(); iterator.hasNext();) {
						String key = iterator.next();
						map.put(key, data.optString(key));
					}
					// "secret" leaves the map before access$11 runs and is checked through
					// access$12 instead.
					String guid = map.remove("secret");
					// Example: code 0, secret "abc" and time "123" append
					// "code=0&data=abc&time=123" to the key string.
					String varify = (new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"))
							.append("code=").append(code).append("&").append("data").append("=").append(guid).append("&").append("time").append("=").append(time).toString();
					boolean flag = EvvoNor.access$12(sdk,
							"SHA256WithRSA",
							(new StringBuilder("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB")).append(EvvoNor.access$11(sdk, map)).toString(),
							guid,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
					Log.e("FSDK", (new StringBuilder("注册验证UUID：")).append(map.get("random")).toString());
					// A failed check shows its own toast and returns before the success toast.
					if (!flag || !sign.equals(EvvoNor.access$13(sdk, varify)) || !EvvoNor.access$14(sdk).equals(map.get("random"))) {
						Toast.makeText(EvvoNor.access$5(sdk), "注册验证失败", 1).show();
						return;
					}
					Toast.makeText(EvvoNor.access$5(sdk), "注册成功", 1).show();
					return;
				}else{
					// A non-zero code shows the server "msg". optString makes this empty when
					// "msg" is absent.
					Toast.makeText(EvvoNor.access$5(sdk),
							object.optString("msg"), 1).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(EvvoNor.access$5(sdk), "注册异常", 1).show();
			}
		}
	}

}
