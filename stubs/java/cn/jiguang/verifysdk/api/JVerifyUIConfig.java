// Stand-in for JVerification's JVerifyUIConfig (cn.jiguang.verifysdk.api): the one-click login page settings, kept by name.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    public static class CustomView {
        public final View view;
        public final boolean finishFlag;
        public final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.callback = callback;
        }
    }

    private final Map<String, Object> values = new HashMap<>();
    private final List<CustomView> customViews = new ArrayList<>();

    /** A setting by its setter's name without "set", e.g. get("NumberColor"); an array for several arguments. */
    public Object get(String name) {
        return values.get(name);
    }

    public List<CustomView> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        private Builder put(String name, Object value) {
            config.values.put(name, value);
            return this;
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("DialogTheme", new Object[]{width, height, offsetX, offsetY, isBottom});
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("LogoHidden", hidden);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return put("NumFieldOffsetY", offsetY);
        }

        public Builder setNumberColor(int color) {
            return put("NumberColor", color);
        }

        public Builder setNumberSize(Number size) {
            return put("NumberSize", size);
        }

        public Builder setSloganOffsetY(int offsetY) {
            return put("SloganOffsetY", offsetY);
        }

        public Builder setSloganTextColor(int color) {
            return put("SloganTextColor", color);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return put("LogBtnOffsetY", offsetY);
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return put("PrivacyOffsetY", offsetY);
        }

        public Builder setCheckedImgPath(String path) {
            return put("CheckedImgPath", path);
        }

        public Builder setUncheckedImgPath(String path) {
            return put("UncheckedImgPath", path);
        }

        public Builder setLogBtnImgPath(String path) {
            return put("LogBtnImgPath", path);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("PrivacyState", checked);
        }

        public Builder setLogBtnText(String text) {
            return put("LogBtnText", text);
        }

        public Builder setLogBtnHeight(int height) {
            return put("LogBtnHeight", height);
        }

        public Builder setLogBtnWidth(int width) {
            return put("LogBtnWidth", width);
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("AppPrivacyColor", new Object[]{baseColor, linkColor});
        }

        public Builder setPrivacyText(String before, String after) {
            return put("PrivacyText", new Object[]{before, after});
        }

        public Builder setPrivacyCheckboxHidden(boolean hidden) {
            return put("PrivacyCheckboxHidden", hidden);
        }

        public Builder setPrivacyTextCenterGravity(boolean center) {
            return put("PrivacyTextCenterGravity", center);
        }

        public Builder setPrivacyTextSize(int size) {
            return put("PrivacyTextSize", size);
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(new CustomView(view, finishFlag, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
