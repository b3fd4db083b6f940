/*
 * Order lifecycle keyed by code 1–4: normal, refund requested, refunded, refund rejected.
 */
package com.fenlafen.locate.enums;

public enum OrderStatus {

    NORMAL(1,"正常"),
    REFUNDING(2,"退款申请中"),
    REFUNDED(3, "已退款"),
    REFUND_REJECT(4, "退款被拒绝"),
    ;

    OrderStatus(int code, String desc){
        this.code = code;
        this.desc = desc;
    }

    public int code;
    private String desc;

    public static OrderStatus getByCode(int code){
        for (OrderStatus item : OrderStatus.values()){
            if(item.code == code){
                return item;
            }
        }
        // An unknown code such as 0 is treated as NORMAL.
        return NORMAL;
    }
}
