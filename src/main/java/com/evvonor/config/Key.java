/*
 * Names the keys for request parameters, login JSON fields, log data, server response fields and
 * manifest metadata. Requests and parsing in SDKInterface use these constants, so both sides
 * always share one spelling. Most keys are plain parameter names. The META_NAME entries are
 * instead read from the app's manifest metadata during init.
 */
package com.evvonor.config;

/**
 * sdk上传key
 * */
public class Key {
	//sdk
	/** 联运渠道号 */
	public static final String UNION_ID = "union_id";
	/** sdk版本号 */
	public static final String SDK_VERSION = "sdk_version";
	/** 游戏版本号 */
	public static final String GAME_VERSION = "game_version";
	/** 游戏ID */
	public static final String GAME_ID = "game_id";
	/** 包Id */
	public static final String PACKAGE_ID = "package_id";
	/** 渠道游戏唯一标识 */
	public static final String GUID = "guid";
	/** 用户uid */
	public static final String UID = "uid";
	/** 渠道唯一标识 */
	public static final String UID_UNION  = "uid_union";
	/** 渠道APP_SECRET */
	public static final String APP_SECRET_UNION = "app_secret_union";
	//game
	/** 游戏服务器ID */
	public static final String SERVER_ID = "server_id";
	/** 游戏服务器名 */
	public static final String SERVER_NAME = "server_name";
	/** 游戏角色信息*/
	public static final String ROLE_INFO = "role_info";
	/** 游戏回调地址*/
	public static final String CALLBACK_URL = "callback_url";
    /** 用户ID */
    public static final String USER_ID = "user_id";
    /** 透传扩展字段 */
    public static final String USER_EXTEND = "user_extend";
    /** 订单号 */
    public static final String ORDER_ID = "order_id";
    /**
     * Carries the MD5 of the pay signature string. Pay adds it as the last parameter, after the
     * optional user_extend.
     */
    public static final String SIGN = "sign";
    /**
     * Login posts only this parameter: the RSA-encrypted DES key followed directly by the Base64
     * DES ciphertext of the login JSON, with no separator.
     */
    public static final String TOKEN = "token";
    /**
     * Holds the game's callback URL. Pay refuses any value containing a question mark before
     * building the request.
     */
    public static final String NOTIFY_URL = "notify_url";
    /** 服务器返回结果状态码 */
    public static final String CODE = "code";
    /** 服务器返回结果数据 */
    public static final String DATA = "data";
    
    //MetaData
    /** 游戏ID的metadata的KEY */
    public static final String META_NAME_GAMEID = "F_GAMEID";
    /** 游戏key的metadata的KEY */
    public static final String META_NAME_GAMEKEY = "F_GAMEKEY";
    /** 游戏屏幕的metadata的KEY */
    public static final String META_NAME_GAMESCREEN = "FSCREENTYPE";
    
    /** 商品名称 */
    public static final String PRODUCT_NAME = "product_name";
    /** 商品金额 */
    public static final String MONEY = "money";
    /** 商品描述 */
    public static final String PRODUCT_DESC = "product_desc";
    /** 商品ID */
    public static final String PRODUCT_ID = "product_id";
    /** 商品数量 */
    public static final String PRODUCT_NUMBER = "product_number";
    /** 商品单价 */
    public static final String PRODUCT_PRICE = "product_price";

}
