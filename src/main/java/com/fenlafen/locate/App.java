package com.fenlafen.locate;

import android.app.Application;

import com.fenlafen.locate.utils.BbPay;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.UserUtils;

import org.xutils.x;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        PreferenceUtil.init(this);
        // 恢复已登录用户（bdz_user_info）
        UserUtils.init();
        BbPay.getInstance(this).initPaySdk(Constants.APP_KEY, Constants.CHANNEL);
    }
}
