package com.veltevio.sdkf.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.IGPSDKInitObsv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the GP channel SDK's plugin registry (not rebuilt here). It holds the "initSdk"
 * plugin that the worker f runs.
 */
public class b {
	private static final b instance = new b();
	private final Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();

	private b() {
		plugins.put("initSdk", new Plugin());
	}

	public static b a() {
		return instance;
	}

	/** Whether the named plugin is ready. */
	public boolean a(String name) {
		return plugins.containsKey(name);
	}

	public Plugin b(String name) {
		return plugins.get(name);
	}

	/** Registers the named plugin, or takes it away when plugin is null. */
	public void a(String name, Plugin plugin) {
		if (plugin == null) {
			plugins.remove(name);
		} else {
			plugins.put(name, plugin);
		}
	}

	/** The init plugin: an empty app key or an app id of 0 fails; it reports on the main thread. */
	public static class Plugin {
		public void initSdk(Context context, String appId, String appKey, final IGPSDKInitObsv observer) {
			final GPSDKInitResult result = new GPSDKInitResult();
			result.mInitErrCode = appKey == null || appKey.length() == 0 || "0".equals(appId) ? 1 : 0;
			System.out.println("GP initSdk appId=" + appId + " code=" + result.mInitErrCode);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					observer.onInitFinish(result);
				}
			});
		}
	}
}
