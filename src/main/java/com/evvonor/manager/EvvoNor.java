package com.evvonor.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.evvonor.bean.FRolerInfo;
import com.evvonor.listener.SDKInterface;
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

import java.util.HashMap;
import java.util.Map;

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

}
