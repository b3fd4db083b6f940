/*
 * Process-wide payment helper that keeps the app key, channel and latest Context, builds a
 * device-information query string and fetches remote config. Callers obtain the single instance
 * with getInstance, then call initPaySdk before getConfig or genUploadParam, because both read
 * appKey and would otherwise send the text "null". getConfig validates the key and loadConfig
 * posts it on a new thread, passing the data string to ConfigResultListener on that background
 * thread only when the response state is 200. closePayView finishes the stored Context if it is an
 * Activity.
 */
package com.fenlafen.locate.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class BbPay {

    private static final String TAG = "BbPay";

    private static BbPay single;

    // weak, so that an Activity handed to getInstance is not kept after it finishes
    private WeakReference<Context> context;

    private String appKey;

    private String channel;//支付通道

    private String sdkversion = "1.2.0";

    private String os = "android";

    /**
     * 静态工厂方法
     */
    public static synchronized BbPay getInstance(Context context) {
        if (null == single) {
            single = new BbPay();
            single.setContext(context);
        }
        single.setContext(context);
        return single;
    }


    /**
     * Reads fields through single, which is this same instance; values are concatenated as they
     * are, and a collected Context reaches BbPayUtils as null.
     */
    public String genUploadParam() {
        return "packagename=" + BbPayUtils.getPackageName(single.context.get())
                + "&appkey=" + single.appKey
                + "&deviceid=" + BbPayUtils.getDeviceId(single.context.get())
                + "&sdkversion=" + single.sdkversion
                + "&os=" + single.os
                + "&phonemodel=" + BbPayUtils.getPhoneModel()
                + "&brand=" + BbPayUtils.getPhoneBrand()
                + "&ipaddress=" + BbPayUtils.getLocalIpAddress()
                + "&appversion=" + BbPayUtils.getVersion(single.context.get());

    }

    /**
     * Each call starts its own thread and connection; nothing is returned, and the callback is the
     * only result.
     */
    public void loadConfig(final String params_key, final ConfigResultListener listener) {
        new Thread() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("http://api.example//jdk/api/v1/config");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // 需要写请求体
                    connection.setDoOutput(true);
                    connection.connect();
                    // writer
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
                    // The body is the generated sign immediately followed by the form fields, with
                    // no separator added here.
                    writer.write(EncryptUtil.geneSign(single.appKey) + "app_key=" + single.appKey + "&params_key=" + params_key);
                    writer.flush();
                    // reader
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String result = "";
                    String inputLine = "";
                    // readLine strips line breaks, so a multi-line response is joined into one
                    // line before JSON parsing.
                    while ((inputLine = reader.readLine()) != null) {
                        result += inputLine;
                    }
                    writer.close();
                    reader.close();
                    JSONObject response = new JSONObject(result);
                    // A missing state or data key throws JSONException, which the catch below
                    // prints; then, and for any state other than 200, the listener is never
                    // called, and when it is called it runs off the main thread.
                    if (response.getInt("state") == 200) {
                        listener.configResult(response.getString("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // closes the connection's streams too, also when writing or reading failed
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }


    private void setContext(Context context) {
        single.context = new WeakReference<>(context);
    }

    /*
     * 初始化配置
     */
    public void initPaySdk(String appKey, String channel) {
        single.appKey = appKey;
        single.channel = channel;
    }

    /*
     * 获取配置
     */
    public void getConfig(String params_key, ConfigResultListener listener) {
        // A null or empty key only logs an error, so the listener gets no call at all.
        if (params_key != null && !"".equals(params_key)) {
            loadConfig(params_key, listener);
        } else {
            // param is error
            Log.e(TAG, "配置参数有误！");
        }
    }

    /*
     * 获取appkey
     */
    public String getAppKey() {
        return appKey;
    }

    /*
     * 关闭支付页面
     */
    public void closePayView() {
        // Casting a non-Activity Context throws ClassCastException and a collected reference gives
        // NullPointerException; both are caught and printed, so the call then has no effect.
        try {
            ((Activity) single.context.get()).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
