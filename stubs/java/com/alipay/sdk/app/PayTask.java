package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Alipay's payment client (a billing service, not rebuilt here): every order stays unpaid. */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores both arguments; Alipay's payV2 makes the payment.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "4000");
		result.put("memo", "unpaid");
		return result;
	}
}
