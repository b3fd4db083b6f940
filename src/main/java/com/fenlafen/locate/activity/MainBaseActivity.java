/*
 * Base for main-screen activities that, once views are set up, pulls three remote text settings
 * into static fields of ConfigUtil and Constants and offers a one-time warning dialog. initViews
 * calls initConfig, which fires three independent requests to the same config endpoint that differ
 * only in paramsKey. Their callbacks can arrive in any order and write shared static state that
 * other screens read. Subclasses can call showWarnDialog at any point; it uses a stored preference
 * and an in-memory flag, so after the first display the dialog is not shown again while the stored
 * flag stays true.
 */
package com.fenlafen.locate.activity;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.dialog.WarnTipsDialog;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.BbPay;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.PreferenceUtil;

import org.xutils.http.RequestParams;

public abstract class MainBaseActivity extends PermissionBaseActivity {
    /**
     * Blocks a second dialog from this instance even if the preference check would pass; it is set
     * only when a dialog is actually shown.
     */
    protected boolean isWarnDialogShow = false;

    /**
     * Returns true only when it actually shows the dialog. It returns false when the feature flag
     * is off, the warning is already recorded as shown, this instance already showed it, or the
     * activity is finishing or destroyed.
     */
    protected boolean showWarnDialog(WarnTipsDialog.AgreeListener agreeListener) {
        if (!ConfigUtil.SHOW_MAIN_PAGE_WARN) {
            return false;
        }
        if (!PreferenceUtil.getBool("showWarn", false) && !isWarnDialogShow) {
            if (!isFinishing() && !isDestroyed()){
                WarnTipsDialog warnTipsDialog = new WarnTipsDialog(MainBaseActivity.this, new WarnTipsDialog.AgreeListener() {
                    @Override
                    public void onClick(View view) {
                        agreeListener.onClick(view);
                    }
                });
                warnTipsDialog.showDialog();
                // The flag is stored as soon as the dialog opens, not when the user agrees, so the
                // warning counts as shown whatever the user then does with it.
                PreferenceUtil.putBool("showWarn", true);
                isWarnDialogShow = true;
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void initViews() {
        initConfig();
    }

    /**
     * Each request carries the same appKey, package name and channel and changes only paramsKey.
     * The callbacks run asynchronously, so the static fields keep their earlier values until each
     * response arrives, and an empty body leaves them untouched.
     */
    private void initConfig() {
        // 首页
        RequestParams requestParams = new RequestParams("http://app.vendor.example//gdk/api/v2/config");
        requestParams.addBodyParameter("appKey", BbPay.getInstance(this).getAppKey());
        requestParams.addBodyParameter("paramsKey", "main_page_dialog_tips");
        requestParams.addBodyParameter("packageName", this.getPackageName());
        requestParams.addBodyParameter("channel", Constants.CHANNEL);
        HttpUtil.get(this, requestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String text = JSON.parseObject(result).getString("infoContent");
                    // An empty infoContent keeps the existing tip text instead of blanking it.
                    if (!TextUtils.isEmpty(text)) {
                        ConfigUtil.MAIN_PAGE_DIALOG_TIPS = text;
                    }
                }
            }
        });

        // 更新描述
        RequestParams updateDescRequestParams = new RequestParams("http://app.vendor.example//gdk/api/v2/config");
        updateDescRequestParams.addBodyParameter("appKey", BbPay.getInstance(this).getAppKey());
        updateDescRequestParams.addBodyParameter("paramsKey", "update_desc_new");
        updateDescRequestParams.addBodyParameter("packageName", this.getPackageName());
        updateDescRequestParams.addBodyParameter("channel", Constants.CHANNEL);
        HttpUtil.get(this, updateDescRequestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String updatePayTip = jsonObject.getString("updatePayTip");
                    String updatePayTipHitDanger = jsonObject.getString("updatePayTipHitDangerCityAndAddress");

                    if (updatePayTip != null) {
                        // Each field is overwritten only when present, and a dash becomes a line
                        // break, so "step one-step two" displays on two lines.
                        ConfigUtil.UPDATE_PAY_TIP = updatePayTip.replace("-", "\n");
                    }
                    if (updatePayTipHitDanger != null) {
                        ConfigUtil.UPDATE_PAY_TIP_HIT_DANGER_CITY_ADDRESS = updatePayTipHitDanger.replace("-", "\n");
                    }
                }
            }
        });
        // 更新描述
        RequestParams headDescRequestParams = new RequestParams("http://app.vendor.example//gdk/api/v2/config");
        headDescRequestParams.addBodyParameter("appKey", BbPay.getInstance(this).getAppKey());
        headDescRequestParams.addBodyParameter("paramsKey", "update_head_desc");
        headDescRequestParams.addBodyParameter("packageName", this.getPackageName());
        headDescRequestParams.addBodyParameter("channel", Constants.CHANNEL);
        HttpUtil.get(this, headDescRequestParams, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Unlike the other two requests, this one assigns missing key values as null,
                    // which clears any earlier header text.
                    String updateHeadDesc = JSON.parseObject(result).getString("key");
                    String updateHeadDesc2 = JSON.parseObject(result).getString("key2");

                    Constants.UPDATE_HEAD_DESC = updateHeadDesc;
                    Constants.UPDATE_HEAD_DESC_2 = updateHeadDesc2;
                }
            }
        });
    }
}
