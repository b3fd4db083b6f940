/*
 * How the payment screen is presented, keyed by code 0–2: pay directly, pay with a tip, or no
 * payment needed, with getters and setters on each constant.
 */
package com.fenlafen.locate.enums;

public enum PayShowType {


    GO_PAY(0, "直接支付"),
    GO_PAY_TIPS(1, "支付带提示"),
    NO_PAY(2, "无需支付")
    ;

    PayShowType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private int code;
    private String desc;

    public static PayShowType getByCode(int code) {
        for (PayShowType item : PayShowType.values()) {
            if (item.code == code) {
                return item;
            }
        }
        // Unmatched codes fall back to NO_PAY, code 2, rather than null.
        return NO_PAY;
    }

    public int getCode() {
        return code;
    }

    /**
     * Setting a code changes the shared constant, so getByCode then matches the new value.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
