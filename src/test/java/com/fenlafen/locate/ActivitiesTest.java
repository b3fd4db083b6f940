/*
 * Smoke-tests the app's own manifest activities under Robolectric. After logging in a fresh
 * number, it launches each activity with one Intent that carries every extra any screen reads,
 * then idles the main looper. A screen fails if it throws, or if it finishes without starting
 * another. Failures are collected into a list and asserted once at the end, so one run reports
 * every broken screen.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Every Activity of the manifest opens from an Intent with the extras it reads. */
public class ActivitiesTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyManifestActivityOpens() throws Exception {
        // The same number serves as the friend, locate and code extras, so screens that load an
        // account by code find a real one.
        String tel = login(newPhone());
        // A sample position for screens that parse locateInfo; both times are epoch milliseconds.
        String point = "{\"address\":\"天府大道\",\"lat\":30.57,\"lng\":104.06,\"createdTime\":1714528800000,\"locateUpdateTime\":1714529130000,\"locateAllInfo\":{\"aoiname\":\"天府广场\"}}";
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>(), opened = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Activities outside the app's package, such as ones merged in from libraries, are
            // skipped and not counted.
            if (!info.name.startsWith(info.packageName)) {
                continue;
            }
            opened.add(info.name);
            Intent intent = new Intent().setClassName(info.packageName, info.name)
                    .putExtra("friendCode", tel).putExtra("remarks", "好友").putExtra("test", false).putExtra("name", "好友")
                    .putExtra("friendLocateCode", tel).putExtra("locateInfo", point).putExtra("authType", 1).putExtra("locateCode", tel)
                    .putExtra("goMainPage", true).putExtra("url", "http://app.locate-api.example//privacy-doc/lovelocate-app/app-desc.html")
                    .putExtra("title", "软件说明").putExtra("time", "1714528800000").putExtra("code", tel).putExtra("isTest", false);
            try {
                Activity activity = start((Class<Activity>) Class.forName(info.name), intent);
                ShadowLooper.idleMainLooper();
                // a screen may finish only by handing on to the next (the launcher and the splash ad do)
                if (activity.isFinishing() && nextStarted(activity) == null) {
                    failed.add(info.name + " finished");
                }
            } catch (Throwable e) {
                failed.add(info.name + " " + e);
            }
        }
        // Pins the number of app screens, so adding or removing an activity in the manifest means
        // changing this count.
        assertEquals(21, opened.size());
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
