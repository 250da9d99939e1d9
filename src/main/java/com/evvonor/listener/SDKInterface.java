/*
 * Runs the steps every channel adapter shares for init, login, pay, logout, exit and role
 * reporting: checks, request building and event logging. It then hands off to abstract fsdk hooks
 * that a subclass implements. The subclass reports back through protected final callbacks such as
 * initSuccess, loginResult, paySuccess or logoutSuccess. Each of these logs an event through
 * logPort and forwards to the game's FInitListener. Calls depend on order: init stores the
 * listener and fills AppConfig, login needs isInit, and pay needs a successful login because it
 * sends the guid that login stored.
 */
package com.evvonor.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvonor.bean.FPayInfos;
import com.evvonor.bean.FRolerInfo;
import com.evvonor.bean.FUserInfo;
import com.evvonor.config.AppConfig;
import com.evvonor.config.Key;
import com.evvonor.utils.Base64;
import com.evvonor.utils.DESCipher;
import com.evvonor.utils.FSDKGetPaySignUtils;
import com.evvonor.utils.MD5Utils;
import com.evvonor.utils.MyLog;
import com.evvonor.utils.NetWorkIsUseUtils;
import com.evvonor.utils.NetworkLogUtils;
import com.evvonor.utils.RandomNum;
import com.evvonor.utils.ReadAssetsUtils;
import com.evvonor.utils.Rsa;
import com.evvonor.utils.SystemUtil;
import com.evvonor.utils.TaskUtils;
import com.evvonor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subclass bridges one channel. The instance keeps the Activity from the latest call of each
 * kind, and the later callbacks reuse it for dialogs, requests and logs.
 */
public abstract class SDKInterface {
	protected static final String TAG = "FSDK";
	
	/**初始化接口*/
	protected FInitListener mInitListener;
	/**
	 * Set only by initSuccess and initFail; login is refused until it is true.
	 */
	private boolean isInit = false;
	
	protected Activity initActivity;
	protected Activity loginActivity;
	protected Activity payActivity;
	protected Activity logoutActivity;
	protected Activity exitActivity;
	/**
	 * Rebuilt by every pay call and read by requestPay, so a second pay replaces the parameters of
	 * the first.
	 */
	protected List<NameValuePair> params;//发送给服务器的参数集合
	/**
	 * Set by pay and read by payLogPort without a null check, so the pay callbacks assume pay has
	 * run first.
	 */
	protected FPayInfos payInfo;//支付订单信息
	/**
	 * Becomes true only when the login server answers code 0. It is cleared by loginFailed,
	 * logoutSuccess and switchAccount; loginCancel leaves it unchanged.
	 */
	private boolean isloginSuccess = false;
	protected int gameScreen = 1;
	/**
	 * The order_id from the server's order response, passed to onPaySuccess; it differs from the
	 * game's own order id in payInfo.
	 */
	protected String orderId;
	
	/**
	 * Without a network this only shows a toast and returns, so neither the listener nor any
	 * AppConfig value is set and no init callback fires.
	 */
	public final void init(Activity activity,FInitListener listener){
		if(!NetWorkIsUseUtils.isNetworkAvailable(activity)){
			Toast.makeText(activity, "网络连接失败，请检查网络配置!",Toast.LENGTH_SHORT).show();
			return;
		}
		initActivity = activity;
		mInitListener = listener;
		// URLs must be built here, before any login or pay request reads them.
		AppConfig.initUrl();
		AppConfig.SDK_VERSION = ReadAssetsUtils.getVersion(activity);//SDK版本号
		AppConfig.GAME_VERSION = SystemUtil.getAppVersionName(activity);//游戏版本号
		AppConfig.PACKAGE_NAME = SystemUtil.getAppPackageName(activity);//游戏包名
		// The integer metadata is turned into a string by concatenation, e.g. 101 becomes "101".
		AppConfig.GAMEID = "" + Utils.getIntMetaData(activity, Key.META_NAME_GAMEID);//游戏ID
		AppConfig.GAMEKEY = Utils.getStrMetaData(activity, Key.META_NAME_GAMEKEY);//游戏KEY
		gameScreen = Utils.getIntMetaData(activity, Key.META_NAME_GAMESCREEN);//游戏屏幕
		//渠道初始化
		fsdkInit();
	}
	
