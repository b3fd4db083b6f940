package com.fenlafen.locate.bean;

import java.util.Map;

/**
 * 支付宝支付结果，resultStatus 为9000则代表支付成功
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
