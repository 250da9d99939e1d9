/*
 * Adapts the SDKInterface base to a channel SDK reached through GPApiFactory.getGPApi(). It covers
 * init, login, payment, logout, exit, role upload and lifecycle forwarding, and maps each SDK
 * result code onto the base class's callbacks. A second flow talks to the app's own account server
 * through TaskUtils subclasses for login, register, order and logout. Each of those accepts a
 * code-0 response only when three checks pass: an RSA signature over the sorted data fields, an
 * MD5 "sign", and a "random" value that must equal the nonce stored in this object. LoginTask
 * stores guid, token and account, which requestLogout later sends back. The isFloatShow flag
 * records whether the floating view has been added at login and not yet removed at logout. A
 * verified OrderTask response hands its order info to AliPayTask.
 */
package com.evvonor.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evvonor.app.NetConfig;
import com.evvonor.bean.FRolerInfo;
import com.evvonor.config.AppConfig;
import com.evvonor.config.Key;
import com.evvonor.listener.SDKInterface;
import com.evvonor.utils.MD5Utils;
import com.evvonor.utils.RandomNum;
import com.evvonor.utils.TaskUtils;
import com.evvonor.utils.Utils;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; every task and listener below receives this instance and reads or writes
 * its fields directly.
 */
public class EvvoNor extends SDKInterface {
	/**
	 * Holder idiom: the JVM initializes Singleton only on the first getInstance call, and class
	 * initialization runs once, so exactly one EvvoNor is created even with concurrent callers.
	 */
	private static class Singleton {
		private static EvvoNor instance = new EvvoNor();
	}
	
	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private EvvoNor() {
	}

