/*
 * Covers the My page inside MainActivity and the screens it opens: the header built from the
 * logged-in number, the track-service and collection switches and how they drive each other, the
 * upload interval and its effect on track uploads, the rows that start other activities, the QR
 * screen, user info with log out and account cancellation, and the permission broadcast. myPage
 * finds the MainMyFragment view among the activity's fragments, and shown reads a TextView from
 * it. Every test but the broadcast one logs a fresh number in first; that one only touches static
 * Constants flags.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlafen.locate.activity.AboutActivity;
import com.fenlafen.locate.activity.FeedBackActivity;
import com.fenlafen.locate.activity.LoginActivity;
import com.fenlafen.locate.activity.MainActivity;
import com.fenlafen.locate.activity.OrderCenterActivity;
import com.fenlafen.locate.activity.QrCodeActivity;
import com.fenlafen.locate.activity.UserInfoActivity;
import com.fenlafen.locate.activity.WebViewActivity;
import com.fenlafen.locate.activity.customerService.CustomerServiceActivity;
import com.fenlafen.locate.fragment.MainMyFragment;
import com.fenlafen.locate.receiver.SkynetBroadcastReciver;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.MessageType;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.ServerUrls;
import com.fenlafen.locate.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** The My page (MainMyFragment): header, J18 switches, J19 upload interval, its rows; J26-J29 user info, log out, cancel, QR. */
public class MyPageTest extends AppTest {

    private static View myPage(MainActivity main) {
        // Scans all of the activity's fragments rather than the pager's current page, so the My
        // page is found even while another tab is on screen; the test fails if it was never
        // created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MainMyFragment");
    }

