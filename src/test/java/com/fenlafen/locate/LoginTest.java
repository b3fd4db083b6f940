/*
 * Drives LoginActivity through its SMS-code and one-click login paths and checks what a successful
 * login leaves behind. boot and sendCode bring the screen to the point of entering a code,
 * typeCode fills the code view, and assertLoggedInAndOn checks the shared outcome: the success
 * toast, the activity finishing, the stored user and the next screen. Codes come from the
 * backend's stub endpoint through call, so each test types the code issued to its own fresh
 * number.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenlafen.locate.activity.LoginActivity;
import com.fenlafen.locate.activity.SplashAdActivity;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class LoginTest extends AppTest {

    /** The launcher's screen after its boot animation, with the licence dialog agreed when asked. */
    private LoginActivity boot(boolean agree) {
        LoginActivity activity = boot();
        if (agree) {
            // The licence dialog is the latest one shown after boot, and clicking its agree row
            // accepts it. With agree false the dialog is left alone, which smsLoginRefusesBadInput
            // uses to reach the licence-not-agreed toast.
            ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        }
        return activity;
    }

    /** Types the phone, presses send and agrees to the JVerification consent dialog. */
    private static void sendCode(LoginActivity activity, String tel) throws InterruptedException {
        // Only switches forms when the code form is hidden, because the same view toggles between
        // the two forms and an unconditional click would flip a visible code form back to
        // one-click.
        if (activity.findViewById(R.id.code_login_ll).getVisibility() != View.VISIBLE) {
            click(activity.findViewById(R.id.login_type_tv));
        }
        ((EditText) activity.findViewById(R.id.input_tel_et)).setText(tel);
        click(activity.findViewById(R.id.send_tel_code_tv));
        // Sending the code raises a consent dialog, and agreeing on it lets the request go out;
        // callers then wait for the sent toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
    }

    /**
     * The code view's first child is the EditText that takes the whole code at once.
     */
    private static void typeCode(LoginActivity activity, String code) {
        ((EditText) ((ViewGroup) activity.findViewById(R.id.code_vcv)).getChildAt(0)).setText(code);
    }

    private static void assertLoggedInAndOn(LoginActivity activity, String tel) {
        assertTrue(awaitToast("登录成功"));
        assertTrue(await(activity::isFinishing));
        // UserUtils.getCode holds the logged-in phone number, and the saved user info JSON must
        // contain it too.
        assertEquals(tel, UserUtils.getCode());
        assertTrue(PreferenceUtil.getString("bdz_user_info", "").contains(tel));
        // Login hands over to SplashAdActivity with goMainPage set, the same extra MainStartTest
        // passes to reach MainActivity.
        Intent next = nextStarted(activity);
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("goMainPage", false));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity activity = boot(true);
        String tel = newPhone();
        sendCode(activity, tel);
        assertTrue(awaitToast("验证码发送成功"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tel_code_input_ll).getVisibility());
        assertEquals(tel, text(activity, R.id.tel_code_num_show_tv));
        // The stub returns the code the server issued to this number, which is typed in as is.
        typeCode(activity, call("http://app.locate-api.example//stub/sms-code?tel=" + tel));
        assertLoggedInAndOn(activity, tel);
    }

    @Test
    public void smsLoginRefusesBadInput() throws Exception {
        LoginActivity activity = boot(false);
        click(activity.findViewById(R.id.login_type_tv));
        EditText telEt = activity.findViewById(R.id.input_tel_et);
        // Ten digits, one short of the eleven the toast asks for.
        telEt.setText("1391234567");
        click(activity.findViewById(R.id.send_tel_code_tv));
        assertTrue(awaitToast("请输入11位手机号"));

        String tel = newPhone();
        telEt.setText(tel);
        click(activity.findViewById(R.id.send_tel_code_tv));
        // An eleven-digit number is still refused while the licence box is unticked.
        assertTrue(awaitToast(activity.getString(R.string.login_licence_no_agree)));
        click(activity.findViewById(R.id.licence_acb));
        // sendCode skips the type toggle here because the code form is already visible.
        sendCode(activity, tel);
        assertTrue(awaitToast("验证码发送成功"));
        String code = call("http://app.locate-api.example//stub/sms-code?tel=" + tel);
        // Picks a code that differs from the issued one: if the server issued 111111 the test
        // types 222222, otherwise 111111.
        typeCode(activity, code.equals("111111") ? "222222" : "111111");
        assertTrue(awaitToast("验证码错误"));
        // A wrong code stores no user and keeps the screen open.
        assertTrue(UserUtils.getCode().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneClickLoginWithDeviceNumber() throws Exception {
        String tel = newPhone();
        Context app = RuntimeEnvironment.getApplication();
        // The line number is set on the shadow TelephonyManager before boot, so one-click login
        // can read it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(tel);
        LoginActivity activity = boot(true);
        click(activity.findViewById(R.id.one_click_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertLoggedInAndOn(activity, tel);
    }

    @Test
    public void oneClickWithoutNumberSwitchesToSms() throws Exception {
        // No line number is set here, so one-click login has no number and the screen falls back
        // to the SMS form, with the toggle then offering one-click again.
        LoginActivity activity = boot(true);
        click(activity.findViewById(R.id.one_click_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertTrue(awaitToast("请使用验证码登录~"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_login_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.one_click_login_ll).getVisibility());
        assertEquals("一键登录", text(activity, R.id.login_type_tv));
    }

    @Test
    public void testAccountLogsInWithFixedCode() throws Exception {
        LoginActivity activity = boot(true);
        // An eleven-digit number from 13988800000 to 13988800009, its last digit taken from
        // nanoTime; the server treats these as test accounts with the fixed code 909090.
        String tel = "1398880000" + (System.nanoTime() % 10);
        sendCode(activity, tel);
        assertTrue(awaitToast("测试账号，验证码909090"));
        // No SMS code is issued for a test account, so the stub returns null.
        assertNull(call("http://app.locate-api.example//stub/sms-code?tel=" + tel));
        typeCode(activity, "909090");
        assertLoggedInAndOn(activity, tel);
    }
}
