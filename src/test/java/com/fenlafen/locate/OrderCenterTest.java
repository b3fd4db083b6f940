/*
 * Tests the order centre screen, the refund dialog and UserUtils.isVip against orders made at the
 * backend or written straight into the vip_user_info preference. buy logs a fresh number in and
 * walks a purchase through the backend stubs: it creates the order, marks it paid and grants VIP
 * for the order's period. open starts OrderCenterActivity and waits for its loading dialog to
 * close, so the page has rendered the order before any view is read.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.activity.OrderCenterActivity;
import com.fenlafen.locate.dialog.ApplyRefundDialog;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/** J23 the order screen, J24 refund, and the order status and VIP rules they rest on. */
public class OrderCenterTest extends AppTest {

    private static final String API = "http://app.locate-api.example//";

    /** A user with a paid 3-year order, bought at the backend. */
    private static String buy(String tel) throws Exception {
        login(tel);
        // The random UUID is the merchant order number, so each test's order is distinct and can
        // be matched on screen.
        String no = UUID.randomUUID().toString(), me = "&userId=" + UserUtils.getUserId();
        // amount is in hundredths of the currency unit: 16800 is shown as 168.00.
        call(API + "locate/api/v3/create-order?payType=2&amount=16800&outTradeNo=" + no + me);
        call(API + "stub/paid?outTradeNo=" + no);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The VIP period runs from now to 400 days ahead; 400 * 86400000L is 34,560,000,000 ms,
        // past the int range, hence the long literal. The times are URL-encoded because the format
        // holds a space and colons.
        call(API + "lovelocate/api/user/v1/change-vip?appOrderId=" + no + "&startTime=" + URLEncoder.encode(f.format(new Date()), "UTF-8")
                + "&endTime=" + URLEncoder.encode(f.format(new Date(System.currentTimeMillis() + 400 * 86400000L)), "UTF-8") + me);
        return no;
    }

    private static OrderCenterActivity open() {
        OrderCenterActivity activity = start(OrderCenterActivity.class, null);
        // The latest dialog is taken to be the loading dialog, which must be closed before the
        // page is read.
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    @Test
    public void orderShownAndRefundApplied() throws Exception {
        String no = buy(newPhone());
        OrderCenterActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_ll).getVisibility());
        assertEquals(no, text(activity, R.id.merchant_order_id_tv));
        assertEquals("168.00", text(activity, R.id.price_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.refund_info_ll).getVisibility());

