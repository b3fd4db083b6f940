/*
 * Registration and login channels, each stored as a byte code with a label, and getLoginType turns
 * a stored byte back into its channel.
 */
package com.fenlafen.locate.enums;

public enum RegLoginType {

    DEFAULT((byte) 0, "未知"),
    TEL((byte) 1, "手机号"),
    WX((byte) 2, "微信"),
    VISITOR((byte) 3, "游客"),
    TEL_CODE((byte) 4, "手机号+验证码"),
    TEL_CODE_DEV((byte)5, "手机号验证码登录开发-登录任意账号")
    ;

    RegLoginType(byte code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    private byte code;
    private String msg;

    /**
     * Compares byte values, so a byte outside 0–5, such as 9, returns DEFAULT.
     */
    public static RegLoginType getLoginType(byte loginType){
        for(RegLoginType item: values()){
            if(item.code == loginType){
                return item;
            }
        }
        return DEFAULT;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Changing a code here alters the shared constant that getLoginType matches against.
     */
    public void setCode(byte code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