	/**
	 * 由渠道调用，SDK初始化成功
	 */
	protected final void initSuccess(){
		// The event is logged before the flag is set; the listener is told last.
		logPort(initActivity, "init", "success",null,null,null);
		isInit = true;
		if(mInitListener!=null){
			mInitListener.onInitSuccess();
		}
	}
	
	/**
	 * 由渠道调用，SDK初始化失败
	 */
	protected final void initFail(String msg){
		logPort(initActivity, "init", "failed", null, null, msg);
		isInit = false;
		if(mInitListener!=null){
			mInitListener.onInitFail();
		}
	}
	
	/**
	 * 初始化是否完成
	 */
	public final boolean isInit() {
		return isInit;
	}
	
	/**
	 * The network is checked before the init state, so with no network the user sees only the
	 * network toast.
	 */
	public final void login(Activity activity){
		if(!NetWorkIsUseUtils.isNetworkAvailable(activity)){
			Toast.makeText(activity, "网络连接失败，请检查网络配置!",Toast.LENGTH_SHORT).show();
			return;
		}
		if(!isInit){
			Toast.makeText(activity, "还未初始化", Toast.LENGTH_SHORT).show();
			return;
		}
		MyLog.e(TAG, "调用登录接口", MyLog.getLine());
		loginActivity = activity;
		
		fsdkLogin();
	}
	
