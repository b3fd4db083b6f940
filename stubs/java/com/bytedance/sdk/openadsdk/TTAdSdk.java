// Stand-in for the Pangle/CSJ ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk): an ad service that is not rebuilt.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Reports on the main looper: success after init, otherwise a failure. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config != null) {
                callback.success();
            } else {
                callback.fail(4000, "sdk not init");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
