package com.fenlafen.locate.utils;

import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.R;
import com.fenlafen.locate.enums.AppIdVersionType;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /** Debug-only output (DevUtil.log, Utils.showTestToast) is shown while this is true. */
    public static boolean DEV_MODE = false;

    public static final String APP_TEST_LOG_FLAG = "app_test_log";

    // 应用渠道，决定 appIdVersion
    public static String CHANNEL = "huawei";
    public static Long APP_ID_VERSION = (long) AppIdVersionType.getAppIdByPlatform(CHANNEL);
    // BbPay.initPaySdk(APP_KEY, CHANNEL) in App
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String WX_APPID = "YOUR_WX_APPID";

    // filled by AppUtils.getOaid
    public static String OAID = "";
    public static String USER_IP = "";

    public static boolean loginout = false;
    public static boolean ENTER_UPDATE = false;
    public static boolean SHOW_AD = true;
    public static boolean FREE_DIALOG = true;

    public static String UPDATE_HEAD_DESC = "";
    public static String UPDATE_HEAD_DESC_2 = "";

    // 退款服务费（分）
    public static int PERICE_SERVICE = 600;
    // 单次立减上限（元）
    public static int REDUCE_MAX = 2;

    // 展示账号：非会员也可查看
    public static final String DEMO_TEL = "25520000011";
    public static final JSONObject TEST_JSON = new JSONObject();

    static {
        JSONObject locateAuth = new JSONObject();
        locateAuth.put("status", 1);
        TEST_JSON.put("code", DEMO_TEL);
        TEST_JSON.put("remarks", "展示账号");
        TEST_JSON.put("locateAuth", locateAuth);
    }

    public static final List<Integer> DEFAULT_HEAD = Arrays.asList(R.drawable.anchor_demo);

    // set by SkynetBroadcastReciver
    public static boolean WRITE_EXTERNAL_STORAGE = false;
    public static boolean READ_PHONE_STATE = false;
    public static boolean ACCESS_COARSE_LOCATION = false;
    public static boolean ACCESS_FINE_LOCATION = false;
    public static boolean isLocation = false;
    public static boolean IS_CHECK = false;

    public static Class<?> SKIP_CLASS;

    // 连续未变化的上传次数
    public static int LOCATE_NO_CHANGE = 1;
}
