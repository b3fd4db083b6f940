// Stand-in for JVerification's JVerifyCollectControl (cn.jiguang.verifysdk.api): which device data the SDK may collect.
package cn.jiguang.verifysdk.api;

public class JVerifyCollectControl {
    private boolean appList = true, appActive = true, gps = true;

    public boolean isAppList() {
        return appList;
    }

    public boolean isAppActive() {
        return appActive;
    }

    public boolean isGps() {
        return gps;
    }

    public static class Builder {
        private final JVerifyCollectControl control = new JVerifyCollectControl();

        public Builder appList(boolean enable) {
            control.appList = enable;
            return this;
        }

        public Builder appActive(boolean enable) {
            control.appActive = enable;
            return this;
        }

        public Builder gps(boolean enable) {
            control.gps = enable;
            return this;
        }

        public JVerifyCollectControl build() {
            return control;
        }
    }
}
