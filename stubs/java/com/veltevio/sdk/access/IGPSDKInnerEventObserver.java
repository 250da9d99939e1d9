package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): account events raised in GP's own screens. */
public interface IGPSDKInnerEventObserver {
	void onSdkSwitchAccount();

	void onSdkLogout();
}