	/**
	 * 渠道调用，SDK登录
	 */
	protected final void loginResult(Map<String, String> unionData){
		// Builds the login JSON by hand. For example, unionData {a:"x"} gives
		// {"union_id":"P","game_id":"G","sdk_version":"S","game_version":"V","union_data":{"a":"x"}}.
		// Only the union_data values are escaped; the top-level values are inserted raw.
		StringBuilder json = new StringBuilder();
		json.append("{\"" + Key.UNION_ID + "\":\"" + getPlatId(loginActivity));
		json.append("\",\"" + Key.GAME_ID + "\":\"" + AppConfig.GAMEID);
		json.append("\",\"" + Key.SDK_VERSION + "\":\"" + AppConfig.SDK_VERSION);
		json.append("\",\"" + Key.GAME_VERSION + "\":\"" + AppConfig.GAME_VERSION);
		json.append("\",\"union_data\":{");
		Iterator<String> keys = unionData.keySet().iterator();
		while(keys.hasNext()){
			String key = keys.next();
			// Each value is escaped and quoted by JSONObject.quote, while the key is inserted
			// unescaped; a comma follows every pair.
			json.append("\""+key+"\":"+JSONObject.quote(unionData.get(key)) + ",");
		}
		// Removes the trailing comma of the last pair. The guard matters: with an empty map the
		// last comma is the one before "union_data", and removing it would break the JSON.
		if(!unionData.isEmpty()) json.replace(json.lastIndexOf(","), json.lastIndexOf(",") + 1 , "");
		json.append("}}");
		// An 8-character random DES key encrypts the JSON, and the RSA public key encrypts the DES
		// key itself. The token joins the two parts.
		String deskey = RandomNum.createRandomString(8);//获取des秘钥
		String rsakey = Rsa.encrypt(deskey, AppConfig.PUBLIC_KEY);
		byte[] desToken = DESCipher.Instance().encryptToDES(deskey, json.toString());
		String desToken_Base64 = new String(Base64.encode(desToken));
		String token = rsakey + desToken_Base64;
		MyLog.i(TAG, "我的token已生成", MyLog.getLine());
		List<NameValuePair> parames = new ArrayList<NameValuePair>();
		parames.add(new BasicNameValuePair(Key.TOKEN, token));
		// Posts the token to LOGIN_URL; the response string arrives in onPostExecute.
		new TaskUtils(loginActivity, AppConfig.LOGIN_URL, parames, true, "加载中...") {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				MyLog.i(TAG, "登录result [" + result, MyLog.getLine());
				JSONObject jObj = null;
				// A null or empty response counts as a failed login.
				if(TextUtils.isEmpty(result)){
					loginFailed("登录失败");
				}else{
					try {
						jObj = new JSONObject(result);
						// Only code 0 counts as success. The data object then goes to the subclass
						// through getLoginParams, before the base class reads the token and guid
						// from it.
						if(jObj.optInt(Key.CODE) == 0){
							JSONObject dObj = jObj.optJSONObject(Key.DATA);
							getLoginParams(dObj);
							String token = dObj.optString("token");
							FUserInfo info = new FUserInfo();
							info.setToken(token);//token
							// The guid stored here is sent later as user_id by pay.
							AppConfig.GUID = dObj.optString(Key.GUID);
							MyLog.i(TAG, "短token已获取", MyLog.getLine());
							logPort(loginActivity, "login", "success",null,null, null);//上传
							isloginSuccess = true;
							if(mInitListener != null){
								MyLog.e(TAG, "登录成功onLoginSuccess", MyLog.getLine());
								mInitListener.onLoginSuccess(info);
							}
						}else{
							// For a nonzero code, the whole raw response becomes the failure
							// message.
							loginFailed(result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// If parsing itself failed, jObj is still null and a fixed message is
						// used; otherwise the server's msg field is used.
						String s = (jObj==null)?"登录异常":jObj.optString("msg");
						loginFailed(s);
					}
				}
			}
		}.run();
	}
	
	/**
	 * 由渠道调用，通知游戏本次登录失败
	 */
	protected final void loginFailed(String failMsg){
		// Clears the guid and the login flag, so a following pay is refused.
		logPort(loginActivity, "login", "failed", null,null, failMsg);
		AppConfig.GUID = "";
		isloginSuccess = false;
		if(mInitListener != null){
			mInitListener.onLoginFail(failMsg);
		}
	}
	
	/**
	 * 由渠道调用，通知游戏本次登录取消
	 */
	protected final void loginCancel(){
		// The cancel is logged with status failed, but the login state is left as it was.
		logPort(loginActivity, "login", "failed", null,null, "取消登录");
		if(mInitListener != null){
			mInitListener.onLoginCancel();
		}
	}
	
	/**
	 * 玩家当前是否已登陆
	 */
	public final boolean isLogin(){
		return isloginSuccess;
	}
		
	/**
	 * 支付
	 */
	public final void pay(Activity activity,final FPayInfos payInfo){
		if(!NetWorkIsUseUtils.isNetworkAvailable(activity)){
			Toast.makeText(activity, "网络连接失败，请检查网络配置!",Toast.LENGTH_SHORT).show();
			return;
		}
		// Pay needs a login that the server confirmed with code 0; init alone is not enough.
		if(!isLogin()){
			Toast.makeText(activity, "还未登录", Toast.LENGTH_SHORT).show();
			return;
		}
		// A callback URL containing "?" is rejected, since it would carry its own query
		// parameters.
		if(payInfo.getNotifyUrl().contains("?")){
			Toast.makeText(activity, "不能含有参数和特殊字符", Toast.LENGTH_SHORT).show();
			return;
		}
		
		MyLog.e(TAG, "支付订单信息："+(payInfo==null?"无":payInfo.toString()), MyLog.getLine());
		
		payActivity = activity;
		this.payInfo = payInfo;
		// A fresh list on every call; requestPay reads it through the field.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Key.USER_ID, AppConfig.GUID));
		// Both money and product_price come from getProPrice, so the two values are always equal.
		params.add(new BasicNameValuePair(Key.MONEY, String.valueOf(payInfo.getProPrice())));
		
		params.add(new BasicNameValuePair(Key.GAME_ID, AppConfig.GAMEID));//游戏Id
		params.add(new BasicNameValuePair(Key.UNION_ID, getPlatId(activity)));//渠道唯一标识
		params.add(new BasicNameValuePair(Key.PRODUCT_ID, payInfo.getProId()));//商品ID
		params.add(new BasicNameValuePair(Key.PRODUCT_NAME, payInfo.getProName()));//商品名称
		params.add(new BasicNameValuePair(Key.PRODUCT_DESC, payInfo.getProDes()));//商品描述
		params.add(new BasicNameValuePair(Key.PRODUCT_NUMBER, String.valueOf(payInfo.getProAmount())));//商品数量
		params.add(new BasicNameValuePair(Key.ORDER_ID, payInfo.getOrderId()));//游戏自定义订单号
		params.add(new BasicNameValuePair(Key.PRODUCT_PRICE, String.valueOf(payInfo.getProPrice())));//商品价格
		params.add(new BasicNameValuePair(Key.NOTIFY_URL, payInfo.getNotifyUrl()));//回调地址
		params.add(new BasicNameValuePair(Key.SDK_VERSION, AppConfig.SDK_VERSION));//sdk版本信息
		params.add(new BasicNameValuePair(Key.GAME_VERSION, AppConfig.GAME_VERSION));//游戏版本信息
		params.add(new BasicNameValuePair(Key.PACKAGE_ID, AppConfig.PACKAGE_NAME));//游戏包名
		params.add(new BasicNameValuePair(Key.SERVER_ID, payInfo.getServerId()));
		params.add(new BasicNameValuePair(Key.SERVER_NAME, payInfo.getServerName()));
		params.add(new BasicNameValuePair(Key.ROLE_INFO, Utils.getRoleInfo(payInfo.getGameRolerInfo())));//游戏角色信息
		
		// user_extend is sent only when it is non-empty; otherwise the key is left out.
		if(!TextUtils.isEmpty(payInfo.getExtend())){
			params.add(new BasicNameValuePair(Key.USER_EXTEND, payInfo.getExtend()));//透传参数
		}
		// The base signature comes from payInfo and the plat id. The subclass may replace it by
		// returning a non-empty string from getPaySign. Null or empty keeps the base, and
		// whichever string wins is MD5-hashed into the sign parameter.
		String sign = FSDKGetPaySignUtils.getPaySign(payInfo,getPlatId(activity));//获取游戏认证信息
		String newSign = getPaySign(sign);
		if(!TextUtils.isEmpty(newSign)){
			sign = newSign;
		}
		MyLog.d(TAG, "sign [" + sign , MyLog.getLine());
		params.add(new BasicNameValuePair(Key.SIGN, MD5Utils.MD5(sign)));//认证信息
		
		// Handing off to requestPay ends the checks; any problem after this point reaches the game
		// through payFailed.
		requestPay();
	}
	
	/**
	 * 申请订单
	 */
	private void requestPay(){
		// Posts the stored params to PAY_URL; fsdkPay is called only after the server returns code
		// "0".
		new TaskUtils(payActivity, AppConfig.PAY_URL, params, true, "支付参数验证中...") {
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// An empty response shows a toast and also reports payFailed, so the game always
				// gets a callback.
				if(TextUtils.isEmpty(result)){
					Toast.makeText(payActivity, "订单验证参数为空！", Toast.LENGTH_SHORT).show();
					payFailed("订单验证参数为空");
				}else{
					MyLog.d(TAG, "获取订单返回信息 [" + result , MyLog.getLine());
					JSONObject json = null;
					try {
						json = new JSONObject(result);
						String code = json.getString("code");
						if("0".equals(code)){
							// Every field of data is copied into a string map for the channel. For
							// example, {"order_id":123} becomes "order_id" → "123".
							Map<String, String> map = new HashMap<String, String>();
							JSONObject data = json.getJSONObject("data");
							Iterator<String> iterator=data.keys();
							while(iterator.hasNext()){
								String key=iterator.next();
								map.put(key,data.optString(key));
							}
							// Kept so that paySuccess can pass the server's order id to the game.
							orderId = map.get("order_id");
							fsdkPay(map);
						}else{
							Toast.makeText(payActivity, "订单验证参数有误！", Toast.LENGTH_SHORT).show();
							payFailed("订单验证参数有误");
						}
					} catch (Exception e) {
						e.printStackTrace();
						String s = (json==null)?"支付异常":json.optString("msg");
						payFailed(s);
					}
				}
				
			}
		}.run();
	}
	
