/*
 * Collects page addresses as string constants. Two reuse HttpUtil's values, so both classes always
 * hand out the same string, and the other three are written out here on one host and path prefix.
 */
package com.fenlafen.locate.utils;

/**
 * Pages opened in WebViewActivity.
 */
public class ServerUrls {

    public static final String APP_DESC = HttpUtil.APP_DESC;
    public static final String APP_OPT = HttpUtil.APP_OPT;
    public static final String USER_PRIVACY = "http://app.locate-api.example//privacy-doc/lovelocate-app/user-privacy.html";
    public static final String USER_POLICY = "http://app.locate-api.example//privacy-doc/lovelocate-app/user-policy.html";
    public static final String VIP_LICENCE = "http://app.locate-api.example//privacy-doc/lovelocate-app/vip-licence.html";
}
