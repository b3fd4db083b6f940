/*
 * Holds the backend request URLs and sends requests through xUtils. get and post add the same
 * identity parameters (user id, device id as token, and a signature) and parse the JSON reply. A
 * "state" of 200 passes the "data" string to the listener's onSuccess; any other state passes the
 * state and "message" to onError. Transport errors and cancellations report HTTP_ERROR with a
 * fixed message and a toast. trackUpload throttles location uploads through the static
 * LAST_TRACK_UPLOAD_TIME, encrypts the payload with a random key sent alongside it, and adjusts
 * the shared Constants.LOCATE_NO_CHANGE counter from the status the server returns. event and
 * applyTry send reports and ignore the reply.
 */
package com.fenlafen.locate.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.enums.LocateUploadStatus;
import com.fenlafen.locate.listener.HttpListener;

import es.dmoral.toasty.Toasty;

import org.apache.commons.lang3.RandomStringUtils;
import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    /**
     * Each constant is a full request URL; get and post prepend no base address, so the complete
     * URL must already be in the RequestParams they receive.
     */
    public static final String TREND_LIST = "http://app.locate-api.example//lovelocate/api/user/v1/load-trends";
    public static final String ADD_TREND = "http://app.locate-api.example//lovelocate/api/user/v1/add-trends";

    public static final String ADD_FRIEND = "http://app.locate-api.example//lovelocate/api/user/v1/add-friend";
    public static final String UPDATE_FRIEND = "http://app.locate-api.example//lovelocate/api/user/v1/update-friend";
    public static final String LOAD_FRIENDS = "http://app.locate-api.example//lovelocate/api/user/v1/load-friends";
    public static final String DEL_FRIEND = "http://app.locate-api.example//lovelocate/api/user/v1/del-friend";

    public static final String UPDATE_REDUCE = "http://app.locate-api.example//lovelocate/api/user/v1/update-reduce";
    public static final String LOAD_REDUCE = "http://app.locate-api.example//lovelocate/api/user/v1/load-reduce";

    public static final String CHANGE_VIP = "http://app.locate-api.example//lovelocate/api/user/v1/change-vip";
    public static final String VIP_STATUS = "http://app.locate-api.example//lovelocate/api/user/v1/vip-status";

    public static final String PRE_ORDER = "http://app.locate-api.example//jdk/api/v1/create-order";
    public static final String ODER_STATUS = "http://app.locate-api.example//jdk/api/v1/order-status";

    /**
     * Unlike the other URLs these two are not final, so any code can reassign them at runtime.
     */
    public static String APP_DESC = "http://app.locate-api.example//privacy-doc/lovelocate-app/app-desc.html";
    public static String APP_OPT = "http://app.locate-api.example//privacy-doc/lovelocate-app/app-optimize.html";

    public static final String LOCATE_STATUS = "http://app.locate-api.example//lovelocate/api/user/v1/locate-status";
    public static final String CHANGE_LOCATE_STATUS = "http://app.locate-api.example//lovelocate/api/user/v1/change-locate-status";
    public static final String LOCATE_MANUAL_URL = "http://kefu.easemob.com/v1/Tenants/YOUR_TENANT_ID/robot/article/html/e1023af2-fa92-43d8-8221-f5a165421991";

    public static final String CHANGE_APPLY_LOCATE = "http://app.locate-api.example//lovelocate/api/user/v1/change-apply-locate";
    public static final String LIST_APPLY_LOCATE = "http://app.locate-api.example//lovelocate/api/user/v1/list-apply-locate";

    public static final String TEST_LOCATE = "http://app.locate-api.example//locate/api/v2/test-locate";

    public static final String EVENT = "http://app.locate-api.example//lovelocate/api/user/v1/event";

    public static final String CUSTOMER_SERVICE = "http://app.locate-api.example//customer/api/v1/send";
    public static final String CUSTOMER_SERVICE_FIRST = "http://app.locate-api.example//customer/api/v1/first";


    public static final String USER_LOGIN_REG = "http://app.locate-api.example//lovelocate/api/user/v1/user-login";
    public static final String USER_LOGIN_TEL_CODE = "http://app.locate-api.example//lovelocate/api/user/v2/user-login-tel-code";
    public static final String CANCELLATION = "http://app.locate-api.example//lovelocate/api/user/v1/cancellation";
    public static final String AUTH_STATUS = "http://app.locate-api.example//lovelocate/api/user/v1/auth-status";

    /**
     * Error code passed to listener.onError for every transport failure and cancellation in get
     * and post, so callers can tell these apart from server-reported states.
     */
    private static final int HTTP_ERROR = 20001;
    private static final int SEVER_ERROR = 20002;
    /**
     * Fixed user-facing text given to onError and shown as a toast whenever the request itself
     * fails or is cancelled.
     */
    private static final String SERVER_ERROR = "请求服务异常，请稍后再试";
    /**
     * Compared with the reply's "state" field; only this value counts as success.
     */
    private static final int SUCCESS_CODE = 200;
    /**
     * Set when the class loads, so the first trackUpload after start-up is skipped until one full
     * interval has passed; each accepted upload moves it forward.
     */
    private static long LAST_TRACK_UPLOAD_TIME = System.currentTimeMillis();

    /**
     * The caller's params is modified in place by adding userId, token and sign before the request
     * runs. The reply is delivered asynchronously. The listener sees only the "data" field as a
     * raw string on success, or the state and message on failure.
     */
    public static void get(final Context context, RequestParams params, final HttpListener listener) {
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("token", EncryptUtil.getDeviceId(context));
        params.addBodyParameter("sign", EncryptUtil.geneSign(context));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Example: {"state":200,"data":"x"} calls onSuccess("x"), while
                // {"state":500,"message":"m"} calls onError(500, "m").
                JSONObject jsonObject = JSON.parseObject(result);
                Integer state = jsonObject.getInteger("state");
                if (!state.equals(SUCCESS_CODE)) {
                    String message = jsonObject.getString("message");
                    listener.onError(jsonObject.getIntValue("state"), message);
                } else {
                    listener.onSuccess(jsonObject.getString("data"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Wrapped so that an exception thrown by the listener or the toast is logged here
                // rather than escaping into the xUtils callback.
                try {
                    Log.e(HttpUtil.class.getName(), ex.toString() + isOnCallback);
                    listener.onError(HTTP_ERROR, SERVER_ERROR);
                    Toasty.error(context, SERVER_ERROR).show();
                } catch (Exception e) {
                    Log.d("http-onError", e.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request is reported like a network failure, with the same code,
                // message and toast, but without the try/catch guard used in onError.
                Log.e(HttpUtil.class.getName(), cex.toString());
                listener.onError(HTTP_ERROR, SERVER_ERROR);
                Toasty.error(context, SERVER_ERROR).show();
                Log.d("http-onCancelled", cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends an analytics event to EVENT. It adds the identity parameters itself, plus a fixed
     * appId, the package name, the numeric event code and the content. It calls x.http() directly
     * instead of get, so the reply is never parsed and all outcomes are discarded.
     */
    public static void event(final Context context, int code, String eventContent) {
        RequestParams requestParams = new RequestParams(EVENT);
        requestParams.addBodyParameter("token", EncryptUtil.getDeviceId(context));
        requestParams.addBodyParameter("sign", EncryptUtil.geneSign(context));
        requestParams.addBodyParameter("userId", UserUtils.getUserId());
        requestParams.addBodyParameter("appId", "190");
        requestParams.addBodyParameter("packageName", AppUtils.getPackageName(context));
        requestParams.addBodyParameter("eventType", code);
        requestParams.addBodyParameter("eventContent", eventContent);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Does nothing unless the user is logged in and the throttle interval has elapsed. Otherwise
     * it encrypts locateAllInfo and posts it together with the user's locate code and network
     * type. The numeric status in the reply then drives the LOCATE_NO_CHANGE counter.
     */
    public static void trackUpload(final Context context, String locateAllInfo) {

        if (UserUtils.isLogin()) {
            // Example: with LAST_TRACK_UPLOAD_TIME at 1,000,000 ms and share_time unset (default
            // 5), the next upload is accepted only once the clock reaches 1,005,000 ms.
            long nowUpload = System.currentTimeMillis();
            // upload at most once per "share_time" seconds (the interval set in MainMyFragment)
            if (nowUpload >= (LAST_TRACK_UPLOAD_TIME + PreferenceUtil.getInt("share_time", 5) * 1000)) {
                // Updated before encryption and sending, so an upload that later fails still uses
                // up the slot until the next interval.
                LAST_TRACK_UPLOAD_TIME = System.currentTimeMillis();
                Log.d("trackUpload_" + DateUtil.getCurrentDateTimeWithSeconds(), "track_upload");

                String locateAllInfoNew;
                // A fresh 4-letter lowercase key for each upload; it travels as luckKey in the
                // same request as the ciphertext made with it.
                String luckKey = RandomStringUtils.randomAlphabetic(4).toLowerCase();
                try {
                    locateAllInfoNew = AesUtil.encryptByAES(locateAllInfo, luckKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On encryption failure the upload is dropped after a test toast, and no
                    // request is made.
                    Utils.showTestToast(context, "上传位置失败，加密异常");
                    return;
                }
                Log.d("trackUploadNew", "load-data2");
                // Unlike the constants above, this endpoint is written inline and uses https.
                RequestParams requestParams = new RequestParams("https://app.locate-api.example//locate/api/v3/track-upload-new");
                requestParams.addBodyParameter("locateCode", UserUtils.getMyLocateCode());
                requestParams.addBodyParameter("locateAllInfo", locateAllInfoNew);
                requestParams.addBodyParameter("luckKey", luckKey);
                requestParams.addBodyParameter("netType", NetWorkUtil.getNetworkType(context));
                // Sent through post, which also adds token, userId and sign to these parameters.
                post(context, requestParams, new HttpListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Shown for every state-200 reply, even when data is empty.
                        Utils.showTestToast(context, "上传成功");
                        // An empty data field carries no upload status, so the counter and events
                        // stay unchanged.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        // parseInt throws on non-numeric data; post wraps listener.onSuccess in a
                        // try/catch, so such a failure is only printed.
                        switch (LocateUploadStatus.loadByCode(Integer.parseInt(result))) {
                            // NO_USE raises the counter by one, up to a cap of 10. It posts the
                            // sticky collect-time event on every such reply while the
                            // locate_locate preference is true (default true). Being sticky, the
                            // event also reaches subscribers that register later.
                            case NO_USE:
                                if (Constants.LOCATE_NO_CHANGE < 10) {
                                    Constants.LOCATE_NO_CHANGE += 1;
                                }
                                if (PreferenceUtil.getBool("locate_locate", true)) {
                                    EventBus.getDefault().postSticky(MessageEvent.newInstance(MessageType.MAP_LOCATE_COLLECT_TIME));
                                }
                                break;
                            // Any other status resets the counter to 1 and posts the event, but
                            // only when it was above 1. Example: a counter of 4 becomes 1 and one
                            // event is posted, while a counter already at 1 causes nothing, so
                            // repeated changes don't repeat the event.
                            default:
                                if (Constants.LOCATE_NO_CHANGE > 1) {
                                    Constants.LOCATE_NO_CHANGE = 1;
                                    EventBus.getDefault().postSticky(MessageEvent.newInstance(MessageType.MAP_LOCATE_COLLECT_TIME));
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds the same identity parameters as get. It differs in three ways: on a non-200 state it
     * also shows a test toast, exceptions from the listener's onSuccess are caught, and failures
     * use a plain Android Toast.
     */
    public static void post(final Context context, RequestParams params, final HttpListener listener) {
        params.addBodyParameter("token", EncryptUtil.getDeviceId(context));
        params.addBodyParameter("userId", UserUtils.getUserId());
        params.addBodyParameter("sign", EncryptUtil.geneSign(context));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                Integer state = jsonObject.getInteger("state");
                if (!state.equals(SUCCESS_CODE)) {
                    String message = jsonObject.getString("message");
                    listener.onError(state, message);
                    // The test toast appends the last 30 characters of the request URI, which
                    // shows which endpoint returned the error.
                    Utils.showTestToast(context, message + params.getUri().substring(params.getUri().length() - 30));
                } else {
                    try {
                        // Guarded so an exception in the listener, such as a failed parse in
                        // trackUpload, does not escape the xUtils callback.
                        listener.onSuccess(jsonObject.getString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                try {
                    Log.e(HttpUtil.class.getName(), ex.toString() + isOnCallback);
                    listener.onError(HTTP_ERROR, SERVER_ERROR);
                    Toast.makeText(context, SERVER_ERROR, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("http-onError", e.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e(HttpUtil.class.getName(), cex.toString());
                listener.onError(HTTP_ERROR, SERVER_ERROR);
                Toast.makeText(context, SERVER_ERROR, Toast.LENGTH_SHORT).show();
                Log.d("http-onCancelled", cex.getMessage());
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reports a trial request with the OAID, package name, channel and page type. It goes through
     * get, which adds userId again next to appUserId; the onSuccess result is ignored.
     */
    public static void applyTry(Context context, int pageType) {
        String url = "http://app.locate-api.example//locate/api/v4/apply-try";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("appUserId", UserUtils.getUserId());
        requestParams.addBodyParameter("oaid", Constants.OAID);
        requestParams.addBodyParameter("packageName", context.getPackageName());
        requestParams.addBodyParameter("channel", Constants.CHANNEL);
        requestParams.addBodyParameter("pageType", pageType);
        get(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }
}
