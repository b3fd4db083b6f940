package com.fenlafen.locate.utils;

import com.fenlafen.locate.enums.PayType;

/**
 * Server-driven switches and prices; ServerParamsUtils.appInitAllParams fills them at start.
 */
public class ConfigUtil {

    public static boolean AD_SPLASH = false;
    public static boolean SHOW_LOGIN_PAGE_MANUAL = false;
    public static boolean SHOW_APP_PAY = true;
    public static boolean IP_SHOT_DANGER_CITY = false;
    public static boolean HIT_DANGER_CITY_AND_ADDRESS_TAG = false;
    public static boolean SHOW_MAIN_PAGE_WARN = false;
    public static boolean SHOW_MY_PAGE_MANUAL = false;

    public static int ONLINE_SERVICE_TYPE = 0;
    public static String MAIN_PAGE_DIALOG_TIPS = "";
    public static String UPDATE_PAY_TIP = "";
    public static String UPDATE_PAY_TIP_HIT_DANGER_CITY_ADDRESS = "";

    public static PayType PAY_TYPE = PayType.ALL;
    // 1 支付宝 2 微信
    public static int DEFAULT_PAY_TYPE = 1;
    public static int ALI_REDUCE = 0;
    public static int WECHAT_REDUCE = 0;
    // 价格（分）
    public static int PERICE_YEAR3 = 9800;
    public static int PERICE_DAY60 = 3800;

    // JSON: {"updatePayTip":"标题-描述","updatePayTipHitDangerCityAndAddress":"标题-描述"}
    public static String UPDATE_PAGE_TOP_TIP_INFO = "{\"updatePayTip\":\"开通会员-查看好友位置与轨迹\",\"updatePayTipHitDangerCityAndAddress\":\"开通会员-查看好友位置与轨迹\"}";
    // JSON: {"title":..,"content":..} or null
    public static String MAIN_WARN_DIALOG_CONTENT = null;

    static boolean SHOW_MAIN_DIALOG = false;
    static boolean SHOW_PAY_TIP = false;
    static String IP_CITY = "";

    public static boolean showMainDialog() {
        return SHOW_MAIN_DIALOG;
    }

    public static boolean showPayTip() {
        return SHOW_PAY_TIP;
    }

    public static String getIpCity() {
        return IP_CITY;
    }
}