	/**
	 * 由渠道调用，通知游戏本次支付成功
	 */
	protected final void paySuccess(){
		// The event is logged before the game is told; orderId is the value from the last order
		// response.
		payLogPort("success", null);
		if(mInitListener != null){
			mInitListener.onPaySuccess(orderId);
		}
	}
	
	/**
	 * 由渠道调用，通知游戏本次支付失败
	 */
	protected final void payFailed(String failMsg){
		payLogPort("failed", failMsg);
		if(mInitListener != null){
			mInitListener.onPayFail(failMsg);
		}
	}
	
	/**
	 * 由渠道调用，通知游戏本次支付取消
	 */
	protected final void payCancel(){
		payLogPort("failed", "取消支付");
		if(mInitListener != null){
			mInitListener.onPayCancel();
		}
	}
	
	private void payLogPort(String isSuccess,String msg){
		// Logs use the game's own order id from payInfo. Each outcome is logged twice, once as pay
		// and once as role_pay, with the same status and message.
		String orderId = payInfo.getOrderId();
		FRolerInfo info = payInfo.getGameRolerInfo();
		logPort(payActivity, "pay",isSuccess,info,orderId, msg);
		logPort(payActivity, "role_pay",isSuccess,info,orderId, msg);
	}
	
	/**
	 * 注销帐号
	 */
	public final void logout(Activity activity){
		// The channel's logout runs only for a logged-in user; otherwise the failure callback
		// fires at once.
		MyLog.e(TAG, "调用了注销接口", MyLog.getLine());
		if (isLogin()) {
			logoutActivity = activity;
			fsdkLogout();
		}else{
			logoutFailed("用户还未登录");
		}
	}
	
