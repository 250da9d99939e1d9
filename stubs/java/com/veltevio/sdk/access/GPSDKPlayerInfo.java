package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): player data to upload. */
public class GPSDKPlayerInfo {
	public String mGameLevel;
	public String mPlayerId;
	public String mPlayerNickName;
	public String mServerId;
	public String mServerName;
	public float mBalance;
	public String mGameVipLevel;
	public String mPartyName;
	public int mType;
}