        click(activity.findViewById(R.id.apply_refund_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.refund_contact_et)).setText("13900001111");
        ((EditText) dialog.findViewById(R.id.refund_content_et)).setText("定位不准确要退款");
        // A valid refund raises a second dialog mentioning manual review; the await waits for a
        // different, showing dialog before it is agreed.
        dialog.findViewById(R.id.agree_ll).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).contains("人工审核")));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        // After the confirmation the button reads as refund pending and is no longer clickable,
        // the reason is shown, and the stored order status becomes 2.
        assertTrue(await(() -> "退款申请中".equals(text(activity, R.id.apply_refund_tv))));
        assertFalse(activity.findViewById(R.id.apply_refund_tv).isClickable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refund_info_ll).getVisibility());
        assertEquals("定位不准确要退款", text(activity, R.id.refunded_reason_tv));
        assertEquals(2, JSONObject.parseObject(PreferenceUtil.getString("vip_user_info", "")).getIntValue("status"));
    }

    @Test
    public void orderStatusTexts() throws Exception {
        // with no user logged in the page shows that there is no order
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_data_ll).getVisibility());
        login(newPhone());
        OrderCenterActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_ll).getVisibility());
        String refund = ",\"userRefundInfo\":{\"refundTime\":\"2024-05-02 10:00:00\",\"refundPrice\":3200,\"applyReason\":\"不想用了啊啊\",\"rejectReason\":\"已超过退款期限\"}";
        // Each case is status, expected button text and refund info visibility as a View constant:
        // 8 is GONE and 0 is VISIBLE, so only status 1 hides the refund details.
        String[][] cases = {{"1", "申请退款", "8"}, {"2", "退款申请中", "0"}, {"4", "退款失败", "0"}, {"3", "已退款", "0"}};
        for (String[] c : cases) {
            PreferenceUtil.putString("vip_user_info", "{\"status\":" + c[0] + ",\"merchantOrderId\":\"NO" + c[0]
                    + "\",\"price\":3800,\"createdTime\":\"2024-05-01 10:00:00\",\"vipStart\":\"2024-05-01 10:00:00\",\"vipEnd\":\"2024-07-01 10:00:00\"" + refund + "}");
            // initUi is called by reflection to re-render the page from the preference just
            // written, without restarting the activity.
            ReflectionHelpers.callInstanceMethod(activity, "initUi");
            // The status is passed as the assertion message so a failure names its case.
            assertEquals(c[0], c[1], text(activity, R.id.apply_refund_tv));
            assertEquals(c[0], Integer.parseInt(c[2]), activity.findViewById(R.id.refund_info_ll).getVisibility());
        }
        // These checks see the last case, status 3: the rejection reason, the refunded mark and
        // the refund time shown to the minute.
        assertEquals("已超过退款期限", text(activity, R.id.refundTipTv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refunded_iv).getVisibility());
        assertEquals("2024-05-02 10:00", text(activity, R.id.refunded_time_tv));
    }

    @Test
    public void refundDialogChecks() throws Exception {
        login(newPhone());
        OrderCenterActivity activity = open();
        String[] got = {null};
        // The dialog is built directly with a listener that records reason|contact, so got stays
        // null while the input is refused.
        ApplyRefundDialog refund = new ApplyRefundDialog(activity, (view, reason, contact) -> got[0] = reason + "|" + contact);
        refund.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText contact = dialog.findViewById(R.id.refund_contact_et), reason = dialog.findViewById(R.id.refund_content_et);
        // A 10-digit contact fails the phone check; a reason of five characters, or none, fails
        // the reason check, which needs more than five.
        String[][] cases = {{"1390000111", "六个字的理由", "请填写11位手机号码"},
                {"13900001111", "五个字理由", "申请理由不能为空，并且大于5个字符"}, {"13900001111", "", "申请理由不能为空，并且大于5个字符"}};
        for (String[] c : cases) {
            contact.setText(c[0]);
            reason.setText(c[1]);
            dialog.findViewById(R.id.agree_ll).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(got[0]);
        }
        // The contact left by the last case is valid, so a six-character reason is accepted,
        // passed to the listener, and the dialog is dismissed.
        reason.setText("六个字的理由");
        dialog.findViewById(R.id.agree_ll).performClick();
        assertEquals("六个字的理由|13900001111", got[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void isVipRules() {
        long now = System.currentTimeMillis();
        // Neither a missing record nor the literal text null counts as VIP.
        PreferenceUtil.putString("vip_user_info", null);
        assertFalse(UserUtils.isVip());
        PreferenceUtil.putString("vip_user_info", "null");
        assertFalse(UserUtils.isVip());
        // Status 3 is not VIP even with a future end, and status 1 is not once the end lies a
        // minute in the past.
        PreferenceUtil.putString("vip_user_info", "{\"status\":3,\"vipEnd\":" + (now + 86400000L) + "}");
        assertFalse(UserUtils.isVip());
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":" + (now - 60000L) + "}");
        assertFalse(UserUtils.isVip());
        // Statuses 1, 2 and 4 with an end one day ahead are all VIP, so a pending or failed refund
        // keeps the membership; vipEnd is given here as epoch milliseconds.
        for (int status : new int[] {1, 2, 4}) {
            PreferenceUtil.putString("vip_user_info", "{\"status\":" + status + ",\"vipEnd\":" + (now + 86400000L) + "}");
            assertTrue(UserUtils.isVip());
        }
    }
}
