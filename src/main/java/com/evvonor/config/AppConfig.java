/*
 * Holds SDK-wide settings as mutable static fields that other code fills in. Init sets the
 * versions, package, game id and key, and login sets GUID. initUrl builds the endpoint URLs from
 * BASEURL.
 */
package com.evvonor.config;

public class AppConfig {
	
	/**
	 * SDK公钥，正式请更换
	 */
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCKeilrp845MMpBsZMf/4xwKdfi24mvVfw35UmsE+rA3jP8iPNCjWxfU9rLmNOLpJXwAGYfNzbF1yQ+nJoAbTpam8aUT7FyEW7Vu/fswk2jyNKOAiYCzhcjCnEc7H41YWIRngvNbcFnlde2rp2HNm7E0v2UmmE2yFEYwvmjjHlZfwIDAQAB";

	/**
	 * 是否是测试sdk环境，正式请更换
	 */
	public static boolean test = false;
	
	/**
	 * APP版本信息
	 */
	public static String GAME_VERSION = "";
	public static String SDK_VERSION = "";
	public static String PACKAGE_NAME = "";
	/**
	 * 游戏ID
	 */
	public static String GAMEID = "";
	/**
	 * 游戏KEY
	 */
	public static String GAMEKEY = "";
	/**
	 * 用户guid
	 */
	public static String GUID = "";
	
	/**
	 * URL
	 */
	public static String BASEURL = "http://fsdk.example:8888";
	/**
	 * These stay null until initUrl runs, so login, pay and logout requests depend on init having
	 * called it first.
	 */
	public static String LOGIN_URL = null;
	public static String PAY_URL = null;
	public static String LOG_URL = null;
	public static String LOGOUT_URL = null;
	
	/**
	 * 初始化URL
	 */
	public static void initUrl(){
		// With test set to true, the base is switched to the local address before any endpoint is
		// built, so every URL below follows the switch.
		if(test){
			BASEURL = "http://192.168.31.188:8080";
		}
		LOGIN_URL = BASEURL + "/fsdk/android/user/login";
		PAY_URL = BASEURL + "/fsdk/android/user/getorder";
		LOG_URL = BASEURL + "/fsdk/android/log";
		LOGOUT_URL = BASEURL + "/fsdk/android/user/logout";
	}
}
