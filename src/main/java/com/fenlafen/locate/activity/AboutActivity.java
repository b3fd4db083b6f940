package com.fenlafen.locate.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：应用名称和版本号
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.app_name_tv)
    private TextView appNameTv;
    @ViewInject(R.id.version_tv)
    private TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
    }

    @Override
    protected void initViews() {
        PackageManager pm = getPackageManager();
        appNameTv.setText(getApplicationInfo().loadLabel(pm));
        try {
            versionTv.setText("版本号：" + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Event({R.id.back_iv})
    private void pageClick(View view) {
        finish();
    }
}
