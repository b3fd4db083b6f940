/*
 * Receives the data string from BbPay's config request, on its worker thread.
 */
package com.fenlafen.locate.utils;

/*
 * 配置回调
 */
public interface ConfigResultListener {
    public void configResult(String data);
}
