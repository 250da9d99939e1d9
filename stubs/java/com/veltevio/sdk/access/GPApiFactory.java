package com.veltevio.sdk.access;

import com.veltevio.sdkf.l.d;

/** Stand-in for the GP channel SDK (sign-in and billing service, not rebuilt here): gives the one API instance. */
public class GPApiFactory {
	private static IGPApi api;

	public static synchronized IGPApi getGPApi() {
		if (api == null) {
			api = new d();
		}
		return api;
	}
}
