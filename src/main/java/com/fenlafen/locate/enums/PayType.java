/*
 * Which payment methods to show, keyed by code: both, WeChat or Alipay.
 */
package com.fenlafen.locate.enums;

public enum PayType {

    ALL(0,"都显示"),
    WECHAT(1,"微信"),
    ALIPAY(2,"支付宝")
    ;

    PayType(Integer code, String desc){
        this.code = code;
        this.desc = desc;
    }

    public final Integer code;
    public String desc;

    public static PayType getByCode(int code){
        for (PayType item : PayType.values()){
            // The Integer field is unboxed against the int argument, so values compare
            // numerically, and unknown codes give ALL.
            if(item.code == code){
                return item;
            }
        }
        return ALL;
    }
}
