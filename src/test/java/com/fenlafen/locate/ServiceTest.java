/*
 * Covers the customer-service chat, feedback submission, the about screen and the web pages the
 * login screen links to. Chat replies arrive after a delay on the main thread, so awaitBubble
 * keeps advancing the looper and laying the message list out until a bubble with the wanted text
 * is bound. The other screens are checked straight from their views or, for the web pages, from
 * the intent LoginActivity starts.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenlafen.locate.activity.AboutActivity;
import com.fenlafen.locate.activity.FeedBackActivity;
import com.fenlafen.locate.activity.LoginActivity;
import com.fenlafen.locate.activity.WebViewActivity;
import com.fenlafen.locate.activity.customerService.CustomerServiceActivity;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.ServerUrls;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J25 customer-service chat, feedback, about, and J5 the web pages the app opens. */
public class ServiceTest extends AppTest {

    /** Lets a reply bubble appear (the chat posts it 0.5-1.5 s after the answer). */
    private static boolean awaitBubble(View list, String text) {
        return await(() -> {
            // Each poll advances main-thread time by 500 ms, so the delayed reply is posted within
            // a few polls.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Measuring and laying the list out at a fixed 1080 x 4000 size makes it create and
            // bind its item views, which texts then reads.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return texts(list).contains(text);
        });
    }

    @Test
    public void chatWithCustomerService() throws Exception {
        login(newPhone());
        // An active VIP record makes the chat open as the VIP service, as the title check shows.
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":" + (System.currentTimeMillis() + 86400000L) + "}");
        CustomerServiceActivity activity = start(CustomerServiceActivity.class, null);
        assertEquals("VIP客服", text(activity, R.id.title_tv));
        View list = activity.findViewById(R.id.messagesList);
        assertTrue(awaitBubble(list, "您好，我是在线客服，请问有什么可以帮您？"));

        // The input's first child is the text field and its second the send button; sending
        // empties the field, and the user's own message also appears in the list.
        ViewGroup input = activity.findViewById(R.id.input);
        ((EditText) input.getChildAt(0)).setText("我想申请退款");
        input.getChildAt(1).performClick();
        assertEquals("", ((EditText) input.getChildAt(0)).getText().toString());
        assertTrue(awaitBubble(list, "退款请在“我的-订单中心”中申请"));
        assertTrue(texts(list).contains("我想申请退款"));
    }

    @Test
    public void feedbackNeedsTextAndShowsReply() throws Exception {
        login(newPhone());
        FeedBackActivity activity = start(FeedBackActivity.class, null);
        // Submitting empty text is refused with a toast; a real submission shows a reply and
        // clears the field.
        click(activity.findViewById(R.id.submit_tv));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.feedback_et)).setText("轨迹不显示");
        click(activity.findViewById(R.id.submit_tv));
        assertTrue(awaitToast("反馈已提交"));
        assertEquals("在好友详情中选择“历史轨迹”，可查看所选时间段内的位置记录。", text(activity, R.id.reply_tv));
        assertEquals("", text(activity, R.id.feedback_et));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity activity = start(AboutActivity.class, null);
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.app_name_tv));
        assertEquals("版本号：1.0", text(activity, R.id.version_tv));
    }

    @Test
    public void loginLinksOpenWebPages() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        int[] links = {R.id.user_manual_tv, R.id.user_privacy_tv, R.id.user_licence_tv};
        // Each link pairs the URL its page must load with the title it must show; the manual and
        // licence links share the same title.
        String[][] pages = {{ServerUrls.APP_DESC, "用户协议"}, {ServerUrls.USER_PRIVACY, "隐私政策"}, {ServerUrls.USER_POLICY, "用户协议"}};
        for (int i = 0; i < links.length; i++) {
            click(login.findViewById(links[i]));
            Intent next = nextStarted(login);
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            // The started intent is replayed into a real WebViewActivity to check the title it
            // shows and the URL its WebView loads.
            WebViewActivity web = start(WebViewActivity.class, next);
            assertEquals(pages[i][1], text(web, R.id.title_tv));
            assertEquals(pages[i][0], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
