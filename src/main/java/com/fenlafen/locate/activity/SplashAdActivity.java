/*
 * Shows a full-screen splash ad from the CSJ ad SDK, then leaves, either opening MainActivity or
 * just finishing. initViews finds the container and calls loadAndShowSplashAd, which builds both
 * listeners and then requests an ad sized to the screen. On render success the ad view goes into
 * the container, and the SDK's load or render failure callbacks and the ad's close callback all
 * end in endPage. The goMainPage flag, read from the launching Intent, decides whether endPage
 * starts MainActivity. onDestroy releases the mediation manager of the ad that rendered, if any.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.fenlafen.locate.R;
import com.fenlafen.locate.adconfig.TTAdManagerHolder;
import com.fenlafen.locate.utils.UIUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash_ad)
public class SplashAdActivity extends BaseActivity {
    private String TAG = "cjs_ad_splash";

    private FrameLayout mSplashContainer;
    private CSJSplashAd mCsjSplashAd;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    /**
     * Defaults to true, so a launch without the "goMainPage" extra continues to MainActivity;
     * false makes the splash simply close.
     */
    private boolean goMainPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goMainPage = getIntent().getBooleanExtra("goMainPage", true);
    }

    @Override
    protected void initViews() {
        setWitheWindowColor();
        mSplashContainer = findViewById(R.id.splash_container);

        loadAndShowSplashAd();
    }

    private void loadAndShowSplashAd() {
        // Asks for an image size equal to the screen's pixel width and height so the ad fills the
        // full-screen container.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .build();
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(this);

        // Must run before loadSplashAd, because the load listener field is passed below and
        // onSplashRenderSuccess attaches the interaction listener field; otherwise both would
        // still be null when used.
        initListeners();

        if (ttAdNative != null) {
            // load timeout in milliseconds
            ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
        } else {
            // With no ad client there is nothing to wait for, so the page ends at once.
            endPage();
        }
    }

    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash render success");
                // Kept in a field so onDestroy can release it; it stays null if no ad ever
                // renders.
                mCsjSplashAd = csjSplashAd;
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);

                View view = mCsjSplashAd.getSplashView();
                // A View can have only one parent and addView throws if it is still attached
                // elsewhere, so it is detached first; clearing the container keeps just one ad
                // shown.
                UIUtils.removeFromParent(view);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            public void onSplashLoadSuccess() {
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d(TAG, "splash load fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                // Load and render failures both end the page, so a failed ad does not leave the
                // user on an empty splash.
                endPage();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d(TAG, "splash render fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                endPage();
            }

            // Nothing is done here; the ad is only shown once it has rendered.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                Log.d(TAG, "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                Log.d(TAG, "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                if (closeType == 1) {
                    Log.d(TAG, "开屏广告点击跳过");
                } else if (closeType == 2) {
                    Log.d(TAG, "开屏广告点击倒计时结束");
                } else if (closeType == 3) {
                    Log.d(TAG, "点击跳转");
                }

                // Every close type, including values outside 1 to 3, ends the page; the branches
                // above only pick the log message.
                endPage();
            }
        };
    }

    private void endPage() {
        if (goMainPage) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCsjSplashAd != null) {
            if (mCsjSplashAd.getMediationManager() != null) {
                mCsjSplashAd.getMediationManager().destroy();
            }
        }
    }
}
