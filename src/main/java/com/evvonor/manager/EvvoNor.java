package com.evvonor.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import com.evvonor.bean.FRolerInfo;
import com.evvonor.config.AppConfig;
import com.evvonor.config.Key;
import com.evvonor.listener.FInitListener;
import com.evvonor.listener.SDKInterface;
import com.evvonor.utils.MD5Utils;
import com.evvonor.utils.RandomNum;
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Adapter that routes the SDKInterface calls to the GP API. Results come back through the
 * inherited callbacks such as initSuccess, loginResult and paySuccess.
 */
public class EvvoNor extends SDKInterface {
	/**
	 * Holder class. The instance is created on the first getInstance call, and JVM class
	 * initialisation runs that creation only once, even across threads.
	 */
	private static class Singleton {
		private static EvvoNor instance = new EvvoNor();
	}
	
	private EvvoNor() {
	}

	public static EvvoNor getInstance() {
		return Singleton.instance;
	}
	private ProgressDialog dialog;
	
	@Override
	protected void fsdkInit() {
		// The user cannot dismiss this dialog. Only the init callback cancels it, so the screen
		// stays blocked until init reports back.
		dialog=new ProgressDialog(initActivity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// APP_ID is read as integer meta-data, but initSdk takes it as a string.
		String appid=new StringBuilder(String.valueOf(Utils.getIntMetaData(initActivity,"APP_ID"))).toString();
		String appkey=Utils.getStrMetaData(initActivity,"APP_KEY");
		// onCreate is forwarded before initSdk.
		GPApiFactory.getGPApi().onCreate(initActivity);
		GPApiFactory.getGPApi().initSdk(initActivity, appid, appkey,  new IGPSDKInitObsv() {
            @Override
            public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
            	dialog.cancel();
                switch(gpsdkInitResult.mInitErrCode) {
                case 0:
                	// Account-switch and logout events from the GP API are hooked only after a
                	// successful init, and before initSuccess is reported.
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
                	// Every non-zero init code ends in initFail with no message.
                	initFail(null);
                    break;
                }
            }
        });
	}
	@Override
	protected void fsdkLogin() {
		GPApiFactory.getGPApi().login(loginActivity, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult gpUserResult) {
                switch (gpUserResult.mErrCode) {
                case 0:
                	// Callers read the login result under the keys "token" and "game_uin".
                	Map<String, String> data=new HashMap<String,String>();
                	data.put("token", GPApiFactory.getGPApi().getLoginToken());
                	data.put("game_uin", GPApiFactory.getGPApi().getLoginUin());
                	loginResult(data);
                    break;
                default:
                	// Every non-zero login code is reported the same way.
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

	@Override
	protected void fsdkPay(Map<String,String> data) {
		String money=data.get("money");
		 // Float.valueOf throws if "money" is missing or not numeric, and buy is then never
		 // called.
		 GPSDKGamePayment payParam = new GPSDKGamePayment();
	        payParam.mItemName = payInfo.getProName();
	        payParam.mPaymentDes = payInfo.getProDes();
	        payParam.mItemPrice = Float.valueOf(money);
	        // The original price is set equal to the charged price.
	        payParam.mItemOrigPrice = Float.valueOf(money);
	        payParam.mItemId=payInfo.getProId();
	        // The order id goes out as the serial number and is handed back to payFailed on
	        // failure.
	        payParam.mSerialNumber = orderId;
	        payParam.mCurrentActivity = payActivity;
	        payParam.mReserved=payInfo.getExtend();
	        FRolerInfo fRolerInfo=payInfo.getGameRolerInfo();
	        // getGameRolerInfo must return a role, or building the payment fails here.
	        payParam.mPlayerId = fRolerInfo.getRole_Id();
	        payParam.mPlayerNickName = fRolerInfo.getRole_Name();
	        payParam.mServerId = fRolerInfo.getServer_Id();
	        payParam.mServerName = fRolerInfo.getServer_Name();
	        payParam.mRate=1.0f;
	        GPApiFactory.getGPApi().buy(payParam, new IGPPayObsv() {
	            @Override
	            public void onPayFinish(GPPayResult gpPayResult) {
	                switch(gpPayResult.mErrCode) {
	                // Code 0 is success and 4 is a cancel. Every other code counts as a failure.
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

	@Override
	protected void fsdkLogout() {
		// Logout is reported at once, without waiting for any GP API result.
		GPApiFactory.getGPApi().logout();
	    logoutSuccess();
	}

	@Override
	protected void fsdkExit() {
		  GPApiFactory.getGPApi().exit(new IGPExitObsv() {
	            @Override
	            public void onExitFinish(GPExitResult gpExitResult) {
	                switch(gpExitResult.mResultCode) {
	                // Only result code 1 raises onExit. Any other code does nothing.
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

	
	@Override
	protected void fsdkSubmitExtraData(Activity activity,int event,
			FRolerInfo fRolerInfo) {
		GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel=fRolerInfo.getRole_Grade();
        gpsdkPlayerInfo.mPlayerId=fRolerInfo.getRole_Id();
        gpsdkPlayerInfo.mPlayerNickName =fRolerInfo.getRole_Name();
        gpsdkPlayerInfo.mServerId=fRolerInfo.getServer_Id();
        gpsdkPlayerInfo.mServerName=fRolerInfo.getServer_Name();
        // The balance string must parse as a float, or the upload is never sent.
        gpsdkPlayerInfo.mBalance=Float.valueOf(fRolerInfo.getRole_Balance());
        gpsdkPlayerInfo.mGameVipLevel=fRolerInfo.getRole_Vip();
        gpsdkPlayerInfo.mPartyName=fRolerInfo.getRole_UserParty();
        // Events 16 to 19 map to types 100 to 103. Any other event leaves mType at whatever
        // GPSDKPlayerInfo starts with.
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
        // The upload result is ignored.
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

	@Override
	public String getPlatId(Context activity) {
		return "1041";
	}

	/**
	 * The lifecycle methods below forward each callback to the GP API unchanged.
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
		
		return "16";
	}

	/**
	 * Own-account state and the static access members that the account handlers EvvoNor$6 to
	 * EvvoNor$11 and EvvoNor$AliPayTask call.
	 */
	private String guid;
	private String token;
	private String account;
	private String random;
	private boolean isFloatShow;
	private WindowManager windowManager;
	private View floatView;
	private WindowManager.LayoutParams floatParams;

	static void access$2(EvvoNor sdk) {
		sdk.paySuccess();
	}

	static void access$3(EvvoNor sdk) {
		sdk.payCancel();
	}

	static void access$4(EvvoNor sdk, String msg) {
		sdk.payFailed(msg);
	}

	static Activity access$5(EvvoNor sdk) {
		return sdk.initActivity;
	}

	/** The map as key=value pairs joined by &, keys sorted. */
	static String access$11(EvvoNor sdk, Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (String key : new TreeMap<String, String>(map).keySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(key).append("=").append(map.get(key));
		}
		return sb.toString();
	}

	/** Verifies a Base64 signature of content with a Base64 X.509 public key; false when it can't. */
	static boolean access$12(EvvoNor sdk, String algorithm, String content, String sign, String publicKey) {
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

	static String access$13(EvvoNor sdk, String s) {
		return MD5Utils.MD5(s);
	}

	static String access$14(EvvoNor sdk) {
		return sdk.random;
	}

	static void access$17(EvvoNor sdk, String msg) {
		sdk.loginFailed(msg);
	}

	static void access$18(EvvoNor sdk, String guid) {
		sdk.guid = guid;
	}

	static void access$19(EvvoNor sdk, String token) {
		sdk.token = token;
	}

	static void access$20(EvvoNor sdk, String account) {
		sdk.account = account;
	}

	static boolean access$21(EvvoNor sdk) {
		return sdk.isFloatShow;
	}

	static WindowManager access$22(EvvoNor sdk) {
		return sdk.windowManager;
	}

	static View access$23(EvvoNor sdk) {
		return sdk.floatView;
	}

	static WindowManager.LayoutParams access$24(EvvoNor sdk) {
		return sdk.floatParams;
	}

	static void access$25(EvvoNor sdk, boolean isFloatShow) {
		sdk.isFloatShow = isFloatShow;
	}

	static void access$26(EvvoNor sdk, Map<String, String> data) {
		sdk.loginResult(data);
	}

	/** Sends the logout request of the account and hands its response to EvvoNor$11. */
	static void access$27(EvvoNor sdk, boolean isSwitch) {
		sdk.random = RandomNum.createRandomString(16);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Key.GUID, sdk.guid));
		params.add(new BasicNameValuePair(Key.TOKEN, sdk.token));
		params.add(new BasicNameValuePair("account", sdk.account));
		params.add(new BasicNameValuePair("random", sdk.random));
		new EvvoNor$11(sdk, sdk.logoutActivity, AppConfig.LOGOUT_URL, params, true, "注销中...", isSwitch).run();
	}

	static FInitListener access$28(EvvoNor sdk) {
		return sdk.mInitListener;
	}

	static Activity access$29(EvvoNor sdk) {
		return sdk.logoutActivity;
	}

	static void access$30(EvvoNor sdk, Activity activity, String action, String status, FRolerInfo rolerInfo, String msg) {
		sdk.logPort(activity, action, status, rolerInfo, null, msg);
	}

	static void access$31(EvvoNor sdk) {
		sdk.switchAccount();
	}

	static void access$32(EvvoNor sdk) {
		sdk.logoutSuccess();
	}
}
