/*
 * Review states keyed by integer code, from -1 for a missing record to 2 for rejected.
 */
package com.fenlafen.locate.enums;

/**
 * 状态枚举类
 */
public enum AuthStatus {

    NO_EXIST(-1, "不存在"), INIT(0, "审核中"), PASS(1, "审核通过"), REJECT(2, "驳回");

    AuthStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int code;
    public String desc;

    public static AuthStatus getByCode(int code) {
        for (AuthStatus item : AuthStatus.values()) {
            if (item.code == code) {
                return item;
            }
        }
        // An unmatched code such as 5 resolves to INIT (under review), not to NO_EXIST.
        return INIT;
    }
}
