package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): the API that GPApiFactory gives. */
public interface IGPApi {
	void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer);

	void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

	void login(Activity activity, IGPUserObsv observer);

	String getLoginToken();

	String getLoginUin();

	void buy(GPSDKGamePayment payment, IGPPayObsv observer);

	void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer);

	void logout();

	void exit(IGPExitObsv observer);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity);
}
