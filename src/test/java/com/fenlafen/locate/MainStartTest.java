/*
 * Checks the hand-off after login: SplashAdActivity with goMainPage set forwards to MainActivity,
 * and MainActivity shows four tabs, each backed by the expected fragment, then the
 * location-permission prompt and, after the permission is denied, the pay prompt that opens
 * UpdateVipActivity. Both tests first run loggedIn, which logs a fresh number in and loads the
 * server's start config, so each screen starts from the state a real login leaves.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenlafen.locate.activity.LoginActivity;
import com.fenlafen.locate.activity.MainActivity;
import com.fenlafen.locate.activity.SplashAdActivity;
import com.fenlafen.locate.activity.UpdateVipActivity;
import com.fenlafen.locate.fragment.MainFriendFragment;
import com.fenlafen.locate.fragment.MainLocateListFragment;
import com.fenlafen.locate.fragment.MainMyFragment;
import com.fenlafen.locate.utils.ConfigUtil;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.ServerParamsUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainStartTest extends AppTest {

    /** A logged-in user and the server's start config, as LoginActivity leaves them. */
    private static void loggedIn() throws Exception {
        login(newPhone());
        AtomicBoolean loaded = new AtomicBoolean();
        // loadFail does nothing, so a failed config load leaves loaded false and the assertion
        // below fails.
        ServerParamsUtils.appInitAllParams(RuntimeEnvironment.getApplication(), new ServerParamsUtils.ConfigLister() {
            @Override
            public void loadSuccess() {
                loaded.set(true);
            }

            @Override
            public void loadFail() {
            }
        });
        assertTrue(await(loaded::get));
    }

    @Test
    public void splashAdWithoutFillGoesToMain() throws Exception {
        loggedIn();
        // With no ad to show, the splash should finish and go straight on to MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class).putExtra("goMainPage", true);
        SplashAdActivity splash = start(SplashAdActivity.class, intent);
        assertTrue(await(splash::isFinishing));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void mainShowsTabsThenPermissionAndPayPrompts() throws Exception {
        loggedIn();
        // Constants.loginout is static and outlives a test; cancelAccountReturnsToLogin shows that
        // when it is set MainActivity finishes on resume and opens login, so it is cleared first.
        Constants.loginout = false;
        MainActivity main = start(MainActivity.class, null);
        ViewGroup tabs = main.findViewById(R.id.tab);
        ViewPager pager = main.findViewById(R.id.viewPager);
        String[] titles = {"定位跟踪", "监控列表", "轨迹打点", "系统设置"};
        // The first two tabs both map to MainFriendFragment.
        Class<?>[] pages = {MainFriendFragment.class, MainFriendFragment.class, MainLocateListFragment.class, MainMyFragment.class};
        assertEquals(4, tabs.getChildCount());
        // Walking the tabs from last to first means each click moves the pager to an item other
        // than the one it was just on.
        for (int i = 3; i >= 0; i--) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            assertEquals(titles[i], ((TextView) tab.getChildAt(1)).getText().toString());
            tab.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = null;
            // The fragment manager holds every created page; the one with its menu visible is
            // taken as the page on screen, and if several matched the last would win.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isMenuVisible()) {
                    shown = f;
                }
            }
            assertEquals(pages[i], shown.getClass());
        }

        // the location prompt, the system's answer, then the pay prompt whose button opens the VIP page
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.unlock_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertEquals(173, shadowOf(main).getLastRequestedPermission().requestCode);
        // Both location permissions are reported denied, after which ConfigUtil.showMainDialog
        // holds and the pay prompt, recognised by its unlock_tv, is shown.
        main.onRequestPermissionsResult(173, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ConfigUtil.showMainDialog());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.unlock_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_ll).performClick();
        assertEquals(UpdateVipActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