	public static EvvoNor getInstance() {
		return Singleton.instance;
	}
	/**
	 * Progress dialog covering SDK init; it is shown before initSdk and cancelled in the init
	 * callback, and it cannot be dismissed by back press or outside touch in between.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Reads APP_ID as integer meta-data and APP_KEY as string meta-data from initActivity, calls
	 * onCreate before initSdk, then waits for onInitFinish to report success or failure.
	 */
	@Override
	protected void fsdkInit() {
		dialog=new ProgressDialog(initActivity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The integer is turned into text for initSdk, so meta-data 1234 is passed as "1234".
		String appid=String.valueOf(Utils.getIntMetaData(initActivity,"APP_ID"));
		String appkey=Utils.getStrMetaData(initActivity,"APP_KEY");
		GPApiFactory.getGPApi().onCreate(initActivity);
		GPApiFactory.getGPApi().initSdk(initActivity, appid, appkey,  new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
            	// Cancelled before the switch so the dialog closes on success and on failure
            	// alike.
            	dialog.cancel();
                // Only error code 0 counts as success; any other code, for example 3, goes to
                // initFail(null).
                switch(gpsdkInitResult.mInitErrCode) {
                case 0:
                	// The inner event observer is registered only after a successful init and
                	// before initSuccess, so SDK-side switch and logout events are routed to
                	// switchAccount and logoutSuccess from then on.
                	GPApiFactory.getGPApi().setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
						
						@Override
						public void onSdkSwitchAccount() {
							switchAccount();
						}
						
						@Override
						public void onSdkLogout() {
							logoutSuccess();
						}
					});
                	
                    initSuccess();
                    break;
                default:
                	initFail(null);
                    break;
                }
            }
        });
	}
	/**
	 * On code 0 the SDK's login token and uin are read from the GP API after the callback and
	 * passed to loginResult as "token" and "game_uin"; every other code reports
	 * loginFailed("fail").
	 */
	@Override
	protected void fsdkLogin() {
		GPApiFactory.getGPApi().login(loginActivity, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult gpUserResult) {
                switch (gpUserResult.mErrCode) {
                case 0:
                	Map<String, String> data=new HashMap<String,String>();
                	data.put("token", GPApiFactory.getGPApi().getLoginToken());
                	data.put("game_uin", GPApiFactory.getGPApi().getLoginUin());
                	loginResult(data);
                    break;
                default:
                	loginFailed("fail");
                    break;
                }
            }
        });
	}

	@Override
	protected String getPaySign(String signInfo) {
		return null;
	}

	/**
	 * Builds the GP payment from payInfo, orderId and payActivity, with the amount taken from
	 * data's "money" entry.
	 */
	@Override
	protected void fsdkPay(Map<String,String> data) {
		// The money string is parsed with Float.valueOf, so "6" becomes 6.0f; a null or
		// non-numeric value throws here, before buy is called.
		String money=data.get("money");
		 GPSDKGamePayment payParam = new GPSDKGamePayment();
	        payParam.mItemName = payInfo.getProName();
	        payParam.mPaymentDes = payInfo.getProDes();
	        payParam.mItemPrice = Float.valueOf(money);
	        // Price and original price are both set to the same value.
	        payParam.mItemOrigPrice = Float.valueOf(money);
	        payParam.mItemId=payInfo.getProId();
	        payParam.mSerialNumber = orderId;
	        payParam.mCurrentActivity = payActivity;
	        payParam.mReserved=payInfo.getExtend();
	        FRolerInfo fRolerInfo=payInfo.getGameRolerInfo();
	        payParam.mPlayerId = fRolerInfo.getRole_Id();
	        payParam.mPlayerNickName = fRolerInfo.getRole_Name();
	        payParam.mServerId = fRolerInfo.getServer_Id();
	        payParam.mServerName = fRolerInfo.getServer_Name();
	        // A rate of 1.0 leaves the amount as given.
	        payParam.mRate=1.0f;
	        GPApiFactory.getGPApi().buy(payParam, new IGPPayObsv() {
	            @Override
	            public void onPayFinish(GPPayResult gpPayResult) {
	                // Code 0 is success and 4 is cancel; every other code reports payFailed with
	                // the current orderId.
	                switch(gpPayResult.mErrCode) {
	                case 0:
	                	paySuccess();
	                    break;
	                case 4:
	                	payCancel();
	                    break;
	                default:
	                	payFailed(orderId);
	                    break;
	                }
	            }
	        });
		
	}

	/**
	 * logoutSuccess is reported immediately after asking the SDK to log out, without waiting for
	 * any SDK confirmation.
	 */
	@Override
	protected void fsdkLogout() {
		GPApiFactory.getGPApi().logout();
	    logoutSuccess();
	}

	/**
	 * The game's onExit is called only when the exit result code is 1 and a listener is set; any
	 * other code is ignored, so the game keeps running.
	 */
	@Override
	protected void fsdkExit() {
		  GPApiFactory.getGPApi().exit(new IGPExitObsv() {
	            @Override
	            public void onExitFinish(GPExitResult gpExitResult) {
	                switch(gpExitResult.mResultCode) {
	                case 1:
	                	if(mInitListener!=null){
	                		mInitListener.onExit();
	                	}
	                    break;
	                default:
	                    break;
	                }
	            }
	        });
	}

	
	/**
	 * Copies the role fields into a GPSDKPlayerInfo and uploads it. Balance goes through
	 * Float.valueOf, so a non-numeric balance throws before the upload.
	 */
	@Override
	protected void fsdkSubmitExtraData(Activity activity,int event,
			FRolerInfo fRolerInfo) {
		GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel=fRolerInfo.getRole_Grade();
        gpsdkPlayerInfo.mPlayerId=fRolerInfo.getRole_Id();
        gpsdkPlayerInfo.mPlayerNickName =fRolerInfo.getRole_Name();
        gpsdkPlayerInfo.mServerId=fRolerInfo.getServer_Id();
        gpsdkPlayerInfo.mServerName=fRolerInfo.getServer_Name();
        gpsdkPlayerInfo.mBalance=Float.valueOf(fRolerInfo.getRole_Balance());
        gpsdkPlayerInfo.mGameVipLevel=fRolerInfo.getRole_Vip();
        gpsdkPlayerInfo.mPartyName=fRolerInfo.getRole_UserParty();
        // Events 16 to 19 map one-to-one onto types 100 to 103, so event 18 becomes 102; any other
        // event leaves mType as GPSDKPlayerInfo holds it by default.
        switch (event) {
		case 16:
			 gpsdkPlayerInfo.mType=100;
			break;
		case 17:
			 gpsdkPlayerInfo.mType=101;
			break;
		case 18:
			gpsdkPlayerInfo.mType=102;
			break;
		case 19:
			gpsdkPlayerInfo.mType=103;
			break;	
        }
        // The upload callback does nothing, so the result of the upload is not acted on.
        GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {

			@Override
			public void onUploadFinish(
					GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
			}
		});


	}

	@Override
	protected void getLoginParams(JSONObject jsonObject) {
		
	}

	/**
	 * No user center is offered; showAccountCenter and floatApi below do nothing.
	 */
	@Override
	public boolean IsSupportUserCenter() {
		return false;
	}

	@Override
	public void showAccountCenter(Activity activity) {
		
		
	}

	@Override
	public void floatApi(Activity activity,boolean paramsFloat) {
		
		
	}

	/**
	 * The platform id is a fixed constant and does not depend on the context passed in.
	 */
	@Override
	public String getPlatId(Context activity) {
		return NetConfig.UNION_ID;
	}

	/**
	 * The lifecycle methods below forward each activity event to the GP API with the same
	 * activity.
	 */
	@Override
	public void OnReStart(Activity activity) {
		GPApiFactory.getGPApi().onRestart(activity);
	}

	@Override
	public void OnStart(Activity activity) {
		GPApiFactory.getGPApi().onStart(activity);
	}

	@Override
	public void OnResume(Activity activity) {
		GPApiFactory.getGPApi().onResume(activity);
	}

	@Override
	public void OnPause(Activity activity) {
		GPApiFactory.getGPApi().onPause(activity);
	}

	@Override
	public void OnStop(Activity activity) {
		GPApiFactory.getGPApi().onStop(activity);
	}

	@Override
	public void OnDestory(Activity activity) {
		GPApiFactory.getGPApi().onDestroy(activity);
		
	}

	@Override
	public void OnActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		 GPApiFactory.getGPApi().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void OnNewIntent(Intent intent) {
		 GPApiFactory.getGPApi().onNewIntent(initActivity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		
	}


	@Override
	protected String getCompanyId() {
		
		return NetConfig.COMPANY_ID;
	}

	/**
	 * Own-account state that the account handlers below read and set.
	 */
	private String guid;
	private String token;
	private String account;
	/**
	 * Nonce sent with the logout request and set to a new 16-character value by requestLogout;
	 * every response handler rejects a response whose data "random" differs from it.
	 */
	private String random;
	/**
	 * True while floatView is attached; LoginTask adds the view only when this is false and
	 * LogoutTask removes it only when it is true, so the view is never added or removed twice.
	 */
	private boolean isFloatShow;
	/**
	 * Window manager, view and layout params used by LoginTask to attach the floating view and by
	 * LogoutTask to detach it.
	 */
	private WindowManager windowManager;
	private View floatView;
	private WindowManager.LayoutParams floatParams;

	/** The map as key=value pairs joined by &, keys sorted. */
	static String sortedQuery(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap orders the keys in natural string order. The separator is skipped
		// only while the builder is still empty, so {b=2, a=1} gives "a=1&b=2", and an empty map
		// gives "".
		for (String key : new TreeMap<String, String>(map).keySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(key).append("=").append(map.get(key));
		}
		return sb.toString();
	}

	/** Verifies a Base64 signature of content with a Base64 X.509 public key; false when it can't. */
	static boolean verifySign(String algorithm, String content, String sign, String publicKey) {
		// The public key text is Base64-decoded into an X.509 spec and loaded as RSA, the content
		// is signed as UTF-8 bytes, and the Base64-decoded sign is checked against it. Any
		// exception along the way prints a stack trace and returns false.
		try {
			Signature signature = Signature.getInstance(algorithm);
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Sends the logout request of the account and hands its response to LogoutTask. */
	private void requestLogout(boolean isSwitch) {
		// A fresh nonce is drawn on every call, so a response echoing the previous nonce fails the
		// random check in LogoutTask.
		random = RandomNum.createRandomString(16);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Key.GUID, guid));
		params.add(new BasicNameValuePair(Key.TOKEN, token));
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("random", random));
		// isSwitch travels to LogoutTask, which decides after verification whether to switch
		// account or report a plain logout.
		new LogoutTask(this, logoutActivity, AppConfig.LOGOUT_URL, params, true, "注销中...", isSwitch).run();
	}

	/**
	 * Handles the own-account login response; username is kept only for the log line and toast
	 * shown on success.
	 */
	static class LoginTask extends TaskUtils {

		final EvvoNor sdk;
		private final String username;

		LoginTask(EvvoNor evvonor, Activity activity, String url, List list,
				boolean isShow, String msg, String username) {
			super(activity, url, list, isShow, msg);
			sdk = evvonor;
			this.username = username;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty or null response is reported as a login failure without touching the stored
			// account state.
			if (TextUtils.isEmpty(result)) {
				sdk.loginFailed("登录失败");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if(code==0){
						String sign = jsonObject.optString("sign");
						String time = jsonObject.optString("time");
						JSONObject data = jsonObject.optJSONObject("data");
						Map<String, String> map = new HashMap<String, String>();
						// Every field of data is copied as text through optString, so nested
						// values end up as their string form.
						for (Iterator<String> iterator = data.keys(); iterator.hasNext();) {
							String key = iterator.next();
							map.put(key, data.optString(key));
						}
						// The "guid" stored further down is read
						// from data, which still contains every field.
						String secret = map.remove("secret");
						// The MD5 check covers the fixed prefix followed by code, secret and time;
						// for code 0, secret "s" and time "t", the hashed text ends in
						// "code=0&data=s&time=t".
						String verifyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
								+ "code=" + code + "&data=" + secret + "&time=" + time;
						// The RSA check covers the fixed prefix followed by the sorted remaining
						// fields, with secret as the signature and the fixed text as the key.
						boolean verified = verifySign(
								"SHA256WithRSA",
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB" + sortedQuery(map),
								secret,
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
						Log.e("FSDK", "登录验证UUID：" + map.get("random"));
						// If any one of the three checks fails, login fails and guid, token and
						// account keep their previous values.
						if (!verified || !sign.equals(MD5Utils.MD5(verifyText)) || !sdk.random.equals(map.get("random"))) {
							sdk.loginFailed("登录失败:用户验证未通过");
							return;
						}
						// A missing guid, token or account makes getString throw JSONException,
						// which the catch below turns into loginFailed.
						sdk.guid = data.getString("guid");
						sdk.token = data.getString("token");
						sdk.account = data.getString("account");
						Map<String, String> dataMap = new HashMap<String, String>();
						// Only the token is passed on to loginResult.
						dataMap.put("token", map.get("token"));
						Log.e("FSDK", "账号登录:" + username);
						Toast.makeText(sdk.initActivity, "账号登录:" + username, Toast.LENGTH_LONG).show();
						// The floating view is attached on the first successful login only; later
						// logins leave it in place.
						if (!sdk.isFloatShow) {
							sdk.windowManager.addView(sdk.floatView,sdk.floatParams);
							sdk.isFloatShow = true;
						}
						sdk.loginResult(dataMap);
						return;
					}else{
						// A non-zero code passes the server's "msg" text on as the failure reason.
						sdk.loginFailed(jsonObject.optString("msg"));
					}
				
				} catch (JSONException e) {
					// Malformed JSON, or a missing "code" field, ends here as a login failure that
					// carries the parser's message.
					e.printStackTrace();
					sdk.loginFailed("登录失败:" + e.getMessage());
				}
			}

		}

	}

	/**
	 * Handles the registration response; it only shows toasts, never calls the base callbacks, and
	 * stores no account state.
	 */
	static class RegisterTask extends TaskUtils {

		final EvvoNor sdk;

		RegisterTask(EvvoNor evvonor, Activity activity, String url, List list,
				boolean isShow, String msg) {
			super(activity, url, list, isShow, msg);
			sdk = evvonor;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(sdk.initActivity, "注册失败,result==null", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					Log.e("FSDK", "注册：" + result);
					JSONObject object = new JSONObject(result);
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
						// "secret" leaves the map before sortedQuery runs and is checked through
						// verifySign instead.
						String secret = map.remove("secret");
						String verifyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
								+ "code=" + code + "&data=" + secret + "&time=" + time;
						boolean verified = verifySign(
								"SHA256WithRSA",
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB" + sortedQuery(map),
								secret,
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
						Log.e("FSDK", "注册验证UUID：" + map.get("random"));
						// Uses the same three checks as LoginTask; on failure only a toast is
						// shown.
						if (!verified || !sign.equals(MD5Utils.MD5(verifyText)) || !sdk.random.equals(map.get("random"))) {
							Toast.makeText(sdk.initActivity, "注册验证失败", Toast.LENGTH_LONG).show();
							return;
						}
						Toast.makeText(sdk.initActivity, "注册成功", Toast.LENGTH_LONG).show();
						return;
					}else{
						Toast.makeText(sdk.initActivity,
								object.optString("msg"), Toast.LENGTH_LONG).show();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(sdk.initActivity, "注册异常", Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * Handles the order response. A verified response starts AliPayTask with the "order_info"
	 * field.
	 */
	static class OrderTask extends TaskUtils {

		final EvvoNor sdk;

		OrderTask(EvvoNor evvonor, Activity activity, String url, List list,
				boolean isShow, String msg) {
			super(activity, url, list, isShow, msg);
			sdk = evvonor;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty or null response is reported as a failed payment.
			if (TextUtils.isEmpty(result)) {
				sdk.payFailed("支付失败");
			} else {
				Log.e("FSDK", "支付：" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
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
						// "secret" is removed, so it is not part of the map handed to sortedQuery.
						String secret = map.remove("secret");
						String verifyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
								+ "code=" + code + "&data=" + secret + "&time=" + time;
						boolean verified = verifySign(
								"SHA256WithRSA",
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB" + sortedQuery(map),
								secret,
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
						Log.e("FSDK", "支付验证UUID：" + map.get("random"));
						// Alipay is started only after all three checks pass; otherwise the
						// payment is reported as failed.
						if (!verified || !sign.equals(MD5Utils.MD5(verifyText)) || !sdk.random.equals(map.get("random"))) {
							sdk.payFailed("支付失败");
							return;
						}
						// The server's "order_info" field is the only value handed to AliPayTask.
						new AliPayTask(sdk).execute(new String[]{map.get("order_info")});
						return;
					}else{
						// getString throws when "msg" is absent, and the catch below then reports
						// the generic failure text instead.
						sdk.payFailed(jsonObject.getString("msg"));
					}
			
				} catch (JSONException e) {
					// A malformed response is reported through payFailed as a failed payment.
					e.printStackTrace();
					sdk.payFailed("支付失败");
					return;
				}

			}
		}

	}

	/**
	 * Dialog button handler that starts a plain logout request; the dialog and the pressed button
	 * are not used.
	 */
	static class LogoutClickListener implements
			android.content.DialogInterface.OnClickListener {

		final EvvoNor sdk;

		LogoutClickListener(EvvoNor evvonor) {
			sdk = evvonor;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same as SwitchAccountClickListener, except that requestLogout receives false.
			sdk.requestLogout(false);
		}

	}

	/**
	 * Dialog button handler that starts a logout request followed by account switching.
	 */
	static class SwitchAccountClickListener implements
			android.content.DialogInterface.OnClickListener {

		final EvvoNor sdk;

		SwitchAccountClickListener(EvvoNor evvonor) {
			sdk = evvonor;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same as LogoutClickListener, except that requestLogout receives true.
			sdk.requestLogout(true);
		}
	}

	/**
	 * Handles the logout response; the isSwitch flag set at construction decides what a verified
	 * response leads to.
	 */
	static class LogoutTask extends TaskUtils {

		final EvvoNor sdk;
		private final boolean isSwitch;

		LogoutTask(EvvoNor evvonor, Activity activity, String url, List list,
				boolean isShow, String msg, boolean isSwitch) {
			super(activity, url, list, isShow, msg);
			sdk = evvonor;
			this.isSwitch = isSwitch;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty response counts as a failed logout. The listener is told if one is set, and the
			// failure is reported through logPort.
			if (TextUtils.isEmpty(result)) {
				// The listener is optional, so a failure is still logged through logPort when no
				// listener is set.
				if (null != sdk.mInitListener) {
					sdk.mInitListener.onLogoutFail();
				}
				sdk.logPort(sdk.logoutActivity, "logout",
						"failed", null, null, null);
			} else {
				Log.e("FSDK", "注销：" + result);

				JSONObject jObect = null;
				try {
					jObect = new JSONObject(result);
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
					// Same copying of data fields into text values as in LoginTask.
					for (Iterator<String> iterator = data.keys(); iterator.hasNext();) {
						String key = iterator.next();
						map.put(key, data.optString(key));
					}
					// "secret" is taken out, so the map keeps only the other fields. Its value is
					// passed to verifySign on its own.
					String secret = map.remove("secret");
					String verifyText = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB"
							+ "code=" + code + "&data=" + secret + "&time=" + time;
					boolean verified = verifySign(
							"SHA256WithRSA",
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB" + sortedQuery(map),
							secret,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFs883vsY1mBlAppwi6Fdvr8sCxmURpUKW1/iiv4cif5G6odjEcY0Jjwgp77GHEontw7E1gHRRKWCKWrUbQacTZCJTUICS0glHtLgloAk2NcTlaechR/D5jSRt0UjPhprFKR8gifRTdqy9ZnDi/UgCV88WRKEkDkA/s2bl1SfUhQIDAQAB");
					Log.e("FSDK", "注销验证UUID：" + map.get("random"));
					// All three checks must pass: verifySign over the map, "sign" against MD5Utils.MD5 of
					// the string above, and "random" against sdk.random.
					if (!verified || !sign.equals(MD5Utils.MD5(verifyText)) || !sdk.random.equals(map.get("random"))) {
					
						if (null != sdk.mInitListener) {
							sdk.mInitListener.onLogoutFail();
						}
						sdk.logPort(sdk.logoutActivity, "logout", "failed", null, null, null);
						return;
					}

					// The floating view is detached before switching or logging out, so the next
					// successful login attaches it again.
					if (sdk.isFloatShow) {
						sdk.windowManager.removeView(sdk.floatView);
						sdk.isFloatShow = false;
					}
					// For a switch, switchAccount runs first and login restarts on the same activity.
					if (isSwitch) {
						sdk.switchAccount();
						// The new login is shown on logoutActivity, the same activity the logout
						// request ran on.
						sdk.login(sdk.logoutActivity);
					}else{
						// A plain logout is reported to the base class only after the response has
						// been verified.
						sdk.logoutSuccess();
					}
				}else{
					// A non-zero code is handled exactly like an empty or failed response.
					if (null != sdk.mInitListener) {
						sdk.mInitListener.onLogoutFail();
					}
					sdk.logPort(sdk.logoutActivity, "logout", "failed", null, null, null);
				}
			
			
			}
		}
	}

	/**
	 * Pays the order info through Alipay's PayTask off the main thread. resultStatus 9000 is paid,
	 * 6001 is cancelled, and every other status counts as a failure.
	 */
	static class AliPayTask extends AsyncTask<String, Void, Map<String, String>> {

		final EvvoNor sdk;

		AliPayTask(EvvoNor evvonor) {
			sdk = evvonor;
		}

		@Override
		protected Map<String, String> doInBackground(String... orderInfo) {
			// payV2 blocks this worker thread until Alipay returns, which is why it runs in
			// doInBackground; only the first argument is used as order info.
			return new PayTask(sdk.initActivity).payV2(orderInfo[0], true);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// onPostExecute runs on the main thread. A missing resultStatus is null and falls
			// through to the failure branch, and a status such as "4000" is reported with that
			// status appended to the failure text.
			String resultStatus = result.get("resultStatus");
			if ("9000".equals(resultStatus)) {
				sdk.paySuccess();
			} else if ("6001".equals(resultStatus)) {
				sdk.payCancel();
			} else {
				sdk.payFailed("支付失败:" + resultStatus);
			}
		}
	}
}
