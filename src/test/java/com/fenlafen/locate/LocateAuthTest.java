/*
 * Checks the friend's side of a locate request: accepting and refusing on the request list, and
 * the sharing switch on the main screen. Each step is verified both in the UI and by calling the
 * backend directly. auth and friendStatus read, as the requester, the code from last-locate and
 * the status of the requester's first friend, showing what the requester would get. Tests set up
 * users with befriend, then log in as the friend, who is the one answering.
 */
package com.fenlafen.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenlafen.locate.activity.LocateAuthActivity;
import com.fenlafen.locate.activity.MainActivity;
import com.fenlafen.locate.utils.PreferenceUtil;
import com.fenlafen.locate.utils.StringUtils;
import com.fenlafen.locate.utils.UserUtils;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Answering locate requests (LocateAuthActivity) and the location-sharing switch (MainMyFragment). */
public class LocateAuthTest extends AppTest {

    private static final String API = "http://app.locate-api.example//locate/api/";

    /** The UserLocateAuthStatus code the server gives userId for the friend's last position. */
    private static int auth(long userId, String friend) {
        // Any failed call or parse gives -1, so a backend problem shows up as a mismatch in
        // assertEquals instead of an exception.
        try {
            return JSON.parseObject(call(API + "v3/last-locate?friendCode=" + friend + "&userId=" + userId)).getIntValue("code");
        } catch (Exception e) {
            return -1;
        }
    }

    private static int friendStatus(long userId) throws Exception {
        // Reads only the first friend, so the requester must have exactly one.
        return JSON.parseArray(call(API + "v3/load-friends?userId=" + userId)).getJSONObject(0)
                .getJSONObject("locateAuth").getIntValue("status");
    }

    private static int icon(View row) {
        // Gives the drawable resource the status icon was created from, so checks can compare
        // against R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.status_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void acceptThenRefuseRequest() throws Exception {
        String me = newPhone(), friend = newPhone();
        befriend(me, friend, false);
        // befriend ends logged in as me, so this is me's id; it must be read before login(friend)
        // replaces the user.
        long meId = UserUtils.getUserId();
        login(friend);
        LocateAuthActivity activity = start(LocateAuthActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.letter_box_list_recyclerview);
        assertTrue(await(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        // The expected name is 用户 plus the last four digits, e.g. 13900001234 gives 用户1234.
        assertTrue(texts(row).startsWith(StringUtils.formatPhoneNumber(me) + "\n用户" + me.substring(7)));
        assertEquals(R.drawable.auth_init, icon(row));
        // At each stage the test pairs the row's icon with the backend state: friend status, and
        // the last-locate code as the requester sees it.
        assertEquals(10003, auth(meId, friend));

        row.findViewById(R.id.agree_tv).performClick();
        // After accepting, agree hides and reject stays visible, so the answer can still be
        // reversed; waiting on visibility covers the HTTP round trip.
        assertTrue(await(() -> row.findViewById(R.id.agree_tv).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, row.findViewById(R.id.reject_tv).getVisibility());
        assertEquals(R.drawable.auth_pass, icon(row));
        assertEquals(1, friendStatus(meId));
        assertEquals(10000, auth(meId, friend));

        row.findViewById(R.id.reject_tv).performClick();
        assertTrue(await(() -> row.findViewById(R.id.reject_tv).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, row.findViewById(R.id.agree_tv).getVisibility());
        assertEquals(R.drawable.auth_reject, icon(row));
        assertEquals(2, friendStatus(meId));
        assertEquals(10004, auth(meId, friend));
    }

    @Test
    public void rowsBoundAgainShowTheirAnswers() throws Exception {
        String a = newPhone(), b = newPhone(), friend = newPhone();
        befriend(a, friend, false);
        befriend(b, friend, false);
        login(friend);
        LocateAuthActivity activity = start(LocateAuthActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.letter_box_list_recyclerview);
        assertTrue(await(() -> list.getChildCount() == 2));
        // Accepting in row 0 and refusing in row 1 leaves each row with a different answer, for
        // the rebinding checks below.
        list.getChildAt(0).findViewById(R.id.agree_tv).performClick();
        assertTrue(await(() -> list.getChildAt(0).findViewById(R.id.agree_tv).getVisibility() == View.GONE));
        list.getChildAt(1).findViewById(R.id.reject_tv).performClick();
        assertTrue(await(() -> list.getChildAt(1).findViewById(R.id.reject_tv).getVisibility() == View.GONE));

        // a row bound again, as after scrolling, shows the answer given and the one button left
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(R.drawable.auth_pass, icon(holder.itemView));
        // Binding row 1 and then row 0 again checks that each binding sets the icon and both
        // buttons from that row's answer instead of keeping the previous row's.
        adapter.bindViewHolder(holder, 1);
        assertEquals(R.drawable.auth_reject, icon(holder.itemView));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.agree_tv).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.reject_tv).getVisibility());
    }

    @Test
    public void sharingSwitchClosesLocating() throws Exception {
        String me = newPhone(), friend = newPhone();
        befriend(me, friend, true);
        long meId = UserUtils.getUserId();
        login(friend);
        MainActivity main = start(MainActivity.class, null);
        SwitchButton share = main.findViewById(R.id.locate_share_sb);
        // The friend accepted the request, so sharing starts on.
        assertTrue(share.isChecked());

        share.performClick();
        assertTrue(await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("关闭定位分享后")));
        // The off state is held in memory and also saved in the bdz_user_info pref, so it survives
        // UserUtils.init.
        assertEquals(2, UserUtils.getLocateStatus());
        assertEquals(2, JSON.parseObject(PreferenceUtil.getString("bdz_user_info", "")).getIntValue("locateStatus"));
        // With sharing off, the requester's last-locate gives a different code, 10002.
        assertEquals(10002, auth(meId, friend));

        share.performClick();
        // Both conditions are awaited together, since the switch-on reply arrives from another
        // thread.
        assertTrue(await(() -> UserUtils.getLocateStatus() == 1 && auth(meId, friend) == 10000));
    }
}
