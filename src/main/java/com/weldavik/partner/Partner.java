/*
 * The native game calls these methods with JSON strings. They build EvvoNor role and payment
 * beans, keep them in statics, and post EvvoNor calls to the UI thread. The native methods at the
 * end carry results back into the game. Role info must be reported before any recharge, because
 * partnerRecharge reads the server id and name from role.
 */
package com.weldavik.partner;

import android.app.Activity;
import android.content.Context;

import com.evvonor.bean.FPayInfos;
import com.evvonor.bean.FRolerInfo;
import com.evvonor.manager.EvvoNor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the native game and EvvoNor. All state is shared statics, and
 * partnerStartGame must set activity before the other calls use it.
 */
public class Partner {

	/**
	 * Set by partnerRecharge and read back by the pay callbacks to query that order.
	 */
	public static String cpOrderID;

	public static FRolerInfo role;

	/**
	 * Reset to false on every partnerStartGame call.
	 */
	public static boolean switchAccount;

	public static Partner instance;

	public static String s_token;

	public static Activity activity;

	/**
	 * Set only when a login arrives during an account switch; partnerStartGame consumes it and
	 * then clears it.
	 */
	public static String temp_token;

	public static void partnerStartGame(Context mContext) {
		// A context that is not an Activity throws ClassCastException here.
		final Activity activity = (Activity) mContext;
		Partner.activity = activity;
		Partner.switchAccount = false;
		// With no parked token, a fresh login is shown on the UI thread. Otherwise the parked
		// token starts the game and is cleared, so the next call logs in again.
		if(Partner.temp_token==null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					EvvoNor.getInstance().login(activity);
				}
			});
		}else{
			Partner.weldavikStartGame(Partner.temp_token, "", "", "FT");
			Partner.temp_token=null;
		}
	}

	/**
	 * @method (充值)
	 */
	public static void partnerRecharge(String info) {
		try {
			JSONObject jsonInfo = new JSONObject(info);
			JSONArray goodsInfo = jsonInfo.getJSONArray("goods");
			final FPayInfos payInfos = new FPayInfos();
			// The order id is stored before the rest is parsed, so a later JSON error leaves it
			// updated but starts no payment.
			Partner.cpOrderID = jsonInfo.getString("id");
			// Goods index 0 is unused. For example, goods ["x","Gold",60] with price 6 gives
			// description Gold60, name 60Gold, amount 60 and price 600.
			payInfos.setProDes(goodsInfo.getString(1) + goodsInfo.getInt(2));
			payInfos.setOrderId(Partner.cpOrderID);
			payInfos.setProAmount(goodsInfo.getInt(2));
			payInfos.setProId(jsonInfo.getString("pid"));
			payInfos.setProName(goodsInfo.getInt(2) + goodsInfo.getString(1));
			payInfos.setProPrice(jsonInfo.getInt("price") * 100);
			// Requires partnerGameRoleInfo to have run first. A null role throws
			// NullPointerException, which the JSONException handler does not catch.
			payInfos.setServerId(Partner.role.getServer_Id());
			payInfos.setServerName(Partner.role.getServer_Name());
			payInfos.setExchangeRate(100);
			payInfos.setGameMoneyName("元宝");
			String url = "http://jianghu.studio.example/account/partnerrechargefast.php" ;
			payInfos.setNotifyUrl(url);
			payInfos.setGameRolerInfo(role);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					EvvoNor.getInstance().pay(activity, payInfos);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @method (角色)
	 */
	public static void partnerGameRoleInfo(String info) {
		try {
			JSONObject jsonInfo = new JSONObject(info);
			Partner.s_token = jsonInfo.getString("partID"); // 合作方uid
			FRolerInfo gri = new FRolerInfo();
			gri.setServer_Id(jsonInfo.getString("serverID")); // 游戏区ID
			gri.setServer_Name(jsonInfo.getString("serverName")); // 游戏区名
			gri.setRole_Name(jsonInfo.getString("gameRoleName")); // 角色名
			gri.setRole_Id(jsonInfo.getString("gameRoleID")); // 角色ID
			gri.setRole_Balance(jsonInfo.getString("gameRoleBalance"));// 角色余额
			gri.setRole_Vip(jsonInfo.getString("vipLevel")); // vip等级
			gri.setRole_Grade(jsonInfo.getString("gameRoleLevel")); // 玩家等级
			gri.setRole_UserParty("无");
			gri.setRole_Create_Time(jsonInfo.getString("roleCreateTime"));
			gri.setRole_UserPartyId("0");
			gri.setSex("无");
			gri.setRole_Power("0");
			gri.setRole_UserParty_RoleId("0");
			gri.setRole_UserParty_RoleName("无");
			gri.setProfession_Id("0");
			gri.setProfession_RoleName("无");
			gri.setFrient_List("无");
			Partner.role=gri;
			int state= 16;
			// Create is checked first, so create true gives 18 even when upgrade is true. Upgrade
			// true gives 17 and neither gives 16. The upgrade key is read only when create is
			// false.
			if(jsonInfo.getBoolean("create")){
				state=18;
			}else if (jsonInfo.getBoolean("upgrade")) {
				state=17;
			}
			// Activity is null until partnerStartGame has run.
			EvvoNor.getInstance().submitExtraData(activity,state ,Partner.role);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @method (集成网址)
	 */
	public static String getResUrl() {
		return "http://res.studio.example/jianghu/";
	}

	public static String getZoneUrl() {
		return "http://jianghu.studio.example/zonelist.json";
	}

	/**
	 * @return (获取分区类型)
	 */
	public static String getZoneType() {
		return "QK";
	}

	/**
	 * @method (登出)
	 */
	public static void partnerLogout() {
		// Needs Partner.activity set by partnerStartGame, or this call throws
		// NullPointerException.
		Partner.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EvvoNor.getInstance().logout(activity);
			}
		});
	}

	/**
	 * @return (是否有个人中心)
	 */
	public static boolean partnerHasCenter() {
		return EvvoNor.getInstance().IsSupportUserCenter();
	}

	/**
	 * @method (启动个人中心)
	 */
	public static void partnerUserCenter() {
		// Called on the caller's thread, unlike login, pay and logout, which are posted to the UI
		// thread.
		EvvoNor.getInstance().showAccountCenter(Partner.activity);
	}

	public static native void weldavikStartGame(String token, String username, String role, String channel);

	/**
	 * The callers in MainActivity ignore this boolean result.
	 */
	public static native boolean weldavikQueryRecharge(String orderId, String gameorderid, boolean cancel);

	public static native void weldavikLogout();

	public static native void weldavikShowLoading(boolean loading);
	
}
