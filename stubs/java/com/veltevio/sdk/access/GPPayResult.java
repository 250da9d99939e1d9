package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): pay result. */
public class GPPayResult {
	public int mErrCode;
}
