package com.fenlafen.locate.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlafen.locate.dialog.DialogLoadUtils;
import com.fenlafen.locate.utils.CommonUtils;
import com.fenlafen.locate.utils.StatusBarUtil;
import com.fenlafen.locate.utils.Utils;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {

    protected DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(this);
    }

    protected abstract void initViews();

    protected void setWitheWindowColor() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    protected void showToast(String text) {
        CommonUtils.showToast(this, text);
    }

    protected void showToastError(String text) {
        CommonUtils.showToastError(this, text);
    }

    protected void showTestToast(String text) {
        Utils.showTestToast(this, text);
    }

    protected Typeface getDefaultTypeface() {
        return Typeface.createFromAsset(getAssets(), "fonts/boot.otf");
    }
}
