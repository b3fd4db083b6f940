/*
 * Drives the friends list of MainActivity against the backend. Each test makes fresh numbers,
 * links them with befriend, starts MainActivity and waits until the list shows an expected text.
 * It then clicks rows and dialog buttons and reads the results from toasts, dialogs and the list's
 * visible text. The main field holds the screen started by the latest open call, and list and the
 * checks on started intents read it. With no friends the list shows a demo entry labelled 展示账号, so
 * whether that entry is present tells whether real friends loaded.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlafen.locate.activity.HistoryTrackShowActivity;
import com.fenlafen.locate.activity.MainActivity;
import com.fenlafen.locate.activity.RealTimeLocateActivity;
import com.fenlafen.locate.activity.UpdateVipActivity;
import com.fenlafen.locate.dialog.FriendDetailDialog;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.StringUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends tab (MainActivity page 0): list, add, detail dialog, rename, delete and the VIP gate. */
public class FriendsTest extends AppTest {

    private MainActivity main;

    /**
     * Reads from main, so open must have run first.
     */
    private View list() {
        return main.findViewById(R.id.list_friend_xcv);
    }

    /**
     * Friends arrive over HTTP on another thread, so reading the list before this wait returns
     * could see it before the reply is applied.
     */
    private MainActivity open(String shown) {
        main = start(MainActivity.class, null);
        assertTrue(await(() -> texts(list()).contains(shown)));
        return main;
    }

    /** Clicks the friend row at position and returns the dialog it opens. */
    private static Dialog row(View list, int position) {
        ((RecyclerView) list).getChildAt(position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the latest dialog after the click: the new one if the button opened another,
     * otherwise whatever dialog was shown last.
     */
    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsFriendsWithStatus() throws Exception {
        String me = newPhone(), a = newPhone(), b = newPhone();
        // a is accepted and b is left pending, so the list holds one row of each status.
        befriend(me, a, true);
        befriend(me, b, false);
        open(StringUtils.formatPhoneNumber(b));
        String shown = texts(list());
        assertTrue(shown, shown.contains(StringUtils.formatPhoneNumber(a) + "\n已通过"));
        assertTrue(shown, shown.contains("好友\n" + StringUtils.formatPhoneNumber(b) + "\n待审核"));
        // Real friends take the place of the demo entry.
        assertFalse(shown.contains("展示账号"));
    }

    @Test
    public void addFriendByPhone() throws Exception {
        login(newPhone());
        String friend = newPhone();
        // A new user has no friends, so the demo entry is what shows once the list has loaded.
        open("展示账号");
        main.findViewById(R.id.add_friend_ll).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.code_et)).setText(friend);
        add.findViewById(R.id.agree_ll).performClick();
        // The add dialog closes as soon as it is submitted; the toast and the new pending row come
        // later, so both are awaited.
        assertFalse(add.isShowing());
        assertTrue(awaitToast("添加成功"));
        assertTrue(await(() -> texts(list()).contains(StringUtils.formatPhoneNumber(friend) + "\n待审核")));
        assertFalse(texts(list()).contains("展示账号"));
    }

