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
 * Handles the order response. A verified response starts EvvoNor$AliPayTask with the "order_info"
 * field.
 */
class EvvoNor$8 extends TaskUtils {

	final EvvoNor sdk;

	EvvoNor$8(EvvoNor evvonor, Activity activity, String s, List list,
			boolean flag, String s1) {
		super(activity, s, list, flag, s1);
		sdk = evvonor;
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if (TextUtils.isEmpty(s)) {
			EvvoNor.access$4(sdk, "支付失败");
		} else {
			Log.e("FSDK", (new StringBuilder("支付：")).append(s).toString());
			try {
				JSONObject jsonObject = new JSONObject(s);
				// A missing "code", or a missing "msg" when the code is non-zero, throws and ends
				// in the catch below.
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
					// "secret" is removed, so it is not part of the map handed to access$11.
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
					Log.e("FSDK", (new StringBuilder("支付验证UUID：")).append(map.get("random")).toString());
					// Only a response that passes all three checks opens payment.
					if (!flag || !sign.equals(EvvoNor.access$13(sdk, varify)) || !EvvoNor.access$14(sdk).equals(map.get("random"))) {
						EvvoNor.access$4(sdk, "支付失败");
						return;
					}
					new EvvoNor$AliPayTask(sdk).execute(new String[]{map.get("order_info")});
					return;
				}else{
					EvvoNor.access$4(sdk,jsonObject.getString("msg"));
				}
			
			} catch (JSONException e) {
				// A malformed response is reported through access$4 as a failed payment.
				e.printStackTrace();
				EvvoNor.access$4(sdk, "支付失败");
				return;
			}

		}
	}

}
