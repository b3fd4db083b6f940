// Stand-in for the JVerification sign-in SDK (cn.jiguang.verifysdk.api.JVerificationInterface): gets one-click tokens
// and SMS message ids from the sign-in part of the backend stand-in (http://verify-api.example).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class JVerificationInterface {
    private static final String HOST = "http://verify-api.example";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static int initTimeout;

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        initTimeout = timeout;
        MAIN.post(() -> callback.onResult(8000, "init success"));
    }

    /** True only when the device reports its own phone number. */
    public static boolean checkVerifyEnable(Context context) {
        return !TextUtils.isEmpty(phoneNumber(context));
    }

    /** Gets a one-click token for the device's number; reports 6000 with it on the main looper, else 6001. */
    public static void loginAuth(Context context, VerifyListener listener) {
        String tel = phoneNumber(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? "" : tm.getSimOperatorName();
        new Thread(() -> {
            int code;
            String content;
            try {
                JSONObject reply = get("/login-token?tel=" + URLEncoder.encode(tel == null ? "" : tel, "UTF-8"));
                boolean ok = reply.getIntValue("state") == 200;
                code = ok ? 6000 : 6001;
                content = ok ? reply.getString("data") : reply.getString("message");
            } catch (Exception e) {
                code = 6001;
                content = e.toString();
            }
            int c = code;
            String s = content;
            MAIN.post(() -> listener.onResult(c, s, operator, null));
        }).start();
    }

    /** Asks for an SMS code; reports 3000 with the message id on the main looper, else the backend state and message. */
    public static void getSmsCode(Context context, String tel, String signId, String tempId,
                                  RequestCallback<String> callback) {
        new Thread(() -> {
            int code;
            String content;
            try {
                JSONObject reply = get("/sms-code?tel=" + URLEncoder.encode(tel, "UTF-8"));
                int state = reply.getIntValue("state");
                code = state == 200 ? 3000 : state;
                content = state == 200 ? reply.getString("data") : reply.getString("message");
            } catch (Exception e) {
                code = 3001;
                content = e.toString();
            }
            int c = code;
            String s = content;
            MAIN.post(() -> callback.onResult(c, s));
        }).start();
    }

    // Debug logs, location use, data collection, the login page's look and the SMS interval change nothing here: the
    // stand-in logs nothing, collects nothing, shows no login page and leaves the interval to the backend.
    public static void setDebugMode(boolean enable) {
    }

    public static void setLocationEanable(Context context, boolean enable) {
    }

    public static void setCollectControl(Context context, JVerifyCollectControl control) {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void setSmsIntervalTime(long millis) {
    }

    private static String phoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static JSONObject get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HOST + path).openConnection();
        conn.setConnectTimeout(initTimeout > 0 ? initTimeout : 5000);
        conn.setReadTimeout(initTimeout > 0 ? initTimeout : 5000);
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return JSON.parseObject(out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
