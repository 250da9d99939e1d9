/*
 * Builds the pay sign source string from the order fields in key order, followed by the game key.
 */
package com.evvonor.utils;

import com.evvonor.bean.FPayInfos;
import com.evvonor.config.AppConfig;

public class FSDKGetPaySignUtils {

	/**
	 * 支付认证串：订单字段按key排序后拼接，最后接游戏KEY，MD5后作为sign
	 */
	public static String getPaySign(FPayInfos payInfo, String platId) {
		// For order cp001, product gold60 and price 600 this gives
		// game_id=…&money=600&order_id=cp001&product_id=gold60&union_id=…&, followed by the game
		// key.
		return "game_id=" + AppConfig.GAMEID + "&money=" + payInfo.getProPrice() + "&order_id=" + payInfo.getOrderId()
				+ "&product_id=" + payInfo.getProId() + "&union_id=" + platId + "&" + AppConfig.GAMEKEY;
	}
}
