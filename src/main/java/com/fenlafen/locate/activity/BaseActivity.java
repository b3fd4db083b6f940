package com.fenlafen.locate.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlafen.locate.R;
import com.fenlafen.locate.dialog.DialogLoadUtils;
import com.fenlafen.locate.utils.StatusBarUtil;
import com.fenlafen.locate.utils.Utils;

import es.dmoral.toasty.Toasty;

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
        Toasty.custom(this, text, getResources().getDrawable(R.drawable.locate_toast),
                getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(android.R.color.white),
                Toast.LENGTH_SHORT, true, true).show();
    }

    protected void showToastError(String text) {
        Toasty.error(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showTestToast(String text) {
        Utils.showTestToast(this, text);
    }

    protected Typeface getDefaultTypeface() {
        return Typeface.createFromAsset(getAssets(), "fonts/boot.otf");
    }
}
