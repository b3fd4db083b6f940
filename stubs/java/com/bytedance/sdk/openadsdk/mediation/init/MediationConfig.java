// Stand-in for the Pangle/CSJ ad SDK's MediationConfig (com.bytedance.sdk.openadsdk.mediation.init): mediation settings.
// No ad is served here, so the settings are not kept.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {

    public static class Builder {

        public Builder setCustomLocalConfig(JSONObject localConfig) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
