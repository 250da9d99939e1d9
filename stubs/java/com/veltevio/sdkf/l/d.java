package com.veltevio.sdkf.l;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the GP channel SDK's API implementation (a sign-in and billing service, not rebuilt
 * here). Init runs through the committed worker thread f and the plugin that b holds; every other
 * call answers at once and prints one line with what it got. buy answers unpaid unless a test sets
 * payCode; switchAccount plays an account switch as a GP user does it in GP's own screen.
 */
public class d implements IGPApi {
	/** Signals for the worker f: one for each initSdk call. */
	public final BlockingQueue<Object> b_2 = new LinkedBlockingQueue<Object>();
	/** h_2[2]: init attempts left. */
	public final int[] h_2 = new int[3];
	/** GP's answer to buy: 3 is a failure (unpaid); a test may set 0 (paid) or 4 (cancelled). */
	public int payCode = 3;
	/** GP's answer to exit: 1 lets the game exit; a test may set another. */
	public int exitCode = 1;
	private f worker;
	private IGPSDKInnerEventObserver innerObserver;
	private IGPUserObsv loginObserver;
	private String token;
	private String uin;

	private static void say(String line) {
		System.out.println("GP " + line);
	}

	public String getVersion() {
		return "1.0.0";
	}

	@Override
	public synchronized void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv observer) {
		if (worker == null) {
			worker = new f(this, context, appId, appKey, observer);
			worker.setDaemon(true);
			worker.start();
		}
		h_2[2] = 1;
		b_2.offer(appId);
	}

	@Override
	public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
		innerObserver = observer;
	}

	@Override
	public void login(Activity activity, IGPUserObsv observer) {
		loginObserver = observer;
		token = UUID.randomUUID().toString().replace("-", "");
		uin = "gp" + token.substring(0, 8);
		say("login uin=" + uin);
		GPUserResult result = new GPUserResult();
		result.mErrCode = 0;
		observer.onFinish(result);
	}

	/** The user switches account in GP's screen: GP reports the switch, then the new account's login. */
	public void switchAccount() {
		say("switch account");
		innerObserver.onSdkSwitchAccount();
		login(null, loginObserver);
	}

	@Override
	public String getLoginToken() {
		return token;
	}

	@Override
	public String getLoginUin() {
		return uin;
	}

	@Override
	public void buy(GPSDKGamePayment payment, IGPPayObsv observer) {
		say("buy item=" + payment.mItemId + " name=" + payment.mItemName + " price=" + payment.mItemPrice
				+ " serial=" + payment.mSerialNumber + " player=" + payment.mPlayerId + " code=" + payCode);
		GPPayResult result = new GPPayResult();
		result.mErrCode = payCode;
		observer.onPayFinish(result);
	}

	@Override
	public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv observer) {
		say("uploadPlayerInfo type=" + info.mType + " player=" + info.mPlayerId + " name=" + info.mPlayerNickName
				+ " level=" + info.mGameLevel + " balance=" + info.mBalance + " server=" + info.mServerId);
		observer.onUploadFinish(new GPUploadPlayerInfoResult());
	}

	@Override
	public void logout() {
		say("logout uin=" + uin);
	}

	@Override
	public void exit(IGPExitObsv observer) {
		say("exit code=" + exitCode);
		GPExitResult result = new GPExitResult();
		result.mResultCode = exitCode;
		observer.onExitFinish(result);
	}

	@Override
	public void onCreate(Activity activity) {
		say("onCreate");
	}

	@Override
	public void onStart(Activity activity) {
		say("onStart");
	}

	@Override
	public void onRestart(Activity activity) {
		say("onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		say("onResume");
	}

	@Override
	public void onPause(Activity activity) {
		say("onPause");
	}

	@Override
	public void onStop(Activity activity) {
		say("onStop");
	}

	@Override
	public void onDestroy(Activity activity) {
		say("onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		say("onActivityResult " + requestCode + " " + resultCode);
	}

	@Override
	public void onNewIntent(Activity activity) {
		say("onNewIntent");
	}
}
