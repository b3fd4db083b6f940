/*
 * Drives the launcher screen. It checks that the manifest's launch intent names LoginActivity and
 * that, after boot, the login panel replaces the boot panel and a licence dialog is showing. It
 * then checks what agreeing, refusing, or already having a logged-in user leads to.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenlafen.locate.activity.LoginActivity;
import com.fenlafen.locate.activity.SplashAdActivity;
import com.fenlafen.locate.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class StartTest extends AppTest {

    @Test
    public void launcherShowsLoginAndLicence() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = boot();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.boot_rl).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Agreeing must write "licence" as true. The false default means the assert fails if
        // nothing was written.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertTrue(PreferenceUtil.getBool("licence", false));
    }

    @Test
    public void refusingLicenceClosesApp() {
        LoginActivity activity = boot();
        ShadowDialog.getLatestDialog().findViewById(R.id.reject_tv).performClick();
        // Refusing the licence finishes the activity rather than leaving it open behind the
        // dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedUserGoesOnThroughSplashAd() throws Exception {
        // The user is logged in before boot, so LoginActivity leaves by itself. Finishing happens
        // later, hence the wait before reading the started intent.
        login(newPhone());
        LoginActivity activity = boot();
        await(() -> activity.isFinishing());
        Intent next = nextStarted(activity);
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
    }
}
