package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): exit result. */
public class GPExitResult {
	public int mResultCode;
}
