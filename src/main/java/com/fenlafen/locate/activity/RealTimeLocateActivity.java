/*
 * Shows a person's latest reported position on a map and refreshes it on the countdown inherited
 * from RealTimeLocateBaseActivity. onCreate reads the code, remark and test flag from the intent
 * and starts the timer thread. Each MSG_QUERY then calls queryLastPointTrack, which fetches
 * through AmapLocateUtils or uses the built-in sample, and passes the JSON to
 * showLocateMarkerView. That method moves the camera, replaces the single marker and hands the
 * same JSON to lastLocateShow for the detail panel, whose online dot comes from changeStatus.
 * onDestroy ends the loop through pageEnd.
 */
package com.fenlafen.locate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.AmapLocateUtils;
import com.fenlafen.locate.utils.AnimUtils;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.UserUtils;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_real_time_locate)
public class RealTimeLocateActivity extends RealTimeLocateBaseActivity {


    @ViewInject(R.id.real_time_mapView)
    private MapView mMapView;
    @ViewInject(R.id.accuracy_tv)
    private TextView accuracyTv;
    @ViewInject(R.id.coord_type_tv)
    private TextView coordTypeTv;
    @ViewInject(R.id.latlng_tv)
    private TextView latLngTv;
    @ViewInject(R.id.status_iv)
    private ImageView statusIv;
    @ViewInject(R.id.status_tv)
    private TextView statusTv;
    @ViewInject(R.id.friend_locate_code_tv)
    private TextView friendLocateCodeTv;
    @ViewInject(R.id.friend_marker_tv)
    private TextView friendMarkerTv;
    @ViewInject(R.id.down_time_tv)
    private TextView downTimeTv;
    @ViewInject(R.id.approval_num_tv)
    private TextView approvalNumTv;
    @ViewInject(R.id.address_tv)
    private TextView addressTv;
    @ViewInject(R.id.real_time_tv)
    private TextView realTimeTv;
    @ViewInject(R.id.provider_tv)
    private TextView providerTv;

