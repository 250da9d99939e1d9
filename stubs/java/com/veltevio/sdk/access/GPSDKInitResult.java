package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): init result. */
public class GPSDKInitResult {
	public int mInitErrCode;
}
