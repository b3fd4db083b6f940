/*
 * Catalogue of tracking events, each carrying a numeric code, a Chinese label and an integer
 * level. Lookups go by code: getByCode scans in declaration order and returns UNKNOWN when nothing
 * matches, while isSp checks a fixed list of the three order-creation failure codes. The setters
 * change the shared constants for every caller in the JVM.
 */
package com.fenlafen.locate.enums;

import java.util.Arrays;
import java.util.List;

public enum EventType {
    UNKNOWN(1, "未知", 1),
    PAGE_LOGIN(101, "进入登录页面", 0),
    PAGE_MAIN(102, "进入主页面", 0),
    PAGE_ABOUT(103, "进入关于页面-普通", 1),
    PAGE_ABOUT_VIP(109, "进入关于页面-VIP", 0),
    PAGE_MANUAL(104, "进入操作说明页面", 0),
    PAGE_MANUAL_VIP(10401, "进入操作说明页面VIP", 0),
    PAGE_PAY(105, "进入支付页面", 0),
    PAGE_ORDER_CENTER(106, "进入订单中心页面", 0),
    PAGE_ORDER_CENTER_VIP(1061, "进入订单中心页面", 0),
    PAGE_PRIVACY(107, "进入隐私页面-普通", 0),
    PAGE_PRIVACY_VIP(111, "进入隐私页面-VIP", 0),
    PAGE_POLICY(108, "进入用户协议页面-普通", 0),
    PAGE_POLICY_VIP(110, "进入用户协议-VIP", 0),
    CLICK_WECAHT_LOGIN(201, "点击微信登录", 0),
    CLICK_TEL_LOGIN(202, "点击电话号登录", 0),
    CLICK_TEL_VISITOR(203, "点击游客登录", 0),
    CLICK_LOGIN_PAGE_MANUAL(204, "点击登录页面软件说明", 3),
    CLICK_SET_MANUAL(205, "点击设置页面软件说明-普通", 2),
    CLICK_SET_MANUAL_VIP(208, "点击设置软件说明-VIP", 0),
    CLICK_MY_PAGE_MANUAL(2051, "点击我的页面软件说明-普通", 2),
    CLICK_MY_PAGE_MANUAL_VIP(2082, "点击我的软件说明-VIP", 0),
    CLICK_LOGIN_PRIVACY(206, "点击登录隐私页面", 1),
    CLICK_LOGIN_POLICY(207, "点击登录协议页面", 1),
    CLICK_MAP_LOCATE(209, "点击主页搜索", 0),
    CLICK_PLAY_BTN(210, "点击支付按钮", 0),
    CLICK_PLAY_BTN_ALI(211, "点击支付按钮-支付宝", 0),
    CLICK_PLAY_BTN_WX(212, "点击支付按钮-微信", 0),
    CLICK_MAIN_UPDATE_DIALOG(213, "点击主页升级弹窗", 0),
    PAY_SUCCESS(301, "支付成功", 0),

    USER_COUNT(302, "活跃用户", 1),
    S_CITY(303, "城市或关键词命中", 1),
    S_DANGER_CITY_OR_CITY(3031, "城市或关键词命中", 1),
    CREATE_ORDER_SUCCESS_ALI(304, "创建订单成功-支付宝", 0),
    CREATE_ORDER_FAIL_ALI(305, "创建订单失败-支付宝", 99),
    CREATE_ORDER_SUCCESS_WX(306, "创建订单成功-微信", 0),
    CREATE_ORDER_FAIL_WX(307, "创建订单失败-微信", 99),
    CREATE_ORDER_FAIL(308, "创建订单失败-服务异常", 99),
    NO_PERMISSION(310, "未授权", 2),
    SHOT_IP(311, "命中IP", 2),
    NEED_CLICK_SHOT_CITY(312, "需要点击定位-命中城市", 2),
    /**
     * Shares code 312 with the line above, so getByCode(312) always returns NEED_CLICK_SHOT_CITY,
     * which is declared first.
     */
    NEED_CLICK_SHOT_ADDRESS(312, "需要点击定位-命中地址", 2),
    NEED_CLICK_SHOT_TIME(313, "需要点击定位-命中时段", 2),
    SPECIAL_HIT (9901, "总影响数", 1),
    ;

    /**
     * No constant uses this constructor, and it would set level to 0.
     */
    EventType(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.level = 0;
    }

    EventType(int code, String msg, int level) {
        this.code = code;
        this.msg = msg;
        this.level = level;
    }

    /**
     * Built after all constants exist, holding 308, 307 and 305 as read at class initialisation,
     * so a later setCode on those constants does not change this list.
     */
    private static List<Integer> eventTypeCodes = Arrays.asList(CREATE_ORDER_FAIL.code, CREATE_ORDER_FAIL_WX.code, CREATE_ORDER_FAIL_ALI.code);

    int code;
    String msg;
    int level;

    /**
     * True only for codes in the list: isSp(307) is true and isSp(304) is false.
     */
    public static boolean isSp(int code){
        return eventTypeCodes.contains(code);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Linear scan in declaration order, so a code with no match, such as 0, yields UNKNOWN, whose
     * own code is 1.
     */
    public static EventType getByCode(int code) {
        for (EventType eventType : EventType.values()) {
            if (eventType.getCode() == code) {
                return eventType;
            }
        }
        return UNKNOWN;
    }
}
