/*
 * Hosts a map for track playback and keeps its MapView in step with the activity lifecycle.
 * onCreate creates the map view and takes its AMap; onResume, onPause and onDestroy each forward
 * to the map view after the superclass call. The other fields hold playback state: the route
 * points, the part already passed, the moving-point overlay, the time window, the person shown and
 * several flags. Of these, only aMap is assigned in the methods here.
 */
package com.fenlafen.locate.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.fenlafen.locate.R;
import com.fenlafen.locate.dialog.DialogLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 轨迹回放
 */

@ContentView(R.layout.activity_replay)
public class ReplayActivity extends BaseActivity {

    @ViewInject(R.id.replay_map_view)
    private MapView mMapView;
    @ViewInject(R.id.start_time_tv)
    private TextView startTimeTv;
    @ViewInject(R.id.end_time_tv)
    private TextView endTimeTv;
    @ViewInject(R.id.user_info_tv)
    private TextView userInfoTv;
    @ViewInject(R.id.approval_num_tv)
    private TextView approvalNumTv;
    @ViewInject(R.id.test_info_tv)
    private TextView testInfoTv;
    @ViewInject(R.id.replay_btn_tv)
    private TextView replayBtnTv;
    @ViewInject(R.id.map_rl)
    private RelativeLayout mapRl;
    @ViewInject(R.id.load_rl)
    private RelativeLayout loadRl;
    @ViewInject(R.id.animator_view)
    private LottieAnimationView animationView;

    MyLocationStyle myLocationStyle;
    private Polyline passPolyline;
    /**
     * Starts false; among the methods here, nothing sets it.
     */
    private boolean isRunning = false;
    AMap aMap;
    /**
     * Kept separate from points; both start as empty lists.
     */
    private List<LatLng> passedPoints = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private int passedPointIndex = 0;
    private LatLngBounds bounds;
    private MovingPointOverlay movingPointOverlay;
    /**
     * startTime and endTime both start at 0 and are not set by the methods here.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Default code and name until something else sets them.
     */
    private String code = "0";
    private String name = "未知名";

    /** Message codes of this page. */
    private static final int MSG_PLAY_OVER = 0x65;
    private static final int MSG_ENTER_ANIMATION = 0x66;
    private static final int MSG_LOAD_TRACKS = 0x67;
    private static final int MSG_STOP_SHARE = 0x68;
    private static final int MSG_REAL_LOAD_TRACKS = 0x69;
    private boolean isTest = false;
    private boolean isEnd = false;
    DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

    private boolean noPermission = false;

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        // MapView must receive onCreate before its AMap is taken on the next line.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs onResume and onPause forwarded so its rendering pauses and resumes with
        // the activity.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarding onDestroy lets the MapView release its map resources.
        mMapView.onDestroy();
    }


}
