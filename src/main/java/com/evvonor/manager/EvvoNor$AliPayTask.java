package com.evvonor.manager;

import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays the order info through Alipay's PayTask off the main thread. resultStatus 9000 is paid,
 * 6001 is cancelled, and every other status counts as a failure.
 */
class EvvoNor$AliPayTask extends AsyncTask<String, Void, Map<String, String>> {

	final EvvoNor sdk;

	EvvoNor$AliPayTask(EvvoNor evvonor) {
		sdk = evvonor;
	}

	@Override
	protected Map<String, String> doInBackground(String... orderInfo) {
		return new PayTask(EvvoNor.access$5(sdk)).payV2(orderInfo[0], true);
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		String resultStatus = result.get("resultStatus");
		if ("9000".equals(resultStatus)) {
			EvvoNor.access$2(sdk);
		} else if ("6001".equals(resultStatus)) {
			EvvoNor.access$3(sdk);
		} else {
			EvvoNor.access$4(sdk, "支付失败:" + resultStatus);
		}
	}
}
