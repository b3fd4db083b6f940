package com.fenlafen.locate.adconfig;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 广告SDK的管理对象（SDK 在 LoginBaseActivity.initAd 中初始化）
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
