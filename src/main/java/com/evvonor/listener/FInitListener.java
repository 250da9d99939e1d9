/*
 * Callbacks through which the SDK reports init, login, logout, account switch, payment and exit
 * results to the game; pay results arrive as an untyped Object.
 */
package com.evvonor.listener;

import com.evvonor.bean.FUserInfo;

/**
 * SDK通知游戏的回调接口
 */
public interface FInitListener {
	void onInitSuccess();

	void onInitFail();

	void onLoginSuccess(FUserInfo fUser);

	void onLoginFail(String msg);

	void onLoginCancel();

	void onLogoutSuccess();

	void onLogoutFail();

	void onSwitchAccount();

	void onPaySuccess(Object o);

	void onPayFail(Object o);

	void onPayCancel();

	void onExit();
}
