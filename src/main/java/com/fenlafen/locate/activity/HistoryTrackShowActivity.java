/*
 * Shows a friend's recorded location history on an AMap map and animates a marker along it.
 * onCreate wires the views and map, then loadTrackData fetches the track for the chosen window
 * (default: the last 24 hours) through AmapLocateUtils; in test mode it reuses historyTrack
 * instead. initReplayData turns the JSON array into points and camera bounds, and startReplay
 * hands the points to a MovingPointOverlay. While isRunning is set, the map's custom renderer
 * redraws a dotted trail of passedPoints on every frame. When the overlay reports zero remaining
 * distance, its move listener resets the progress state and posts to a Handler, which resets the
 * button and adds the end marker.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.fenlafen.locate.R;
import com.fenlafen.locate.dialog.CommonDialog;
import com.fenlafen.locate.dialog.DialogLoadUtils;
import com.fenlafen.locate.utils.AmapLocateUtils;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.DensityUtil;
import com.fenlafen.locate.utils.LogsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_history_track_show)
public class HistoryTrackShowActivity extends HistoryTrackShowBaseActivity {
    @ViewInject(R.id.end_time_tv)
    private TextView endTimeTv;

    @ViewInject(R.id.start_time_tv)
    private TextView startTimeTv;
    private DensityUtil densityUtil;

    @ViewInject(R.id.replay_btn_tv)
    private TextView replayBtnTv;

    @ViewInject(R.id.track_query_mapView)
    private MapView mMapView;

    @ViewInject(R.id.user_info_tv)
    private TextView userInfoTv;
    @ViewInject(R.id.user_locate_code_tv)
    private TextView userLocateCodeTv;
    @ViewInject(R.id.approval_num_tv)
    private TextView approvalNumTv;


    /**
     * Created once in initUI on the animated marker; startReplay replaces its points and duration
     * before each run.
     */
    private MovingPointOverlay movingPointOverlay;

    /**
     * Volatile because onDrawFrame reads it on the map's render thread, while the UI thread and
     * the move listener write it.
     */
    private volatile boolean isRunning = false;
    private Polyline passPolyline;
    /**
     * Copy-on-write because the render thread appends to it and the UI thread clears it, so addAll
     * in onDrawFrame never iterates a list that is changing underneath it. While running it grows
     * by at least one entry per frame.
     */
    private List<LatLng> passedPoints = new CopyOnWriteArrayList<LatLng>();

    /**
     * Filled by initReplayData in reverse order of historyTrack, so index 0 is the last JSON
     * entry.
     */
    private List<LatLng> points = new ArrayList<LatLng>();// 坐标点

    private LatLngBounds bounds;// 轨迹的矩形范围
    /**
     * Highest overlay index whose track vertex has already been copied into passedPoints;
     * startReplay and the end-of-move listener both reset it to 0.
     */
    private int passedPointIndex = 0;// 可以知道移动多少了

    private AmapLocateUtils amapLocateUtils;


    private long startTime = 0;
    private long endTime = 0;
    private String friendLocateCode = "0";
    private String name = "未知名";
    private boolean isTest = false;

    private boolean isEnd = false;
    private DialogLoadUtils loadUtils = new DialogLoadUtils();
    /**
     * Parsed server response. Index 0 becomes endPoints and the last index becomes startPoints.
     */
    private JSONArray historyTrack = null;
    /**
     * Every marker added by addMarkerView, kept so that onDestroy can remove them.
     */
    private List<Marker> allMarkers = new ArrayList<Marker>();

    //视图更新
    private static final int MSG_UPDATE = 101;
    /**
     * The move listener posts MSG_UPDATE here so that the button text, background and end marker
     * are changed on the thread that created this Handler, not inside the overlay callback.
     */
    private Handler updateBtnHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE) {
                replayBtnTv.setText("重播");
                replayBtnTv.setBackgroundResource(R.drawable.shape_corner_btn_bg);
                addMarkerView(endPoints);
            }
        }
    };
    /**
     * Renders the info layout into a bitmap marker at the point's lat/lng. Measuring with
     * UNSPECIFIED and then calling layout gives the view its natural size before fromView captures
     * it. The stay time is locateUpdateTime minus createdTime; for example 10:00:00 to 10:30:00
     * passes 1,800,000 ms to formatMilliseconds. The point must carry both dates.
     */
    private void addMarkerView(JSONObject point) {
        View iconView = LayoutInflater.from(this).inflate(R.layout.history_map_marker_icon, null);
        TextView timeTv = iconView.findViewById(R.id.time_tv);
        TextView stayTimeTv = iconView.findViewById(R.id.long_time_tv);
        TextView regionTv = iconView.findViewById(R.id.poi_name_tv);
        regionTv.setText(point.getString("spRegion"));
        Date createdDate= point.getDate("createdTime");
        Date updatedDate= point.getDate("locateUpdateTime");
        stayTimeTv.setText("停留"+DateUtil.formatMilliseconds(updatedDate.getTime()-createdDate.getTime()));
        timeTv.setText(DateUtil.getSpecifyDate(createdDate,"yyyy-MM-dd HH:mm:ss"));
        iconView.setDrawingCacheEnabled(true);
        iconView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        iconView.layout(0, 0, iconView.getMeasuredWidth(), iconView.getMeasuredHeight());
        iconView.buildDrawingCache();
        Double pointLat = point.getDouble("lat");
        Double pointLng = point.getDouble("lng");
        LatLng position = new LatLng(pointLat, pointLng);
        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromView(iconView));
        allMarkers.add(mMapView.getMap().addMarker(options));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        densityUtil = new DensityUtil(HistoryTrackShowActivity.this);
        // aMap is assigned before initMapView, which configures it. mMapView.onCreate receives the
        // saved state before the map is used further.
        aMap = mMapView.getMap();
        mMapView.onCreate(savedInstanceState);
        amapLocateUtils = AmapLocateUtils.getInstance();
        // initUI must run before loadTrackData because it creates movingPointOverlay and sets the
        // time window and friend code that the request uses.
        initUI();
        initMapView();
        setWitheWindowColor();
        loadTrackData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }


    private void initUI() {
        // The remarks and friendCode extras supply the label and the code sent with the history
        // request.
        name = getIntent().getStringExtra("remarks");
        friendLocateCode = getIntent().getStringExtra("friendCode");
        userInfoTv.setText(name);
        userLocateCodeTv.setText(friendLocateCode);
        isTest = getIntent().getBooleanExtra("test", false);
        // 60 * 60 * 24 * 1000 = 86,400,000 ms, so the default window is exactly one day ending
        // now; the arithmetic fits in an int before widening to long.
        startTime = new Date().getTime() - 60 * 60 * 24 * 1000;
        endTime = new Date().getTime();
        endTimeTv.setText(DateUtil.getCurrentDateTime());
        startTimeTv.setText(DateUtil.formatDateTime(DateUtil.getPreviousOrNextDaysOfNow(-1)));
        mMapView.getMap().getUiSettings().setTiltGesturesEnabled(false);
        mMapView.getMap().getUiSettings().setRotateGesturesEnabled(false);

        // The duration of 10 set here applies only until startReplay sets a duration derived from
        // the point count.
        movingPointOverlay = new MovingPointOverlay(mMapView.getMap(), aMap.addMarker(buildMarker()));
        movingPointOverlay.setTotalDuration(10);

        mMapView.getMap().setCustomRenderer(new CustomRenderer() {
            @Override
            public void OnMapReferencechanged() {

            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (isRunning) {
                    // When the overlay has moved past the last recorded vertex, only the vertex at
                    // the new index is appended. If the index jumps by two between frames, the
                    // skipped vertex is not added.
                    if (movingPointOverlay.getIndex() > passedPointIndex) {
                        passedPointIndex = movingPointOverlay.getIndex();
                        // 记录已经经过的轨迹点
                        passedPoints.add(points.get(passedPointIndex));
                    }
                    // The current interpolated position is appended on every frame, so the trail
                    // reaches the marker. The old polyline is removed and a full new one is built
                    // from the whole list.
                    passedPoints.add(movingPointOverlay.getPosition());
                    if (passPolyline != null) {
                        passPolyline.remove();
                    }
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.setDottedLine(true);
                    polylineOptions.setDottedLineType(1);
                    polylineOptions.useGradient(true);
                    polylineOptions.addAll(passedPoints);
                    polylineOptions.color(getResources().getColor(R.color.main_color_2));
                    //设置轨迹线宽度
                    polylineOptions.width(new DensityUtil(HistoryTrackShowActivity.this).dip2px(8));
                    passPolyline = mMapView.getMap().addPolyline(polylineOptions);
                    LogsUtil.testLog2("movingPointOverlay" + movingPointOverlay.getIndex());
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }
        });

        movingPointOverlay.setMoveListener(
                new MovingPointOverlay.MoveListener() {
                    @Override
                    public void move(final double remainingDistance) {
                        Log.d("test_11", remainingDistance + "*****");
                        // The end of the animation is detected only by a remaining distance of
                        // exactly 0. At that point the progress is cleared and the UI update is
                        // handed to updateBtnHandler.
                        if (remainingDistance == 0) {
                            isRunning = false;
                            passedPoints.clear();
                            passedPointIndex = 0;
                            isEnd = true;
                            updateBtnHandler.sendEmptyMessage(MSG_UPDATE);
                        }
                    }
                });
    }


    private void loadTrackData() {
        // Removes the trail left by a previous playback before new data is loaded or replayed.
        if (passPolyline != null) {
            passPolyline.remove();
        }
        // Test mode replays whatever historyTrack already holds, if anything, and makes no network
        // request.
        if (isTest) {
            if (historyTrack != null) {
                initReplayData();
                startReplay();
            }
        } else {
            loadUtils.showDialog(HistoryTrackShowActivity.this, "查询中");
            amapLocateUtils.historyTrack(this,
                    friendLocateCode, startTime, endTime,
                    new AmapLocateUtils.HistoryTrackListener() {
                        @Override
                        public void success(String body) {
                            loadUtils.dissDialog();
                            // A null, blank or empty-array body shows a toast and an explanatory
                            // dialog, then returns with historyTrack and the map unchanged.
                            if (TextUtils.isEmpty(body) || TextUtils.isEmpty(body.trim()) || JSON.parseArray(body).size() == 0) {
                                showToast("未查询到任何轨迹信息");
                                new CommonDialog(HistoryTrackShowActivity.this,
                                        "手机号" + friendLocateCode + "在此时段未查询到任何上报的轨迹信息，请调整查询时间或联系对方常开软件。",
                                        new CommonDialog.AgreeListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        },
                                        new CommonDialog.RejectListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }
                                ).showDialog();
                                return;
                            } else {
                                historyTrack = JSON.parseArray(body);
                            }
                            // 300 or more entries only triggers a warning; every entry that was
                            // received is still replayed.
                            if (historyTrack.size() >= 300) {
                                showToast("此时间段轨迹点超过300个，仅能查看部分轨迹，请缩短查询时间范围~");
                            }
                            initReplayData();
                            startReplay();
                        }

                        @Override
                        public void fail(int errorCode) {
                            loadUtils.dissDialog();
                        }
                    });
        }
    }


    JSONObject endPoints;
    JSONObject startPoints;

    /**
     * Walks historyTrack from its last entry to its first, building points and the min/max
     * latitude and longitude. The sentinels of ±181 lie outside any valid coordinate, so the first
     * point always replaces them. The bounds are padded by 0.005 degrees on each side; for
     * latitudes 30.000 and 30.010 they span 29.995 to 30.015.
     */
    private void initReplayData() {
        points.clear();
        int size = historyTrack.size();
        double maxLatitude = -181;
        double minLatitude = 181;
        double minLongitude = 181;
        double maxLongitude = -181;
        for (int i = 0; i < size; i++) {
            JSONObject positionJson = historyTrack.getJSONObject(size - 1 - i);
            Double pointLat = positionJson.getDouble("lat");
            Double pointLng = positionJson.getDouble("lng");
            points.add(new LatLng(pointLat, pointLng));
            if (pointLat < minLatitude) {
                minLatitude = pointLat;
            }
            if (pointLng < minLongitude) {
                minLongitude = pointLng;
            }
            if (pointLat > maxLatitude) {
                maxLatitude = pointLat;
            }
            if (pointLng > maxLongitude) {
                maxLongitude = pointLng;
            }
            // With a single entry, a second point 0.0001 degrees east is added so the overlay has
            // a segment to move along. The loop runs once in that case, so only one extra point is
            // added.
            if (size == 1) {
                points.add(offsetPoint(points.get(0)));
            }
        }

        startPoints = historyTrack.getJSONObject(size - 1);
        endPoints = historyTrack.getJSONObject(0);
        // Only the start marker is placed here; the end marker is added by updateBtnHandler when
        // the animation finishes.
        addMarkerView(startPoints);
        bounds = new LatLngBounds(//将在地图上显示轨迹
                new LatLng(minLatitude - 0.005, minLongitude - 0.005),
                new LatLng(maxLatitude + 0.005, maxLongitude + 0.005));
    }

    private LatLng offsetPoint(LatLng latLng) {
        return new LatLng(latLng.latitude, latLng.longitude + 0.0001);
    }

    /**
     * xUtils routes clicks on these four views here.
     */
    @Event({R.id.replay_btn_tv, R.id.start_time_tv, R.id.end_time_tv, R.id.locate_log_iv})
    private void pageEventOnclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.locate_log_iv:
                intent=new Intent(HistoryTrackShowActivity.this,LocateLogActivity.class);
                intent.putExtra("friendCode", friendLocateCode);
                intent.putExtra("name", name);
                startActivity(intent);
                break;

            case R.id.replay_btn_tv:
                // A press while running pauses the playback. stopMove leaves the overlay at its
                // position, so a later press can resume through continuePlay.
                if (isRunning) {
                    isRunning = false;
                    movingPointOverlay.stopMove();
                    replayBtnTv.setText("播放");
                    replayBtnTv.setBackgroundResource(R.drawable.btn_corners);
                    break;
                }
                // Changed times take priority. If DateUtil.withinOneDay rejects the range, the
                // selection stays pending. Otherwise the data is fetched again. With no data yet
                // outside test mode, it loads. Any other case resumes the paused overlay where it
                // stopped.
                if (timeChanged) {
                    // If the check fails, timeChanged stays true, so the next press checks the
                    // range again.
                    if(!DateUtil.withinOneDay(startTime,endTime,HistoryTrackShowActivity.this)){
                        return;
                    }
                    loadTrackData();
                    timeChanged = false;
                } else if (historyTrack == null && !isTest) {
                    loadTrackData();
                    timeChanged = false;
                } else {
                    continuePlay();
                }
                break;

            case R.id.start_time_tv:
                selectTime(startTimeTv, 1);
                break;
            case R.id.end_time_tv:
                selectTime(endTimeTv, 2);
                break;
        }
    }

    boolean timeChanged = false;

    /**
     * Playback is stopped before the picker opens. The picked value is stored in startTime when
     * num is 1 and in endTime otherwise. The timeChanged flag makes the next replay press reload
     * instead of resume.
     */
    private void selectTime(TextView timeTv, int num) {
        passedPoints.clear();
        isRunning = false;
        movingPointOverlay.stopMove();
        replayBtnTv.setText("播放");
        replayBtnTv.setBackgroundResource(R.drawable.btn_corners);
        showTimeSelect(new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                try {
                    // The flag is set before the date is formatted, so the reload stays pending
                    // even if formatting throws.
                    timeChanged = true;
                    String timeStr = DateUtil.getSpecifyDate(new Date(millSeconds), "yyyy-MM-dd HH:mm");
                    if (num == 1) {
                        startTime = millSeconds;
                    } else {
                        endTime = millSeconds;
                    }
                    timeTv.setText(timeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Expects initReplayData to have run, because it uses points and bounds. The duration equals
     * the point count capped at 20: 8 points give 8, and 150 points give 20. The camera fits the
     * track bounds with 50 px of padding before the move starts.
     */
    private void startReplay() {
        replayBtnTv.setText("暂停");
        replayBtnTv.setBackgroundResource(R.drawable.btn_corners_gray);
        passedPointIndex = 0;
        isRunning = true;
        movingPointOverlay.setPoints(points);
        int duration = points.size();
        // 设置小车轨迹的总耗时时间，请在startSmoothMove前调用
        duration = duration > 20 ? 20 : duration;
        movingPointOverlay.setTotalDuration(duration);
        mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        movingPointOverlay.startSmoothMove();// 开始移动
    }

    /**
     * Unlike startReplay, this keeps the overlay's points and position and restarts movement from
     * where stopMove left it.
     */
    private void continuePlay() {
        replayBtnTv.setText("暂停");
        isRunning = true;
        replayBtnTv.setBackgroundResource(R.drawable.btn_corners_gray);
        movingPointOverlay.startSmoothMove();// 开始移动
    }


    // 绘制完整的轨迹线
    private void buildLine() {
        // 添加这些点
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(points);
        polylineOptions.color(0x2AA8AB);
        polylineOptions.width(20);
        mMapView.getMap().addPolyline(polylineOptions);
    }

    // 构建轨迹移动点的动画marker
    private MarkerOptions buildMarker() {
        // Builds ten frames of the same icon whose background grows by 5 dp per frame from a 15 dp
        // base; frame 9 is dip2px(45) + dip2px(15). icons with period(20) makes the marker cycle
        // through them as a pulsing animation.
        ArrayList<BitmapDescriptor> descriptor = new ArrayList<BitmapDescriptor>();
        int wh=densityUtil.dip2px(15);
        for (int i = 0; i < 10; i++) {
            View iconView = LayoutInflater.from(this).inflate(R.layout.marker_history_track, null);
            ViewGroup.LayoutParams lp=iconView.findViewById(R.id.locate_bg_iv).getLayoutParams();
            lp.width=densityUtil.dip2px(i*5)+wh;
            lp.height=densityUtil.dip2px(i*5)+wh;
            iconView.setDrawingCacheEnabled(true);
            iconView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            iconView.layout(0, 0, iconView.getMeasuredWidth(), iconView.getMeasuredHeight());
            iconView.buildDrawingCache();
            descriptor.add(BitmapDescriptorFactory.fromView(iconView));
        }
        MarkerOptions options = new MarkerOptions();
        options.title("轨迹").snippet("轨迹");
        // zIndex 2 draws the moving marker above the markers added by addMarkerView, which set no
        // zIndex.
        options.zIndex(2);
        options.icons(descriptor).period(20);
        return options;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (allMarkers !=null&& allMarkers.size() != 0) {
            for (int i = 0; i < allMarkers.size(); i++) {
                allMarkers.get(i).remove();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        passedPoints.clear();
        isRunning = false;
        movingPointOverlay.stopMove();
        replayBtnTv.setText("播放");
        replayBtnTv.setBackgroundResource(R.drawable.btn_corners);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void initViews() {

    }
}
