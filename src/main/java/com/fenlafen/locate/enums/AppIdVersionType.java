/*
 * Maps a device-brand platform string to a numeric app id (250–254), with any unrecognised
 * platform resolving to 999.
 */
package com.fenlafen.locate.enums;

/**
 * 应用id枚举类
 */
public enum AppIdVersionType {

    UNKNOWN(999, "unknown", "未知"),
    OPPO(250, "oppo", "oppo"),
    HUAWEI(251, "huawei", "华为"),
    XIAOMI(252, "xiaomi", "小米"),
    VIVO(253, "vivo", "vivo"),
    HONOR(254, "honor", "荣耀");

    private AppIdVersionType(int appId, String platform, String desc) {
        this.appId = appId;
        this.platform = platform;
        this.desc = desc;
    }
    private String platform;
    private String desc;
    public int appId;

    public static int getAppIdByPlatform(String platform){
        for(AppIdVersionType type: values()){
            // Exact, case-sensitive match: "HUAWEI" or null match nothing and return 999.
            if(type.platform.equals(platform)){
                return type.appId;
            }
        }
        return UNKNOWN.appId;
    }
}