    /**
     * Shared instance from getInstance, used for every poll on this page.
     */
    AmapLocateUtils amapLocateUtils;
    private String friendLocateCode = "";
    /**
     * This default is replaced in onCreate by the "remarks" intent extra.
     */
    private String remarks = "你自己";
    /**
     * This is the only marker this page adds. It is kept so each refresh removes the old one
     * before adding the next.
     */
    private Marker locationMarker;
    /**
     * When true, polling never goes to the network and each query shows buildTestResponse instead.
     */
    private boolean isTest = false;

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onCreate has injected this page already; this second inject sets the
        // content view again and binds the @ViewInject fields once more.
        x.view().inject(this);
        // MapView must receive onCreate before its map is taken with getMap below.
        mMapView.onCreate(savedInstanceState);
        setWitheWindowColor();
        amapLocateUtils = AmapLocateUtils.getInstance();
        // The thread only posts to mHandler, which runs on the main thread. So the first MSG_QUERY
        // is handled after onCreate returns, by which time friendLocateCode and aMap are set.
        timeThread = new Thread(runnable);
        timeThread.start();
        friendLocateCode = getIntent().getStringExtra("friendCode");
        friendLocateCodeTv.setText(friendLocateCode);
        remarks = getIntent().getStringExtra("remarks");
        friendMarkerTv.setText(remarks);
        isTest = getIntent().getBooleanExtra("test", false);
        aMap = mMapView.getMap();
        initMapView();
    }


    @Event({R.id.back_iv, R.id.time_set_iv})
    private void pageEventOnclick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.time_set_iv:
                showTimeSelect();
                break;
        }
    }

    @Override
    void queryLastPointTrack() {
        if (isTest) {
            // The sample record has the same shape as a real response, so it goes through the same
            // display path.
            showLocateMarkerView(buildTestResponse());
            return;
        }
        amapLocateUtils.getRealAddress(this, friendLocateCode, true, new AmapLocateUtils.RealAddressListener() {
            @Override
            public void success(String realTimeLocateInfoBodyJson) {
                showLocateMarkerView(realTimeLocateInfoBodyJson);
            }

            @Override
            public void fail(int status) {
                // Stamping "now minus 60 seconds" always lands past the 55-second window in
                // changeStatus. For example, now 1000 s gives 940 s, and 940 + 55 = 995 < 1000, so
                // the dot shows offline.
                changeStatus((System.currentTimeMillis() / 1000 - 60) * 1000);
                // Clearing isQuery ends the timer loop. After one failed fetch, no more countdown
                // ticks or queries are sent for this page.
                isQuery = false;
                addressTv.setText("获取位置失败");
            }
        });
    }

    @Override
    void setDownTime(String time) {
        downTimeTv.setText(time);
    }

    @Override
    void lastLocateShow(String locateJson) {
        JSONObject jsonObject = JSON.parseObject(locateJson);
        // locateAllInfo holds a JSON object stored as a string, so it has to be parsed a second
        // time.
        JSONObject locateJsonObject = JSON.parseObject(jsonObject.getString("locateAllInfo"));
        providerTv.setText(locateJsonObject.getString("provider").toUpperCase());
        coordTypeTv.setText(locateJsonObject.getString("coordType").toUpperCase());
        // Accuracy uses one decimal and coordinates use five. For example, 100 becomes "100.0米"
        // and 104.045208 becomes "104.04521".
        accuracyTv.setText(String.format("%.1f", locateJsonObject.getDouble("accuracy")) + "米");
        latLngTv.setText("经度:" + String.format("%.5f", locateJsonObject.getDouble("lon")) + " 纬度:" + String.format("%.5f", locateJsonObject.getDouble("lat")));
        changeStatus(jsonObject.getDate("locateUpdateTime").getTime());
        addressTv.setText(jsonObject.getString("address"));
    }

    /**
     * 展示定位信息
     *
     * @param json
     */
    private void showLocateMarkerView(String json) {
        // An empty response means no position. When the code being viewed is the user's own, the
        // message blames the user's location permission instead.
        if (TextUtils.isEmpty(json)) {
            if(friendLocateCode.equals(UserUtils.getMyLocateCode())) {
                showToast("你未开启定位权限，故无位置信息");
                addressTv.setText("无权限-未查到位置信息");
            } else {
                showToast("未查出到位置信息");
                addressTv.setText("未查出到位置信息");
            }
            return;
        }
        // Removing the previous marker first keeps a single marker on the map across refreshes.
        if (locationMarker != null) {
            locationMarker.remove();
        }

        JSONObject object = JSON.parseObject(json);
        LatLng latLng = new LatLng(object.getDouble("lat"), object.getDouble("lng"));
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
        View view = LayoutInflater.from(this).inflate(R.layout.real_time_map_marker_icon, null);
        TextView timeTv = view.findViewById(R.id.time_tv);
        TextView poiNameTv = view.findViewById(R.id.poi_name_tv);
        poiNameTv.setText(object.getString("spRegion"));
        Date createdDate = object.getDate("createdTime");
        // Stay time is locateUpdateTime minus createdTime. For example, created 10:00:00 and
        // updated 10:05:00 gives 300000 ms to format.
        timeTv.setText("停留" + DateUtil.formatMilliseconds(object.getDate("locateUpdateTime").getTime() - createdDate.getTime()));

        realTimeTv.setText("上报时间" + DateUtil.getSpecifyDate(object.getDate("locateUpdateTime"), "yyyy-MM-dd HH:mm:ss"));

        // 将布局转换成Bitmap，并设置给Marker
        view.setDrawingCacheEnabled(true);
        // The inflated view has no parent. Measuring with UNSPECIFIED and laying it out at its
        // measured size gives it real dimensions before BitmapDescriptorFactory.fromView renders
        // it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view));
        locationMarker = mMapView.getMap().addMarker(options);
        // The detail panel is filled from the same JSON, after the marker is placed.
        lastLocateShow(json);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Stopping the loop here means no further queries are posted against the destroyed map.
        pageEnd();
    }

    private void changeStatus(Long locateUpdateTime) {
        // Times are compared in whole seconds with a 55-second window. An update at 100 s reads
        // offline once now reaches 156 s (155 < 156) and online at 155 s.
        if (locateUpdateTime / 1000 + 55 < System.currentTimeMillis() / 1000) {
            statusIv.setImageResource(R.drawable.ic_user_outline);
            statusTv.setTextColor(getResources().getColor(R.color.grayText));
            statusTv.setText("离线");
        } else {
            statusIv.setImageResource(R.drawable.ic_user_online);
            statusIv.setAnimation(AnimUtils.scaleAnimation());
            statusTv.setTextColor(getResources().getColor(R.color.main_color));
            statusTv.setText("在线");
        }
    }

    private void pageEnd() {
        // isQuery is cleared before the interrupt. The loop catches InterruptedException and keeps
        // running, so only the flag actually ends it.
        isQuery = false;
        if (timeThread != null) {
            timeThread.interrupt();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

}
