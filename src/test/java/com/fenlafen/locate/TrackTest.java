/*
 * Tests location tracking from both sides. A friend's device activity gets geocoded fixes fed in,
 * and each fix is confirmed by polling the backend's track page until its point count grows. The
 * current user is then switched with login, and the real-time, history-replay, location-log and
 * single-location screens are opened for that friend through intents carrying the friend code. Map
 * state is read from the AMap markers and polylines, and timing is driven by advancing the main
 * looper. Backend calls are also used to set up requests, refusals and status changes that the
 * screens must report.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenlafen.locate.activity.HistoryTrackShowActivity;
import com.fenlafen.locate.activity.LocateInfoShowActivity;
import com.fenlafen.locate.activity.LocateLogActivity;
import com.fenlafen.locate.activity.MainActivity;
import com.fenlafen.locate.activity.RealTimeLocateActivity;
import com.fenlafen.locate.enums.UserLocateAuthStatus;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The device's fixes uploaded, the own track list, and locating a friend: real-time, history track, location log. */
public class TrackTest extends AppTest {

    /**
     * Base for direct backend calls. Paths are appended to it as they stand.
     */
    private static final String API = "http://app.locate-api.example//locate/api/";
    /**
     * Index 0 is latitude and index 1 is longitude, as fix and assertAt read them. B lies 0.01
     * degrees north and east of A, so during a replay from A to B the latitude rises.
     */
    private static final double[] A = {30.5286, 104.0452}, B = {30.5386, 104.0552};