	/**
	 * 渠道调用，通知游戏本次注销成功的接口
	 */
	protected final void logoutSuccess(){
		MyLog.e(TAG, "注销成功，游戏需主动调用登录接口", MyLog.getLine());
		// The event is logged with loginActivity, not logoutActivity.
		logPort(loginActivity, "logout", "success", null, null, null);
		// Clearing the guid and the flag means the game must call login again before it can pay.
		AppConfig.GUID = "";
		isloginSuccess = false;
		if(mInitListener != null){
			mInitListener.onLogoutSuccess();
		}
	}

	
	/**
	 * 渠道调用，通知游戏本次注销失败的接口
	 */
	protected final void logoutFailed(String msg){
		// The login state is not touched, so the user stays logged in.
		logPort(loginActivity, "logout", "failed", null, null, msg);
		if(mInitListener != null){
			mInitListener.onLogoutFail();
		}
	}
	
	/**
	 * 渠道调用，通知游戏本次注销成功的接口且游戏不需要主动去调用登录接口
	 */
	protected final void switchAccount(){
		// Clears the same state as logoutSuccess, but tells the game through onSwitchAccount
		// instead of onLogoutSuccess.
		MyLog.e(TAG, "切换账号，游戏不主动调用登录接口", MyLog.getLine());
		logPort(loginActivity, "logout", "success", null, null, null);
		AppConfig.GUID = "";
		isloginSuccess = false;
		if(mInitListener != null){
			mInitListener.onSwitchAccount();
		}
	}
	
	/**
	 * 退出
	 */
	public final void exit(Activity activity){
		// The stored Activity is what exitDialog builds its dialog on, so exitDialog must come
		// after this call.
		exitActivity = activity;
		fsdkExit();
	}
	
