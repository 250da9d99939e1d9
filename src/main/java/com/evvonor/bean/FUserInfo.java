/*
 * Hands the login token to the game through FInitListener.onLoginSuccess.
 */
package com.evvonor.bean;

/**
 * 登录成功后交给游戏的用户信息
 */
public class FUserInfo {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
