// Stand-in for the Pangle/CSJ ad SDK's MediationConfig (com.bytedance.sdk.openadsdk.mediation.init): mediation settings.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {
    private JSONObject customLocalConfig;

    public JSONObject getCustomLocalConfig() {
        return customLocalConfig;
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setCustomLocalConfig(JSONObject localConfig) {
            config.customLocalConfig = localConfig;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
