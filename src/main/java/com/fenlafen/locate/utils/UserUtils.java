package com.fenlafen.locate.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.bean.LocateUser;
import com.fenlafen.locate.enums.OrderStatus;

import java.util.Date;

/**
 * The logged-in user, saved as JSON in pref "bdz_user_info"; VIP state comes from the order in
 * pref "vip_user_info".
 */
public class UserUtils {

    public static LocateUser USER_INFO = new LocateUser();

    /** Restores the saved user; App.onCreate calls it after PreferenceUtil.init. */
    public static void init() {
        String json = PreferenceUtil.getString("bdz_user_info", "");
        USER_INFO = TextUtils.isEmpty(json) ? new LocateUser() : JSON.parseObject(json, LocateUser.class);
    }

    public static void updateLocateUserInfo(String json) {
        USER_INFO = JSON.parseObject(json, LocateUser.class);
        PreferenceUtil.putString("bdz_user_info", json);
    }

    /** 0 when nobody is logged in. */
    public static Long getUserId() {
        return USER_INFO.getId() == null ? 0L : USER_INFO.getId();
    }

    public static boolean isLogin() {
        return getUserId() != 0;
    }

    /** The user's locate code, which is the phone number. */
    public static String getCode() {
        return USER_INFO.getLocateCode() == null ? "" : String.valueOf(USER_INFO.getLocateCode());
    }

    public static String getMyLocateCode() {
        return getCode();
    }

    public static String getNike() {
        return USER_INFO.getNike();
    }

    public static String getUserName() {
        return getNike();
    }

    /** Default remarks for a newly added friend: "好友" and the last 4 digits of the number. */
    public static String getUserName(String code) {
        return "好友" + code.substring(code.length() - 4);
    }

    public static String getCreatedTime() {
        return DateUtil.getSpecifyDate(USER_INFO.getCreatedTime(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getCreatedDate() {
        return DateUtil.getSpecifyDate(USER_INFO.getCreatedTime(), "yyyy-MM-dd");
    }

    /** 1 = sharing on, 2 = off. */
    public static int getLocateStatus() {
        return USER_INFO.getLocateStatus() == null ? 0 : USER_INFO.getLocateStatus();
    }

    private static JSONObject vipInfo() {
        String json = PreferenceUtil.getString("vip_user_info", "");
        return TextUtils.isEmpty(json) || "null".equalsIgnoreCase(json) ? null : JSON.parseObject(json);
    }

    /** VIP while an order exists that is not refunded and whose vipEnd lies ahead. */
    public static boolean isVip() {
        JSONObject vip = vipInfo();
        if (vip == null || OrderStatus.getByCode(vip.getIntValue("status")) == OrderStatus.REFUNDED) {
            return false;
        }
        Date end = vip.getDate("vipEnd");
        return end != null && end.after(new Date());
    }

    public static String vipEnd() {
        JSONObject vip = vipInfo();
        return vip == null ? "" : DateUtil.getSpecifyDate(vip.getDate("vipEnd"), "yyyy-MM-dd HH:mm");
    }

    public static Date vipStarTime() {
        JSONObject vip = vipInfo();
        return vip == null ? null : vip.getDate("vipStart");
    }
}