	/**
	 * 退出对话框
	 */
	protected final void exitDialog(){
		// Only the positive button reaches the game through onExit; the negative button has no
		// listener and just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(exitActivity);
		builder.setMessage("是否要退出游戏?");
		builder.setTitle("温馨提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(mInitListener != null){
					mInitListener.onExit();
				}
						
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	/**
	 * 游戏上传角色信息
	 * 
	 * @param activity
	 * @param actionName 角色事件类型
	 * @param rolerInfo 角色信息
	 */
	public final void submitExtraData(Activity activity, final int actionName, FRolerInfo rolerInfo) {

		// Maps action codes to log event names, e.g. 18 is logged as role_create. Other codes log
		// nothing, but every code is still forwarded to the channel.
		switch (actionName) {
			case 16:
				logPort(activity, "role_login","success",rolerInfo,null,null);
				break;
			case 17:
				logPort(activity, "role_update","success",rolerInfo,null,null);
				break;
			case 18:
				logPort(activity, "role_create","success",rolerInfo,null,null);
				break;
			case 19:
				logPort(activity, "role_logout","success",rolerInfo,null,null);
				break;
			case 20:
				logPort(activity, "role_pay","success",rolerInfo,null,null);
				break;
			default:
				break;
		}
		
		//SDK
		fsdkSubmitExtraData(activity,actionName,rolerInfo);
	}
	
	/**
	 * Sends every event in the same shape: company id, union id, action and status. cp_order_id is
	 * added only for a non-empty order id. Role info and the message are passed to NetworkLogUtils
	 * separately.
	 */
	protected final void logPort(Activity context, String action,String status,FRolerInfo rolerInfo,String orderId, String msg) {
        
		Map<String, String> data = new HashMap<String, String>();
		data.put("company_id", getCompanyId());
		data.put(Key.UNION_ID, getPlatId(context));
		data.put("action", action);
		data.put("status", status);
		if(!TextUtils.isEmpty(orderId)){
			data.put("cp_order_id", orderId);
		}
		
		NetworkLogUtils.logUtils(context,data,rolerInfo,msg);
	}
		
	/**
	 * Login stays blocked until the subclass calls initSuccess.
	 */
	protected abstract void fsdkInit();
	
	/**
	 * isloginSuccess becomes true only through loginResult, so the subclass must send its channel
	 * data there.
	 */
	protected abstract void fsdkLogin();
	
	/**
	 * Receives the server's order data as strings, including order_id.
	 */
	protected abstract void fsdkPay(Map<String, String> orderMap);
	
	protected abstract void fsdkLogout();
	
	protected abstract void fsdkExit();
	
	/**
	 * Receives every actionName, including codes that submitExtraData did not log.
	 */
	protected abstract void fsdkSubmitExtraData(Activity activity, int actionName,FRolerInfo rolerInfo);
	
	/**
	 * 返回渠道id
	 * @param context
	 * @return
	 */
	protected abstract String getPlatId(Context context);
	
	/**
	 * 返回公司id
	 * @return
	 */
	protected abstract String getCompanyId();

	/**
	 * 获取登录参数
	 * */
	protected abstract void getLoginParams(JSONObject obj);
	
	/**
	 * 调用渠道自动生成的Sign，若没有可以返回空字符串
	 * @return
	 */
	protected abstract String getPaySign(String sign);

	/**
	 * 账户中心
	 * @param activity
	 */
	public abstract void showAccountCenter(Activity activity);
	
	/**
	 * 可视化浮标
	 * @param activity
	 * @param b
	 */
	public abstract void floatApi(Activity activity, boolean b);
	
	/**
	 * 是否支持用户中心
	 * @return
	 */
	public abstract boolean IsSupportUserCenter();
	
	/**            ***生命周期方法******               
	 */
	public abstract void OnActivityResult(Activity act, int requestCode, int resultCode,Intent data);
	
	/**
	 * These lifecycle hooks have no behaviour in the base class; the game forwards its Activity
	 * events, and each channel decides what to do with them.
	 */
	public abstract void OnNewIntent(Intent i);
	
	public abstract void OnStop(Activity act);
	
	public abstract void OnStart(Activity act);
	
	public abstract void OnResume(Activity act);
	
	public abstract void OnReStart(Activity act);
	
	public abstract void onConfigurationChanged(Configuration newConfig);
	
	public abstract void OnPause(Activity act);
	
	public abstract void OnDestory(Activity act);
}
