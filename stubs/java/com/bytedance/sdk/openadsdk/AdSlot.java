// Stand-in for the Pangle/CSJ ad SDK's AdSlot (com.bytedance.sdk.openadsdk): what ad to load and at what size.
// No ad is served here, so the settings are not kept.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
