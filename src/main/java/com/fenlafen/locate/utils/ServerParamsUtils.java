package com.fenlafen.locate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.enums.PayType;
import com.fenlafen.locate.listener.HttpListener;

import org.xutils.http.RequestParams;

public class ServerParamsUtils {

    /**
     * Loads the "app_init_params" config and fills ConfigUtil from it.
     */
    public static void appInitAllParams(Context context, ConfigLister listener) {
        RequestParams requestParams = new RequestParams("http://app.vendor.example//gdk/api/v2/config");
        requestParams.addBodyParameter("appKey", BbPay.getInstance(context).getAppKey());
        requestParams.addBodyParameter("paramsKey", "app_init_params");
        requestParams.addBodyParameter("packageName", context.getPackageName());
        requestParams.addBodyParameter("channel", Constants.CHANNEL);
        HttpUtil.get(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    listener.loadFail();
                    return;
                }
                JSONObject data = JSON.parseObject(result);
                ConfigUtil.AD_SPLASH = data.getBooleanValue("adSplash");
                ConfigUtil.SHOW_LOGIN_PAGE_MANUAL = data.getBooleanValue("showLoginPageManual");
                ConfigUtil.SHOW_APP_PAY = data.getBooleanValue("showAppPay");
                ConfigUtil.IP_SHOT_DANGER_CITY = data.getBooleanValue("ipShotDangerCity");
                ConfigUtil.HIT_DANGER_CITY_AND_ADDRESS_TAG = data.getBooleanValue("hitDangerCityAndAddressTag");
                ConfigUtil.SHOW_MAIN_PAGE_WARN = data.getBooleanValue("showMainPageWarn");
                ConfigUtil.SHOW_MY_PAGE_MANUAL = data.getBooleanValue("showMyPageManual");
                ConfigUtil.PAY_TYPE = PayType.getByCode(data.getIntValue("payType"));
                ConfigUtil.DEFAULT_PAY_TYPE = data.getIntValue("defaultPayType");
                ConfigUtil.ALI_REDUCE = data.getIntValue("aliReduce");
                ConfigUtil.WECHAT_REDUCE = data.getIntValue("wechatReduce");
                ConfigUtil.PERICE_YEAR3 = data.getIntValue("periceYear3");
                ConfigUtil.PERICE_DAY60 = data.getIntValue("periceDay60");
                ConfigUtil.UPDATE_PAGE_TOP_TIP_INFO = data.getString("updatePageTopTipInfo");
                ConfigUtil.MAIN_WARN_DIALOG_CONTENT = data.getString("mainWarnDialogContent");
                ConfigUtil.IP_CITY = data.getString("ipCity");
                ConfigUtil.SHOW_MAIN_DIALOG = data.getBooleanValue("showMainDialog");
                ConfigUtil.SHOW_PAY_TIP = data.getBooleanValue("showPayTip");
                listener.loadSuccess();
            }

            @Override
            public void onError(int code, String message) {
                listener.loadFail();
            }
        });
    }

    public interface ConfigLister {
        void loadSuccess();

        void loadFail();
    }
}
