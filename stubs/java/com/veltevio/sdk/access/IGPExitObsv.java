package com.veltevio.sdk.access;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): observer. */
public interface IGPExitObsv {
	void onExitFinish(GPExitResult result);
}
