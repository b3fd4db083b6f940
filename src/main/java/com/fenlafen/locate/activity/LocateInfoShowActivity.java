/*
 * Shows one location record passed in by Intent on an AMap map. It fills text views with the
 * address, coordinates and area name, and draws a marker from an inflated layout showing the start
 * time, last-update time and stay duration. initViews reads the extras "friendLocateCode" and
 * "locateInfo" and fills the texts; showLocateMarkerView then parses the same JSON again to place
 * the marker, or shows a toast and message when there is no record. The activity forwards its
 * create, resume, pause, destroy and save-state calls to the MapView, as the map view requires.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.UserUtils;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 好友定位状态查看,定位数据查看
 */
@ContentView(R.layout.activity_locate_info_show)
public class LocateInfoShowActivity extends BaseActivity {

    /**
     * Read from the Intent and compared with the user's own code. equalsIgnoreCase and equals are
     * called on it, so it must be present.
     */
    private String friendLocateCode;

    /**
     * JSON object text with address, lat, lng, locateAllInfo.aoiname, locateUpdateTime and
     * createdTime. An empty or missing value means there is no location to show.
     */
    private String locateInfo;
    @ViewInject(R.id.friend_locate_code_tv)
    private TextView friendLocateCodeTv;

    @ViewInject(R.id.locate_info_mapView)
    private MapView mMapView;

    AMap aMap;

    @ViewInject(R.id.address_tv)
    private TextView addressTv;

    @ViewInject(R.id.latlng_tv)
    private TextView latLngTv;

    @ViewInject(R.id.aoi_name_tv)
    private TextView aoiNameTv;

    /**
     * Kept so that a redraw removes the previous marker first, leaving at most one marker on the
     * map.
     */
    private Marker locationMarker;

    @Override
    protected void initViews() {
        setWitheWindowColor();
        Intent intent = getIntent();
        friendLocateCode = intent.getStringExtra("friendLocateCode");
        locateInfo = intent.getStringExtra("locateInfo");

        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Only the zoom is set here. The later newLatLng move in showLocateMarkerView changes the
        // center and keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));

        friendLocateCodeTv.setText(friendLocateCode);
        if (friendLocateCode.equalsIgnoreCase(UserUtils.getMyLocateCode())) {
            friendLocateCodeTv.setText(friendLocateCode);
        }

        // 无定位数据时由 showLocateMarkerView 给出提示
        if (!TextUtils.isEmpty(locateInfo)) {
            // Parsed only when present, so the empty case skips these fields and falls through to
            // the message in showLocateMarkerView.
            JSONObject jsonObject = JSON.parseObject(locateInfo);
            String address = jsonObject.getString("address");
            String lat = jsonObject.getString("lat");
            String lng = jsonObject.getString("lng");
            addressTv.setText(address);
            latLngTv.setText(lat + " " + lng);
            // locateAllInfo must be a nested object in the record, because getString is called on
            // it directly.
            JSONObject locateAllInfo = jsonObject.getJSONObject("locateAllInfo");
            String aoiName = locateAllInfo.getString("aoiname");

            aoiNameTv.setText(aoiName);
        }

        // Runs in both cases: it either places the marker or shows the no-location message.
        showLocateMarkerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //重新绘制加载地图
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        //暂停地图的绘制
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }

    }

    @Event(value = {R.id.back_iv})
    private void pageEventOnclick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    private void showLocateMarkerView() {
        if (TextUtils.isEmpty(locateInfo)) {
            // When the viewed code is the user's own, the missing location is shown as permission
            // not enabled; otherwise a plain not-found message is shown.
            if (friendLocateCode.equals(UserUtils.getMyLocateCode())) {
                showToast("你未开启定位权限，故无位置信息");
                addressTv.setText("无权限-未查到位置信息");
            } else {
                showToast("未查出到位置信息");
                addressTv.setText("未查出到位置信息");
            }
            return;
        }

        // Removes any marker from an earlier call before adding the new one.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        JSONObject jsonObject = JSON.parseObject(locateInfo);
        // lat and lng are read as doubles here, while initViews read them as strings for display.
        LatLng locationLatLng = new LatLng(jsonObject.getDouble("lat"), jsonObject.getDouble("lng"));
        // Centers the map on the point while keeping the zoom set in initViews.
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(locationLatLng));
        // Inflated with no parent because the view is never attached; it is only rendered into the
        // marker's bitmap.
        View markerView = LayoutInflater.from(this).inflate(R.layout.locate_info_icon, null);
        TextView timeTv = markerView.findViewById(R.id.time_tv);
        TextView endTimeTv = markerView.findViewById(R.id.end_time_tv);
        TextView howTimeTv = markerView.findViewById(R.id.how_time_tv);
        Date updatedTime = jsonObject.getDate("locateUpdateTime");
        Date createdTime = jsonObject.getDate("createdTime");
        // The stay is the update time minus the creation time in milliseconds. For example,
        // created 10:00:00 and updated 10:30:00 gives 1,800,000 ms, which is passed to
        // DateUtil.formatMilliseconds.
        howTimeTv.setText("逗留" + DateUtil.formatMilliseconds(updatedTime.getTime() - createdTime.getTime()));
        timeTv.setText(DateUtil.getSpecifyDate(createdTime, "yyyy-MM-dd HH:mm:ss"));
        endTimeTv.setText(DateUtil.getSpecifyDate(updatedTime, "yyyy-MM-dd HH:mm:ss"));
        markerView.setDrawingCacheEnabled(true);
        // A view that is never attached has no size. Measuring with UNSPECIFIED lets it take its
        // natural size, and layout applies that size so it can be drawn.
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0,
                markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight());
        markerView.buildDrawingCache();
        // BitmapDescriptorFactory.fromView renders the laid-out view into the marker icon at the
        // record's position.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(locationLatLng)
                .icon(BitmapDescriptorFactory.fromView(markerView));
        locationMarker = mMapView.getMap().addMarker(markerOptions);
    }
}
