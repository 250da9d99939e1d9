/*
 * A background thread that loops forever with no exit condition. Each pass blocks on the owner's
 * b_2, then checks whether the owner's counter h_2[2] is still positive and whether b.a() reports
 * an "initSdk" entry. If both hold, it uses up one unit of the counter and calls initSdk with the
 * stored context, app id, channel and listener. It then tries to set up Bugly crash reporting,
 * tagged with a version, a channel and a device id. The counter and b_2 are state shared with the
 * owner.
 */
package com.veltevio.sdkf.l;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.Stack;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdkf.b.b;
import com.veltevio.sdkf.m.h;
import com.veltevio.sdkf.m.m;

class f extends Thread {

    final d owner;
    final IGPSDKInitObsv listener;
    final String appId;
    final String channel;
    final Context context;

    f(d owner, Context context, String appId, String channel, IGPSDKInitObsv listener) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
        this.appId = appId;
        this.channel = channel;
    }

    @Override
    public void run() {
        super.run();

        // waits for each signal and runs the plugin's initSdk while init attempts remain
        while (true) {
            h.a("GPApi", "init while");

            // An exception from take() is only printed, and control still falls through to the
            // check below instead of waiting again.
            try {
                h.a("GPApi", "wait block");
                this.owner.b_2.take();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A signal that arrives when h_2[2] is 0 is used up and ignored. For example, with
            // h_2[2] equal to 1 the first signal runs initSdk and leaves 0, so later signals do
            // nothing.
            if (this.owner.h_2[2] > 0 && b.a().a("initSdk")) {
                h.a("GPApi", "isInitReady");
                // The attempt is counted before the call, so it stays spent even if initSdk
                // throws.
                --this.owner.h_2[2];
                b.a().b("initSdk").initSdk(this.context, this.appId, this.channel, this.listener);

                // init report
                try {
                    // Class.forName throws instead of returning null when Bugly is absent, and the
                    // Throwable catch below then skips reporting without ending the loop.
                    if (Class.forName("com.tencent.bugly.crashreport.CrashReport") != null) {
                        com.tencent.bugly.crashreport.CrashReport.UserStrategy strategy = new com.tencent.bugly.crashreport.CrashReport.UserStrategy(context);
                        // Parts are joined with an underscore, so an owner version of 1.2 and an
                        // m.c result of 0.0.0 give 1.2_0.0.0.
                        strategy.setAppVersion(this.owner.getVersion() + "_" + m.c("PLUGIN_INFO_CUR_VERSION", "0.0.0"));
                        // This local shadows the channel field, so Bugly's channel can differ from
                        // the one passed to initSdk.
                        String channel = m.b("GPUSER", "GP_CHANNEL_ID");
                        strategy.setAppChannel(channel);
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = Stack.getDeviceId();
                        // A null or empty id falls back to a fixed marker, so setUserId always
                        // receives a non-empty value.
                        if (imei == null || imei.length() == 0) {
                            imei = "Imei-GPSDK";
                        }
                        com.tencent.bugly.crashreport.CrashReport.initCrashReport(context,
                                "YOUR_BUGLY_APP_ID", false, strategy);
                        com.tencent.bugly.crashreport.CrashReport.setUserId(imei);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
