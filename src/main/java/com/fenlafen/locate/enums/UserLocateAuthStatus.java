/*
 * Results of checking whether one user may view another user's location, each pairing a code from
 * 10000 to 10004 with a user-facing message.
 */
package com.fenlafen.locate.enums;

public enum UserLocateAuthStatus {

    PASS(10000,"鉴权通过"),
    NO_USER(10001, "此用户未获取到任何位置，请保证对方已安装本软件并授权给你"),
    CLOSE(10002, "对方已关闭了位置的分享，现在你无权查看对方位置信息了~"),
    APPLY(10003, "定位授权申请中，请联系对方在'我的->定位授权'中进行授权。"),
    REJECT(10004, "你的定位申请已被对方拒绝，你无权查看对方位置信息~")
    ;

    public int code;
    public String msg;

    /**
     * Unmatched codes, such as 0, return NO_USER rather than null, so callers get that message by
     * default.
     */
    public static UserLocateAuthStatus getByCode(int code){
        for(UserLocateAuthStatus item: UserLocateAuthStatus.values()){
            if(item.code == code){
                return item;
            }
        }
        return NO_USER;
    }

    UserLocateAuthStatus(int code, String msg){
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * setCode and setMsg mutate the shared constant for every caller, and getByCode then matches
     * the new code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
