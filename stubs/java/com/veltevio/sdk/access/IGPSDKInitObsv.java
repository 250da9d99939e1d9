package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): observer. */
public interface IGPSDKInitObsv {
	void onInitFinish(GPSDKInitResult result);
}
