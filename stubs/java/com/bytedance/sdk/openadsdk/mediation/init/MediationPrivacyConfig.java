// Stand-in for the Pangle/CSJ ad SDK's MediationPrivacyConfig (com.bytedance.sdk.openadsdk.mediation.init): ad privacy answers.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