    /** tel's device gives a fix at `at`, where its Geocoder finds place; waits until the server has the point. */
    private static void fix(MainActivity device, String tel, double[] at, String place) {
        // The address lines feed the screens. Later asserts expect the city prefix plus place as
        // the address text, and place followed by "1号" (thoroughfare plus sub-thoroughfare) in
        // list rows.
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "成都市" + place);
        address.setFeatureName(place);
        address.setThoroughfare(place);
        address.setSubThoroughfare("1号");
        // The private geocoder field is read by reflection, and its Robolectric shadow is set to
        // return this address for any lookup. The place shown therefore depends on the place
        // argument, not on the coordinates.
        shadowOf((Geocoder) ReflectionHelpers.getField(device, "geocoder")).setFromLocation(List.of(address));
        // Counting before the fix and waiting for a larger count ties the wait to this upload
        // rather than to points already stored.
        int before = points(tel);
        giveFix(at[0], at[1]);
        assertTrue(await(() -> points(tel) > before));
    }

    private static int points(String tel) {
        try {
            // Counts the entries of page 1 of tel's track as seen by the current user. Any
            // exception, such as a network error, a parse error or a missing array, gives -1.
            return JSON.parseObject(call(API + "v3/locate-track-page?pageIndex=1&friendCode=" + tel + "&userId="
                    + UserUtils.getUserId())).getJSONArray("locateInfoV3s").size();
        } catch (Exception e) {
            return -1;
        }
    }

    /** tel's device, with the track service on, gives fixes at A then B. */
    private static MainActivity twoFixes(String tel) throws Exception {
        MainActivity device = device(tel);
        PreferenceUtil.putInt("share_time", 0);
        fix(device, tel, A, "示例小区");
        fix(device, tel, B, "示例广场");
        return device;
    }

    /** me with a friend who accepted and whose device gave A then B; me is logged in again. */
    private static String friendWithTrack(String me) throws Exception {
        String friend = newPhone();
        befriend(me, friend, true);
        twoFixes(friend);
        // Setting up the friend leaves another user current, so me is logged in again and the
        // caller opens screens as me.
        login(me);
        return friend;
    }

    private static Intent locate(Class<?> cls, String friend) {
        // friendCode selects whose data the screen loads, and remarks is the label shown after the
        // code, e.g. friend + "老王" in the asserts. With test false the screen loads the stored
        // track; historyTrackReplays shows that test true replays nothing.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("friendCode", friend)
                .putExtra("remarks", "老王").putExtra("test", false);
    }

    private static void assertAt(double[] expected, LatLng at) {
        // A tolerance of 1e-6 degrees allows for rounding in LatLng while still telling A from B,
        // which differ by 0.01.
        assertEquals(expected[0], at.latitude, 1e-6);
        assertEquals(expected[1], at.longitude, 1e-6);
    }

    private static AMap map(android.app.Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    @Test
    public void deviceFixesReachFriendAndOwnTrackWhileServiceOn() throws Exception {
        String me = newPhone(), friend = newPhone();
        befriend(me, friend, true);
        MainActivity device = twoFixes(friend);
        XRecyclerView list = device.findViewById(R.id.list_locate_xcv);
        // The device's own list loads both fixes newest first: row 0 is B's place and row 1 is
        // A's.
        list.refresh();
        assertTrue(await(() -> list.getChildCount() == 2));
        assertTrue(texts(list.getChildAt(0)).contains("示例广场1号"));
        assertTrue(texts(list.getChildAt(1)).contains("示例小区1号"));
        // This click turns the track service off, as the unchanged upload count after a further
        // fix shows.
        device.findViewById(R.id.load_sb).performClick();
        int before = uploads();
        giveFix(31.0, 105.0);
        assertEquals(before, uploads());

        login(me);
        RealTimeLocateActivity a = start(RealTimeLocateActivity.class, locate(RealTimeLocateActivity.class, friend));
        assertTrue(await(() -> "成都市示例广场".equals(text(a, R.id.address_tv))));
        // The coordinates are shown with five decimals, so B's 104.0552 and 30.5386 appear as
        // 104.05520 and 30.53860.
        assertEquals("经度:104.05520 纬度:30.53860", text(a, R.id.latlng_tv));
    }

    @Test
    public void realTimeShowsLastPositionAndSetsInterval() throws Exception {
        String friend = friendWithTrack(newPhone());
        RealTimeLocateActivity a = start(RealTimeLocateActivity.class, locate(RealTimeLocateActivity.class, friend));
        assertTrue(await(() -> "成都市示例广场".equals(text(a, R.id.address_tv))));
        // The six fields are joined so that one assert checks, in order, the code, remark,
        // provider, coordinate type, accuracy and online status.
        assertEquals(friend + "老王GPSWGS84100.0米在线", text(a, R.id.friend_locate_code_tv) + text(a, R.id.friend_marker_tv)
                + text(a, R.id.provider_tv) + text(a, R.id.coord_type_tv) + text(a, R.id.accuracy_tv) + text(a, R.id.status_tv));
        assertEquals("经度:104.05520 纬度:30.53860", text(a, R.id.latlng_tv));
        assertTrue(text(a, R.id.real_time_tv).startsWith("上报时间20"));
        List<Marker> markers = map(a, R.id.real_time_mapView).getMapScreenMarkers();
        // The real-time map holds one marker, at the last reported point B.
        assertEquals(1, markers.size());
        assertAt(B, markers.get(0).getPosition());

        click(a.findViewById(R.id.time_set_iv));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker seconds = (NumberPicker) shadowOf(picker).getView();
        // The picker opens on the current interval, 10 seconds. Its displayed values are labels,
        // and index 5 stands for 30 seconds, as the preference check below shows.
        assertEquals("10秒", seconds.getDisplayedValues()[seconds.getValue()]);
        seconds.setValue(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The default of 10 makes this fail if the choice was not saved.
        assertEquals(30, PreferenceUtil.getInt("real_time", 10));
        // A countdown above 10 shows the screen restarted it with the new 30-second interval.
        assertTrue(await(() -> Integer.parseInt(text(a, R.id.down_time_tv)) > 10));
    }

    @Test
    public void historyTrackReplays() throws Exception {
        String friend = friendWithTrack(newPhone());
        // in test mode with no track yet the screen opens and replays nothing
        assertEquals("播放", text(start(HistoryTrackShowActivity.class, locate(HistoryTrackShowActivity.class, friend)
                .putExtra("test", true)), R.id.replay_btn_tv));
        HistoryTrackShowActivity a = start(HistoryTrackShowActivity.class, locate(HistoryTrackShowActivity.class, friend));
        TextView button = a.findViewById(R.id.replay_btn_tv);
        // Without the test flag the replay starts by itself once the track loads, so the button
        // turns to "暂停" (pause).
        assertTrue(await(() -> "暂停".contentEquals(button.getText())));
        AMap map = map(a, R.id.track_query_mapView);
        // Marker 0 is the moving one, and marker 1 marks the start at A.
        Marker moving = map.getMapScreenMarkers().get(0);
        assertEquals(2, map.getMapScreenMarkers().size());
        assertAt(A, map.getMapScreenMarkers().get(1).getPosition());

        // After 500 ms of looper time the button pauses the replay. The moving marker must then
        // keep its latitude through 5 s and lie strictly between A and B.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        click(button);
        assertEquals("播放", button.getText().toString());
        LatLng paused = moving.getPosition();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(paused.latitude, moving.getPosition().latitude, 0);
        assertTrue(paused.latitude > A[0] && paused.latitude < B[0]);

        // Resuming lets the replay finish within 5 s. The button becomes "重播" (replay), the moving
        // marker sits on B, a third marker marks the end at B, and a line is drawn.
        click(button);
        assertEquals("暂停", button.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("重播", button.getText().toString());
        assertAt(B, moving.getPosition());
        assertEquals(3, map.getMapScreenMarkers().size());
        assertAt(B, map.getMapScreenMarkers().get(2).getPosition());
        assertTrue(map.getPolylines().size() > 0);

        // Replay restarts from A: 100 ms later the marker is south of where it was paused, and it
        // finishes again within 5 s.
        click(button);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("暂停", button.getText().toString());
        assertTrue(moving.getPosition().latitude < paused.latitude);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("重播", button.getText().toString());
    }

    @Test
    public void locationLogOpensOneLocation() throws Exception {
        String friend = friendWithTrack(newPhone());
        HistoryTrackShowActivity history = start(HistoryTrackShowActivity.class, locate(HistoryTrackShowActivity.class, friend));
        click(history.findViewById(R.id.locate_log_iv));
        // The log screen is started from the intent the history screen built, so the friend code
        // and remark pass through it.
        LocateLogActivity log = start(LocateLogActivity.class, nextStarted(history));
        assertEquals(friend + "老王", text(log, R.id.locate_code_tv) + text(log, R.id.user_name_tv));
        RecyclerView list = log.findViewById(R.id.list_locate_xcv);
        // The two fixes are listed newest first, B's place in row 0.
        assertTrue(await(() -> list.getChildCount() == 2));
        assertTrue(texts(list.getChildAt(0)).contains("示例广场1号"));

        // Row 1 is the older fix at A. Clicking it starts the info screen with the friend's code
        // under friendLocateCode.
        list.getChildAt(1).performClick();
        Intent next = nextStarted(log);
        assertEquals(friend, next.getStringExtra("friendLocateCode"));
        LocateInfoShowActivity info = start(LocateInfoShowActivity.class, next);
        // The info screen shows the address line, the coordinates as stored (four decimals), and
        // the feature name as the AOI name.
        assertEquals("成都市示例小区 30.5286 104.0452 示例小区", text(info, R.id.address_tv) + " "
                + text(info, R.id.latlng_tv) + " " + text(info, R.id.aoi_name_tv));
        assertAt(A, map(info, R.id.locate_info_mapView).getMapScreenMarkers().get(0).getPosition());
    }

    @Test
    public void locationLogKeepsItsRowsWhenNoMoreCome() throws Exception {
        String me = newPhone(), friend = newPhone();
        befriend(me, friend, true);
        MainActivity device = device(friend);
        PreferenceUtil.putInt("share_time", 0);
        // Twenty fixes, each 0.001 degrees further north, all at the same place. fix waits for
        // each one to be stored before the next.
        for (int i = 0; i < 20; i++) {
            fix(device, friend, new double[] {A[0] + i * 0.001, A[1]}, "示例小区");
        }
        login(me);
        LocateLogActivity log = start(LocateLogActivity.class, locate(LocateLogActivity.class, friend));
        XRecyclerView list = log.findViewById(R.id.list_locate_xcv);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 20));
        // Scrolling to the last row and reporting an idle scroll state makes the list ask for page
        // 2. Idling the looper in between lets the scroll lay out first.
        list.scrollToPosition(19);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(await(() -> ReflectionHelpers.<Integer>getField(log, "pageIndex") == 2
                && !ReflectionHelpers.<Boolean>getField(list, "loadingData")));
        // After the empty second page the list must keep its 20 rows, stay visible and keep the
        // no-data panel hidden.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(android.view.View.GONE, log.findViewById(R.id.no_data_ll).getVisibility());
    }

    /** friend answers the first request made to them with status (1 agree, 2 refuse). */
    private static void answer(String friend, int status) throws Exception {
        login(friend);
        long id = UserUtils.getUserId();
        // Takes the first entry of page 1 of the friend's requests, so at least one request must
        // exist. Its id and locateCode go back in the change call.
        JSONObject apply = JSON.parseArray(call(API + "v2/list-apply-locate?pageIndex=1&userId=" + id)).getJSONObject(0);
        call(API + "v2/change-apply-locate?status=" + status + "&applyId=" + apply.getLongValue("id")
                + "&locateCode=" + apply.getString("locateCode") + "&userId=" + id);
    }

    @Test
    public void realTimeRefusedUnlessAcceptedAndShared() throws Exception {
        // Each friend ends in a different refusal. apply's request stays open, reject refuses it,
        // close accepts and then sets its locate status to 2, and none is added as a friend with
        // no request.
        String me = newPhone(), apply = newPhone(), reject = newPhone(), close = newPhone(), none = newPhone();
        befriend(me, apply, false);
        befriend(me, reject, false);
        answer(reject, 2);
        befriend(me, close, true);
        login(close);
        call(API + "v2/change-locate-status?status=2&userId=" + UserUtils.getUserId());
        login(me);
        call(API + "v2/add-friend?friendCode=" + none + "&remarks=x&userId=" + UserUtils.getUserId());
        Object[][] cases = {{apply, UserLocateAuthStatus.APPLY}, {none, UserLocateAuthStatus.NO_USER},
                {reject, UserLocateAuthStatus.REJECT}, {close, UserLocateAuthStatus.CLOSE}};
        for (Object[] k : cases) {
            // A controller is used so each screen can be paused, stopped and destroyed at the end
            // of its round, before the next screen's dialog becomes the latest.
            ActivityController<RealTimeLocateActivity> c = controller(RealTimeLocateActivity.class, locate(RealTimeLocateActivity.class, (String) k[0]));
            RealTimeLocateActivity a = c.get();
            assertTrue(await(() -> "获取位置失败".equals(text(a, R.id.address_tv))));
            assertEquals("离线", text(a, R.id.status_tv));
            Dialog d = ShadowDialog.getLatestDialog();
            boolean noAuth = k[1] == UserLocateAuthStatus.APPLY || k[1] == UserLocateAuthStatus.NO_USER;
            // For APPLY and NO_USER the dialog shows the friend's number in tel_num. For REJECT
            // and CLOSE it shows the status message in content_tv, preceded by two full-width
            // spaces.
            assertEquals(noAuth ? k[0] : "　　" + ((UserLocateAuthStatus) k[1]).msg,
                    ((TextView) d.findViewById(noAuth ? R.id.tel_num : R.id.content_tv)).getText().toString());
            d.findViewById(R.id.agree_ll).performClick();
            assertTrue(a.isFinishing());
            c.pause().stop().destroy();
        }
        LocateLogActivity log = start(LocateLogActivity.class, locate(LocateLogActivity.class, apply));
        // For a friend whose request is still open, the log screen shows the APPLY message as a
        // toast and shows its no-data panel.
        assertTrue(awaitToast(UserLocateAuthStatus.APPLY.msg));
        assertEquals(android.view.View.VISIBLE, log.findViewById(R.id.no_data_ll).getVisibility());
    }

    @Test
    public void historyRangeOverOneDayRefusedAndStayFormat() throws Exception {
        // 45000 ms is 45 s, 330000 ms is 5 min 30 s, and 7380000 ms is 2 h 3 min 0 s, with no
        // seconds shown.
        assertEquals("45秒", DateUtil.formatMilliseconds(45000));
        assertEquals("5分30秒", DateUtil.formatMilliseconds(330000));
        assertEquals("2小时3分", DateUtil.formatMilliseconds(7380000));

        String friend = friendWithTrack(newPhone());
        HistoryTrackShowActivity a = start(HistoryTrackShowActivity.class, locate(HistoryTrackShowActivity.class, friend));
        TextView button = a.findViewById(R.id.replay_btn_tv);
        assertTrue(await(() -> "暂停".contentEquals(button.getText())));
        // A start 72 hours back makes the range longer than one day. The click is refused with a
        // toast, and the button stays on "播放" (play). 12 hours is within a day, so the replay
        // starts again.
        pickStart(a, 72);
        click(button);
        assertEquals("查询时间范围不能超过一天", ShadowToast.getTextOfLatestToast());
        assertEquals("播放", button.getText().toString());
        pickStart(a, 12);
        click(button);
        assertTrue(await(() -> "暂停".contentEquals(button.getText())));
    }

    /** Picks a start time hoursAgo through start_time_tv's time picker. */
    private static void pickStart(HistoryTrackShowActivity a, int hoursAgo) throws InterruptedException {
        click(a.findViewById(R.id.start_time_tv));
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view has a container as its first child, holding the DatePicker at index 0
        // and the TimePicker at index 1.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        Calendar at = Calendar.getInstance();
        // Subtracting hours rolls the date back as needed; 72 hours gives the same clock time
        // three days earlier.
        at.add(Calendar.HOUR_OF_DAY, -hoursAgo);
        ((DatePicker) pickers.getChildAt(0)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) pickers.getChildAt(1)).setHour(at.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) pickers.getChildAt(1)).setMinute(at.get(Calendar.MINUTE));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The field shows minutes at most, so seconds in the Calendar do not matter.
        assertEquals(DateUtil.getSpecifyDate(at.getTime(), "yyyy-MM-dd HH:mm"), text(a, R.id.start_time_tv));
    }
}
