/*
 * Tests the VIP buy page against the backend. Each test logs a new user in, loads the start
 * configuration, then opens the page and drives it. Covered are Alipay payment with an unpaid and
 * then a paid order, the one-time free trial, a trial refused to a VIP, and a price reduction.
 * Payment results are set by calling the backend directly and then confirming in the app's dialog.
 * Success is read from the dialog text, the toasts, UserUtils.isVip and the stored VIP info.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenlafen.locate.activity.UpdateVipActivity;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.ServerParamsUtils;
import com.fenlafen.locate.utils.UserUtils;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/** J20 buy VIP, J21 free trial, J22 reduce on the buy page (UpdateVipActivity). */
public class VipBuyTest extends AppTest {

    private static final String API = "http://app.locate-api.example//";

    /** Logs a new user in, loads the start config as LoginActivity does and opens the buy page. */
    private UpdateVipActivity open(String tel) throws Exception {
        login(tel);
        // A one-element array lets the anonymous listener set the flag. loadFail sets nothing, so
        // a failed load leaves it false and the assert fails.
        boolean[] loaded = {false};
        ServerParamsUtils.appInitAllParams(RuntimeEnvironment.getApplication(), new ServerParamsUtils.ConfigLister() {
            public void loadSuccess() {
                loaded[0] = true;
            }

            public void loadFail() {
            }
        });
        assertTrue(await(() -> loaded[0]));
        UpdateVipActivity activity = start(UpdateVipActivity.class, null);
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is shown, so the contains checks fail instead of
        // throwing.
        return dialog != null && dialog.isShowing() ? texts(dialog.findViewById(android.R.id.content)) : "";
    }

    /** go_pay_ll: E16 makes the order, Alipay answers not paid, the app asks; returns the order info handed to Alipay. */
    private static String pay(UpdateVipActivity activity) throws InterruptedException {
        click(activity.findViewById(R.id.go_pay_ll));
        // Making the order and getting Alipay's answer happen asynchronously, so the wait for the
        // confirmation dialog is repeated up to five times.
        for (int i = 0; i < 5 && !dialogText().contains("是否支付完成"); i++) {
            await(() -> dialogText().contains("是否支付完成"));
        }
        assertTrue(dialogText().contains("支付完成"));
        // The private field holds the order string handed to Alipay.
        return ReflectionHelpers.getField(activity, "orderInfoStr");
    }

    private static String outTradeNo(String orderInfo) {
        // Expects the order string to begin with out_trade_no= and to contain an '&'. For example,
        // "out_trade_no=X1&total_amount=168.00" gives X1.
        return orderInfo.substring("out_trade_no=".length(), orderInfo.indexOf('&'));
    }

    @Test
    public void buyVipWithAlipay() throws Exception {
        UpdateVipActivity activity = open(newPhone());
        assertEquals("168", text(activity, R.id.three_origin_price_tv));
        assertEquals("38", text(activity, R.id.day_origin_price_tv));
        assertEquals("开通VIP", text(activity, R.id.locate_title_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.ali_pay_reduce_tv).getVisibility());

        // the config's default is WeChat, which is not installed here
        click(activity.findViewById(R.id.go_pay_ll));
        assertEquals("您没有安装微信，或者微信版本过低，请要先安装或者升级", ShadowToast.getTextOfLatestToast());
        // Choosing Alipay checks its box and clears WeChat's.
        click(activity.findViewById(R.id.ali_go_pay_ll));
        assertTrue(((AnimCheckBox) activity.findViewById(R.id.ali_pay_checkbox)).isChecked());
        assertFalse(((AnimCheckBox) activity.findViewById(R.id.wechat_pay_checkbox)).isChecked());

        String first = pay(activity);
        assertTrue(first, first.contains("total_amount=168.00"));
        // Confirming an order that was never marked paid gives a toast and leaves the user without
        // VIP.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertTrue(awaitToast("你未完成支付哦~"));
        assertFalse(UserUtils.isVip());

        // The second pay makes a new order. Only that one is marked paid, and confirming it turns
        // the user VIP and stores its number as merchantOrderId.
        String second = outTradeNo(pay(activity));
        assertNotEquals(outTradeNo(first), second);
        call(API + "/stub/paid?outTradeNo=" + second);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertTrue(await(() -> dialogText().contains("开通成功")));
        assertTrue(UserUtils.isVip());
        assertEquals(second, JSON.parseObject(PreferenceUtil.getString("vip_user_info", "")).getString("merchantOrderId"));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeTrialOnceThenBuyPageCloses() throws Exception {
        String tel = newPhone();
        UpdateVipActivity activity = open(tel);
        click(activity.findViewById(R.id.try_tv));
        // The trial writes today's date under vip_try, which blocks a second request.
        assertTrue(dialogText().contains("免费VIP截止时间为"));
        assertEquals(DateUtil.getSpecifyDate(new Date(), "yyyy-MM-dd"), PreferenceUtil.getString("vip_try", ""));
        click(activity.findViewById(R.id.try_tv));
        assertEquals("您已经申请过免费体验了", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertTrue(activity.isFinishing());

        // E21 made the user VIP until the end of today: E2 now closes the buy page
        UpdateVipActivity again = start(UpdateVipActivity.class, null);
        assertTrue(await(again::isFinishing));
        assertEquals("无需充值，你已是VIP", ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtils.isVip());
    }

    @Test
    public void trialRefusedForVip() throws Exception {
        UpdateVipActivity activity = open(newPhone());
        // Writes a VIP record ending 86400000 ms (24 hours) from now. The trial is then refused,
        // and vip_try stays empty.
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":" + (System.currentTimeMillis() + 86400000L) + "}");
        click(activity.findViewById(R.id.try_tv));
        assertEquals("您已经是VIP，无需申请~", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtil.getString("vip_try", ""));
    }

    @Test
    public void reduceLowersThePrice() throws Exception {
        String tel = newPhone();
        login(tel);
        // The reduction is added before the page opens, so the 168 price becomes 163.00 in the
        // order.
        call(API + "locate/api/v3/add-reduce?userId=" + UserUtils.getUserId());
        UpdateVipActivity activity = open(tel);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ali_pay_reduce_tv).getVisibility());
        assertEquals("立减5元", text(activity, R.id.ali_pay_reduce_tv));
        assertEquals("立减5元", text(activity, R.id.wechat_pay_reduce_tv));
        click(activity.findViewById(R.id.ali_go_pay_ll));
        assertTrue(pay(activity).contains("total_amount=163.00"));
    }
}
