/*
 * Pay-permission states keyed by code 1 to 3, where a lookup by code returns the matching state.
 */
package com.fenlafen.locate.enums;

public enum AppPayPermissionStatus {

    NO_PERMISSION(1,"无权限"),
    HAS_PERMISSION_NO_SHOT(2,"有权限-没命中"),
    HAS_PERMISSION_SHOT(3,"有权限-命中"),
    ;

    AppPayPermissionStatus(int code, String desc){
        this.code = code;
        this.desc = desc;
    }

    public int code;
    public String desc;

    public static AppPayPermissionStatus getByCode(int code){
        for(AppPayPermissionStatus item: AppPayPermissionStatus.values()){
            if(item.code == code){
                return item;
            }
        }
        // Any code outside 1–3, such as 0, falls back to NO_PERMISSION rather than null.
        return NO_PERMISSION;
    }

}
