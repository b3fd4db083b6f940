/*
 * Fetches a friend's latest location or location track from the server and hands a raw JSON string
 * field to a caller-supplied listener. Both requests go through HttpUtil.get with the friend code
 * as a body parameter, and the response's code is compared with UserLocateAuthStatus.PASS. Any
 * other code is reported through fail. For track requests always, and for live requests only when
 * showError is set, locateStatusFailDeal also turns it into a dialog whose button finishes the
 * calling Activity. Only onSuccess is overridden, so errors HttpUtil reports through onError reach
 * the empty base method and neither listener callback runs.
 */
package com.fenlafen.locate.utils;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.dialog.CommonDialog;
import com.fenlafen.locate.dialog.NoAuthDialog;
import com.fenlafen.locate.enums.UserLocateAuthStatus;
import com.fenlafen.locate.listener.HttpListener;

import org.xutils.http.RequestParams;

public class AmapLocateUtils {

    /**
     * 实时位置
     */
    public interface RealAddressListener {
        /**
         * Receives the locateInfoV3 field as an unparsed string, or null if the field is absent.
         */
        void success(String locateInfoV3);

        /**
         * Receives the server's code whenever it differs from PASS.
         */
        void fail(int code);
    }

    /**
     * 历史轨迹
     */
    public interface HistoryTrackListener {
        /**
         * Receives the locateInfoV3s field as an unparsed string, or null if absent.
         */
        void success(String locateInfoV3s);

        void fail(int code);
    }


    /**
     * Created on the first getInstance call and reused afterwards; the class keeps no per-request
     * state, so every call can share it.
     */
    private static AmapLocateUtils instance = null;

    public static AmapLocateUtils getInstance() {
        if (instance == null) {
            instance = new AmapLocateUtils();
        }
        return instance;
    }

    /**
     * 获取实时位置
     *
     * @param friendLocateCode
     */
    public void getRealAddress(Activity context, String friendLocateCode, boolean showError, RealAddressListener realAddressListener) {
        //1.获取实时位置
        RequestParams requestParams = new RequestParams("http://api.example//locate/api/v3/last-locate");
        requestParams.addBodyParameter("friendCode", friendLocateCode);
        HttpUtil.get(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                // getIntValue returns 0 for a missing code, which is then handled like any other
                // non-PASS code unless PASS's code is 0.
                int code = jsonObject.getIntValue("code");
                if (code == UserLocateAuthStatus.PASS.code) {
                    realAddressListener.success(jsonObject.getString("locateInfoV3"));
                } else {
                    // With showError false the caller gets only fail(code) and must present the
                    // problem itself.
                    if (showError) {
                        locateStatusFailDeal(code, context, friendLocateCode);
                    }
                    realAddressListener.fail(code);
                }

            }
        });
    }

    /**
     * Maps a failing code to a dialog: CLOSE and REJECT show the status message, APPLY and NO_USER
     * show NoAuthDialog with the friend code, and other statuses show nothing. Confirming either
     * dialog finishes the Activity, closing the caller's screen.
     */
    private void locateStatusFailDeal(int code, Activity context, String friendLocateCode) {
        UserLocateAuthStatus authStatus = UserLocateAuthStatus.getByCode(code);
        switch (authStatus) {
            case CLOSE:
            case REJECT:
                new CommonDialog(context, authStatus.msg, new CommonDialog.AgreeListener() {
                    @Override
                    public void onClick(View view) {
                        context.finish();
                    }
                }, null).showDialog();
                break;
            case APPLY:
            case NO_USER:
                new NoAuthDialog(context, new NoAuthDialog.AgreeListener() {
                    @Override
                    public void onClick(View view) {
                        context.finish();
                    }
                }, friendLocateCode).showDialog();
                break;
        }
    }

    /**
     * 获取历史轨迹
     *
     * @param friendLocateCode
     * @param startTime
     * @param endTime
     * @param historyTrackListener
     */
    public void historyTrack(Activity context, String friendLocateCode, long startTime, long endTime, HistoryTrackListener historyTrackListener) {
        //2.获取历史记录
        RequestParams requestParams = new RequestParams("http://api.example//locate/api/v3/locate-track");
        requestParams.addBodyParameter("friendCode", friendLocateCode);
        requestParams.addBodyParameter("startTime", startTime);
        requestParams.addBodyParameter("endTime", endTime);
        HttpUtil.get(context, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String json) {
                JSONObject jsonObject = JSON.parseObject(json);
                int code = jsonObject.getIntValue("code");
                if (code == UserLocateAuthStatus.PASS.code) {
                    historyTrackListener.success(jsonObject.getString("locateInfoV3s"));
                } else {
                    // Unlike getRealAddress, the track request always shows the failure dialog
                    // before calling fail.
                    locateStatusFailDeal(code, context, friendLocateCode);
                    historyTrackListener.fail(code);
                }
            }
        });
    }
}