    @Test
    public void renameFriend() throws Exception {
        String me = newPhone(), a = newPhone();
        befriend(me, a, false);
        open(StringUtils.formatPhoneNumber(a));
        // The only friend, so row 0 is a.
        Dialog detail = row(list(), 0);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(StringUtils.formatPhoneNumber(a)) && shown.contains("--- 好友 ---"));
        // Counts the dialogs still showing, so the test can check that renaming replaces the
        // detail dialog instead of stacking on it, and that saving closes it.
        long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        Dialog modify = click(detail, R.id.modify_tv);
        assertFalse(detail.isShowing());
        assertEquals(showing, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        modify.findViewById(R.id.agree_ll).performClick();
        // An empty name is refused on the device, with a toast and no request, and the dialog
        // stays open.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isShowing());
        ((EditText) modify.findViewById(R.id.name_et)).setText("老王");
        modify.findViewById(R.id.agree_ll).performClick();
        assertTrue(awaitToast("修改成功"));
        // One fewer dialog is showing, so saving closed the rename dialog.
        assertEquals(showing - 1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertTrue(await(() -> texts(list()).contains("老王\n" + StringUtils.formatPhoneNumber(a))));
    }

    @Test
    public void deleteFriend() throws Exception {
        String me = newPhone(), a = newPhone();
        befriend(me, a, true);
        open(StringUtils.formatPhoneNumber(a));
        Dialog detail = row(list(), 0);
        Dialog confirm = click(detail, R.id.del_tv);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认删除"));
        confirm.findViewById(R.id.agree_ll).performClick();
        assertTrue(awaitToast("删除成功"));
        // Deleting the only friend brings back the demo entry, which is how the test knows the
        // list reloaded.
        assertTrue(await(() -> texts(list()).contains("展示账号")));
        assertFalse(detail.isShowing());
        assertFalse(texts(list()).contains(StringUtils.formatPhoneNumber(a)));

        // a detail dialog built with no listener deletes as well
        String b = newPhone();
        befriend(me, b, true);
        // Clears the first delete's toast; otherwise awaitToast would match it at once and the
        // second delete would go unchecked.
        ShadowToast.reset();
        new FriendDetailDialog(main, b, "好友", 1, null).showDialog();
        // The detail's delete button opens the confirm dialog, and its agree button sends the
        // delete.
        click(click(ShadowDialog.getLatestDialog(), R.id.del_tv), R.id.agree_ll);
        assertTrue(awaitToast("删除成功"));
    }

    @Test
    public void demoFriendCannotBeChangedAndPhoneMustHave11Digits() throws Exception {
        login(newPhone());
        open(StringUtils.formatPhoneNumber(Constants.DEMO_TEL));
        click(row(list(), 0), R.id.modify_tv);
        assertEquals("展示账号,不能修改", ShadowToast.getTextOfLatestToast());
        Dialog detail = row(list(), 0);
        detail.findViewById(R.id.del_tv).performClick();
        assertEquals("展示账号,不能删除", ShadowToast.getTextOfLatestToast());
        // Refusing the demo delete opens no confirm dialog, so the detail stays the latest dialog.
        assertEquals(detail, ShadowDialog.getLatestDialog());

        main.findViewById(R.id.add_friend_ll).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Both an empty field and a 10-digit number fail the 11-digit check; each shows the same
        // toast and keeps the dialog open.
        for (String code : new String[]{"", "1380013800"}) {
            ((EditText) add.findViewById(R.id.code_et)).setText(code);
            add.findViewById(R.id.agree_ll).performClick();
            assertEquals("请填写11位手机号", ShadowToast.getTextOfLatestToast());
            assertTrue(add.isShowing());
        }
    }

    @Test
    public void historyAndRealTimeNeedVipExceptForDemo() throws Exception {
        // SHOW_APP_PAY is a static read by other tests, so it is saved here and restored in
        // finally.
        boolean showPay = ConfigUtil.SHOW_APP_PAY;
        try {
            ConfigUtil.SHOW_APP_PAY = true;
            String me = newPhone(), a = newPhone();
            befriend(me, a, true);
            open(StringUtils.formatPhoneNumber(a));
            // For me, with payment shown and no VIP order written yet, both history and real-time
            // send the user to UpdateVipActivity.
            click(row(list(), 0), R.id.history_tv);
            assertEquals(UpdateVipActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            click(row(list(), 0), R.id.real_time_locate_tv);
            assertEquals(UpdateVipActivity.class.getName(), nextStarted(main).getComponent().getClassName());

            // A fresh user sees only the demo entry, which opens history without VIP and passes
            // DEMO_TEL and 展示账号 as extras.
            login(newPhone());
            open("展示账号");
            click(row(list(), 0), R.id.history_tv);
            Intent next = nextStarted(main);
            assertEquals(HistoryTrackShowActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Constants.DEMO_TEL, next.getStringExtra("friendCode"));
            assertEquals("展示账号", next.getStringExtra("remarks"));

            // Login rewrites vip_user_info from the backend, so the order below has to be written
            // after it.
            login(me);
            // vipEnd is now plus 86400000 ms, one day, so UserUtils.isVip sees an end date ahead.
            PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":" + (System.currentTimeMillis() + 86400000L) + "}");
            open(StringUtils.formatPhoneNumber(a));
            click(row(list(), 0), R.id.history_tv);
            assertEquals(HistoryTrackShowActivity.class.getName(), nextStarted(main).getComponent().getClassName());

            ConfigUtil.SHOW_APP_PAY = false;
            // Logging in again replaces the written order with what the backend returns; with
            // payment hidden, real-time still opens directly.
            login(me);
            open(StringUtils.formatPhoneNumber(a));
            click(row(list(), 0), R.id.real_time_locate_tv);
            next = nextStarted(main);
            assertEquals(RealTimeLocateActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(a, next.getStringExtra("friendCode"));
            // Defaults to true, so false proves the extra was really set for a real friend.
            assertFalse(next.getBooleanExtra("test", true));
        } finally {
            ConfigUtil.SHOW_APP_PAY = showPay;
        }
    }
}