    private static String shown(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void headerAndSwitches() throws Exception {
        String tel = login(newPhone());
        View page = myPage(start(MainActivity.class, null));
        // The number is shown grouped 3-4-4, so 13912345678 becomes 139-1234-5678, and the
        // nickname is the prefix plus the last four digits, 5678.
        assertEquals(tel.substring(0, 3) + "-" + tel.substring(3, 7) + "-" + tel.substring(7), shown(page, R.id.code_tv));
        assertEquals("用户" + tel.substring(7), shown(page, R.id.nike_tv));
        assertEquals("DATE:" + UserUtils.getCreatedDate(), shown(page, R.id.date_reg));

        CompoundButton service = page.findViewById(R.id.load_sb), collection = page.findViewById(R.id.load_collection_sb);
        // Both switches start on for a new user.
        assertTrue(service.isChecked() && collection.isChecked());
        // Turning the track service off saves user_local_service as false and posts a sticky
        // CLOSE_LOCATE_SERVICE event, read back as the latest sticky MessageEvent.
        service.performClick();
        assertEquals("轨迹服务已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtil.getBool("user_local_service", true));
        assertEquals(MessageType.CLOSE_LOCATE_SERVICE, EventBus.getDefault().getStickyEvent(MessageEvent.class).getType());
        collection.performClick();
        assertEquals("采集功能关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtil.getBool("user_local_collection", true));
        // Turning collection back on also turns the service switch on, saves it and posts
        // OPEN_LOCATE_SERVICE.
        collection.performClick();
        assertEquals("采集功能已启动", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceUtil.getBool("user_local_collection", false));
        assertEquals(MessageType.OPEN_LOCATE_SERVICE, EventBus.getDefault().getStickyEvent(MessageEvent.class).getType());
        assertTrue(service.isChecked() && PreferenceUtil.getBool("user_local_service", false));
        // Turning collection off again takes the service down with it: the switch, the saved flag
        // and the sticky event all go to closed.
        collection.performClick();
        assertEquals(MessageType.CLOSE_LOCATE_SERVICE, EventBus.getDefault().getStickyEvent(MessageEvent.class).getType());
        assertFalse(service.isChecked() || PreferenceUtil.getBool("user_local_service", true));
    }

    @Test
    public void uploadIntervalIsWhatTrackUploadWaits() throws Exception {
        // device yields the MainActivity of a fresh number, used here for its My page.
        View page = myPage(device(newPhone()));
        assertEquals("5秒", shown(page, R.id.share_time_tv));
        click(page.findViewById(R.id.share_time_rl));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Picker index i stands for i*5+5 seconds, and the preselected index reads as 10 under
        // that mapping.
        assertEquals(10, ((NumberPicker) shadowOf(picker).getView()).getValue() * 5 + 5);
        ((NumberPicker) shadowOf(picker).getView()).setValue(3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the saved value and label are updated before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(20, PreferenceUtil.getInt("share_time", 0));
        assertEquals("20秒", shown(page, R.id.share_time_tv));
        assertEquals("设置已生效", ShadowToast.getTextOfLatestToast());

        // the device's fixes are sent at most once per interval since the last upload
        int before = uploads();
        // With a 20-second interval, a last upload 15 s ago is too recent and this fix sends
        // nothing; at 21 s ago the interval has passed and the next fix uploads once.
        ReflectionHelpers.setStaticField(HttpUtil.class, "LAST_TRACK_UPLOAD_TIME", System.currentTimeMillis() - 15000);
        giveFix(30.5, 104.0);
        assertEquals(before, uploads());
        ReflectionHelpers.setStaticField(HttpUtil.class, "LAST_TRACK_UPLOAD_TIME", System.currentTimeMillis() - 21000);
        giveFix(30.5, 104.0);
        assertEquals(before + 1, uploads());
        // The upload just made resets LAST_TRACK_UPLOAD_TIME to now, so a different fix right
        // after is held back.
        giveFix(30.6, 104.1);
        assertEquals(before + 1, uploads());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        login(newPhone());
        MainActivity main = start(MainActivity.class, null);
        View page = myPage(main);
        int[] rows = {R.id.qr_code_ll, R.id.order_rl, R.id.online_rl, R.id.user_info_rl, R.id.user_tab_rl, R.id.about_rl, R.id.feedback_rl,
                R.id.opt_rl, R.id.manual_rl};
        // Both user info rows open UserInfoActivity, and the last two rows both open
        // WebViewActivity.
        Class<?>[] screens = {QrCodeActivity.class, OrderCenterActivity.class, CustomerServiceActivity.class, UserInfoActivity.class,
                UserInfoActivity.class, AboutActivity.class, FeedBackActivity.class, WebViewActivity.class, WebViewActivity.class};
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            click(page.findViewById(rows[i]));
            // Each click is checked against the intent it started before the next row is clicked.
            next = nextStarted(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // next now holds the intent from the last row, manual_rl, so its url and title are those
        // of the app description page.
        assertEquals(ServerUrls.APP_DESC, next.getStringExtra("url"));
        assertEquals("软件说明", next.getStringExtra("title"));
        // The update row starts nothing; it only reports that the app is up to date.
        click(page.findViewById(R.id.update_rl));
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeAndCopy() throws Exception {
        String tel = login(newPhone());
        QrCodeActivity activity = start(QrCodeActivity.class, null);
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code_iv)).getDrawable();
        // The QR bitmap is drawn 480 pixels wide, and the copy button puts the phone number on the
        // clipboard as the first clip item.
        assertEquals(480, qr.getBitmap().getWidth());
        assertEquals(tel, text(activity, R.id.id_tv));
        click(activity.findViewById(R.id.copy_tv));
        assertEquals("手机账号已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(tel, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void userInfoAndLogOut() throws Exception {
        String tel = login(newPhone());
        // The licence flag and a VIP record with status 1 and a far vipEnd are stored so the info
        // screen shows VIP yes and log out can be seen clearing the licence flag.
        PreferenceUtil.putBool("licence", true);
        PreferenceUtil.putString("vip_user_info", "{\"status\":1,\"vipEnd\":\"2099-01-01 10:00:00\"}");
        MainActivity main = start(MainActivity.class, null);
        UserInfoActivity activity = start(UserInfoActivity.class, null);
        assertEquals(String.valueOf(UserUtils.getUserId()), text(activity, R.id.id_tv));
        assertEquals(tel, text(activity, R.id.code_tv));
        assertEquals("是", text(activity, R.id.vip_tv));
        // The VIP end is shown to the minute, with the seconds of the stored time dropped.
        assertEquals("2099-01-01 10:00", text(activity, R.id.vip_end_tv));
        // Logging out opens LoginActivity, finishes both this screen and the MainActivity started
        // above, resets the user id to 0 and empties bdz_user_info and the licence flag.
        click(activity.findViewById(R.id.login_out_ll));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing() && main.isFinishing());
        assertEquals(0L, (long) UserUtils.getUserId());
        assertEquals("", PreferenceUtil.getString("bdz_user_info", ""));
        assertFalse(PreferenceUtil.getBool("licence", false));
    }

    @Test
    public void cancelAccountReturnsToLogin() throws Exception {
        String tel = login(newPhone());
        // MainActivity is kept as a controller so its lifecycle can be driven after the
        // cancellation.
        ActivityController<MainActivity> main = controller(MainActivity.class, null);
        UserInfoActivity activity = start(UserInfoActivity.class, null);
        click(activity.findViewById(R.id.cancellation_tv));
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).contains("注销后此账号的所有数据将无法找回"));
        // Agreeing on the cancellation warning ends the account: the info screen finishes, the
        // static loginout flag is set and the saved user info is emptied.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertTrue(await(activity::isFinishing));
        assertTrue(Constants.loginout);
        assertEquals("", PreferenceUtil.getString("bdz_user_info", ""));
        // MainActivity reacts only when it comes back: pausing and resuming it makes it see
        // loginout, finish, open LoginActivity and clear the flag.
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
        assertFalse(Constants.loginout);
    }

    @Test
    public void skynetBroadcastSetsFlags() {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver gets two permission extras; the matching Constants flags and IS_CHECK
        // become true while the flags with no extra stay false.
        app.sendBroadcast(new Intent(app, SkynetBroadcastReciver.class).putExtra("READ_PHONE_STATE", true).putExtra("ACCESS_FINE_LOCATION", true));
        // Broadcast delivery runs on the main looper, so it is idled before the flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue(Constants.IS_CHECK && Constants.READ_PHONE_STATE && Constants.ACCESS_FINE_LOCATION);
        assertFalse(Constants.WRITE_EXTERNAL_STORAGE || Constants.ACCESS_COARSE_LOCATION || Constants.isLocation);
    }
}
