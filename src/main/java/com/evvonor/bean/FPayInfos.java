/*
 * Carries one payment order from the game into the SDK as plain fields with getters and setters,
 * plus a nested FRolerInfo for the paying role; toString prints every scalar field but leaves out
 * gameRolerInfo.
 */
package com.evvonor.bean;

/**
 * 支付订单信息
 */
public class FPayInfos {
	/**
	 * getPaySign writes this id as order_id in the sign string.
	 */
	private String orderId;//游戏订单号
	/**
	 * getPaySign writes this id as product_id in the sign string.
	 */
	private String proId;
	private String proName;
	private String proDes;
	private int proAmount;
	/**
	 * Kept as an int in fen, so 6 yuan is stored as 600; getPaySign writes it as money= without
	 * any conversion.
	 */
	private int proPrice;//单位：分
	private String serverId;
	private String serverName;
	private int exchangeRate;
	private String gameMoneyName;
	/**
	 * EvvoNor.pay refuses a notify URL that carries query parameters, as RulesTest shows, and it
	 * does so before any order request is made.
	 */
	private String notifyUrl;
	private String extend;//透传参数
	private FRolerInfo gameRolerInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProDes() {
		return proDes;
	}

	public void setProDes(String proDes) {
		this.proDes = proDes;
	}

	public int getProAmount() {
		return proAmount;
	}

	public void setProAmount(int proAmount) {
		this.proAmount = proAmount;
	}

	public int getProPrice() {
		return proPrice;
	}

	public void setProPrice(int proPrice) {
		this.proPrice = proPrice;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public void setGameMoneyName(String gameMoneyName) {
		this.gameMoneyName = gameMoneyName;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getExtend() {
		return extend;
	}

	public FRolerInfo getGameRolerInfo() {
		return gameRolerInfo;
	}

	public void setGameRolerInfo(FRolerInfo gameRolerInfo) {
		this.gameRolerInfo = gameRolerInfo;
	}

	@Override
	public String toString() {
		return "FPayInfos [orderId=" + orderId + ", proId=" + proId + ", proName=" + proName
				+ ", proDes=" + proDes + ", proAmount=" + proAmount + ", proPrice=" + proPrice
				+ ", serverId=" + serverId + ", serverName=" + serverName + ", exchangeRate="
				+ exchangeRate + ", gameMoneyName=" + gameMoneyName + ", notifyUrl=" + notifyUrl
				+ ", extend=" + extend + "]";
	}
}
