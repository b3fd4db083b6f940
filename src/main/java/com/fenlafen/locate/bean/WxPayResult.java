package com.fenlafen.locate.bean;

/**
 * 微信支付结果（pref wx_pay_info 中的 JSON）
 */
public class WxPayResult {

    private boolean paySuccess;

    public boolean getPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
