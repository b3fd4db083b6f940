// Stand-in for the Pangle/CSJ ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk): the ad SDK start settings.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public class TTAdConfig {
    private String appId;
    private boolean useMediation, supportMultiProcess;
    private MediationConfig mediationConfig;
    private TTCustomController customController;

    public String getAppId() {
        return appId;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public MediationConfig getMediationConfig() {
        return mediationConfig;
    }

    public TTCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useMediation(boolean use) {
            config.useMediation = use;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder setMediationConfig(MediationConfig mediationConfig) {
            config.mediationConfig = mediationConfig;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
