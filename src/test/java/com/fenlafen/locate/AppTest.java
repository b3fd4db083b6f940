package com.fenlafen.locate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.activity.MainActivity;
import com.fenlafen.locate.utils.AesUtil;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.UserUtils;
import com.fenlafen.locate.activity.LoginActivity;
import com.fenlafen.locate.bean.LocateUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the backend stand-in, users, waiting for replies and reading screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        UserUtils.USER_INFO = new LocateUser();
        EventBus.getDefault().removeAllStickyEvents();
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", 80)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    /**
     * Ends the screens a test started, whose threads post to the main looper, and waits out the replies still on their
     * way. Robolectric idles the main looper while it sets up the next test, before that test's application exists, so
     * a post that came late would run there and fail it.
     */
    @After
    public void settle() throws InterruptedException {
        for (ActivityController<?> c : STARTED) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        STARTED.clear();
        for (int quiet = 0; quiet < 3; quiet++) {
            Thread.sleep(100);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = -1;
            }
        }
    }

    /** A phone number not used before in this run. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Idles the main looper until the condition holds (HTTP replies arrive from other threads). */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    protected static boolean awaitToast(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Calls the backend stand-in directly and returns the envelope's data. */
    protected static String call(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            JSONObject env = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return env.getIntValue("state") == 200 ? env.getString("data") : null;
        }
    }

    /** Logs a user in at the backend by SMS code and saves it as the app does after its login. */
    protected static String login(String tel) throws Exception {
        String msgId = call("http://verify-api.example/sms-code?tel=" + tel);
        String code = call("http://app.locate-api.example//stub/sms-code?tel=" + tel);
        JSONObject data = JSON.parseObject(call("http://app.locate-api.example//locate/api/v4/user-login?regLoginType=4&tel="
                + tel + "&msgId=" + msgId + "&msgCode=" + code + "&userId=0"));
        String key = data.getString("luckKey");
        UserUtils.updateLocateUserInfo(AesUtil.decryptByAES(data.getString("locateUser"), key));
        String vip = data.getString("userVipInfo");
        PreferenceUtil.putString("vip_user_info", vip == null ? null : AesUtil.decryptByAES(vip, key));
        return tel;
    }

    /** Has the logged-in user ask to locate friendTel; with accept, friendTel logs in and accepts, then the user is back. */
    protected static void befriend(String tel, String friendTel, boolean accept) throws Exception {
        login(friendTel);
        String friendId = String.valueOf(UserUtils.getUserId());
        login(tel);
        call("http://app.locate-api.example//locate/api/v2/add-friend?friendCode=" + friendTel + "&remarks="
                + URLEncoder.encode("好友", "UTF-8") + "&userId=" + UserUtils.getUserId());
        if (accept) {
            JSONObject apply = JSON.parseArray(call("http://app.locate-api.example//locate/api/v2/list-apply-locate?pageIndex=1&userId="
                    + friendId)).getJSONObject(0);
            call("http://app.locate-api.example//locate/api/v2/change-apply-locate?status=1&applyId=" + apply.getLongValue("id")
                    + "&locateCode=" + apply.getString("locateCode") + "&userId=" + friendId);
        }
    }

    /** tel's phone after login, with location permission granted: MainActivity as the app starts it. */
    protected static MainActivity device(String tel) throws Exception {
        login(tel);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return start(MainActivity.class, null);
    }

    /** The device's GPS gives a fix at lat, lon, a second after the one before. */
    protected static void giveFix(double lat, double lon) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(100);
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many uploads HttpUtil.trackUpload has sent so far. */
    protected static int uploads() {
        return (int) ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("trackUpload_")).count();
    }

    /** The launcher's screen, as the home screen starts it, after its boot animation. */
    protected static LoginActivity boot() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity activity = start(LoginActivity.class, launch);
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return activity;
    }

    /** xUtils drops an @Event click that comes within 300 ms of the one before. */
    protected static void click(View view) throws InterruptedException {
        Thread.sleep(310);
        ShadowLooper.idleMainLooper(310, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    /** Builds and starts the screen; settle() ends it after the test. */
    protected static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls,
                intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup();
        STARTED.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
