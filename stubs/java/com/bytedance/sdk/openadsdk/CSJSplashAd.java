// Stand-in for the Pangle/CSJ ad SDK's CSJSplashAd (com.bytedance.sdk.openadsdk): a loaded splash ad (none is ever served here).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    interface MediationManager {
        void destroy();
    }

    void setSplashAdListener(SplashAdListener listener);

    View getSplashView();

    MediationManager getMediationManager();
}
