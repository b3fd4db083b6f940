// Stand-in for JVerification's JVerifyCollectControl (cn.jiguang.verifysdk.api): which device data the SDK may collect.
// The stand-in collects none, so the choices are not kept.
package cn.jiguang.verifysdk.api;

public class JVerifyCollectControl {

    public static class Builder {

        public Builder appList(boolean enable) {
            return this;
        }

        public Builder appActive(boolean enable) {
            return this;
        }

        public Builder gps(boolean enable) {
            return this;
        }

        public JVerifyCollectControl build() {
            return new JVerifyCollectControl();
        }
    }
}
