/*
 * Runs the refresh countdown shared by real-time location pages. A background thread ticks once a
 * second while isQuery holds, posting MSG_TIME_TV on every tick and MSG_QUERY on every time-th
 * tick. mHandler turns these messages into calls to the subclass hooks setDownTime and
 * queryLastPointTrack on the main thread. Subclasses assign aMap before initMapView, clear isQuery
 * to stop the loop, and can change the period through showTimeSelect. buildTestResponse supplies a
 * sample record in the shape lastLocateShow parses.
 */
package com.fenlafen.locate.activity;

import android.os.Handler;
import android.os.Message;

import cn.qqtheme.framework.picker.NumberPicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.PreferenceUtil;

import java.util.Date;

public abstract class RealTimeLocateBaseActivity extends BaseActivity {


    AMap aMap;
    static final int MSG_QUERY = 0x65;
    static final int MSG_TIME_TV = 0x66;
    MyLocationStyle myLocationStyle;
    /**
     * Refresh period in seconds, read from preferences with a default of 10. It is volatile
     * because the timer thread reads it while the picker's callback changes it on the main thread.
     */
    volatile int time = PreferenceUtil.getInt("real_time", 10);
    Thread timeThread = null;
    /**
     * This is the timer loop's only exit condition. Once false, the thread finishes after its
     * current sleep.
     */
    volatile boolean isQuery = true;
    /**
     * Ticks elapsed since the thread started. It is incremented only by the timer thread and read
     * by mHandler.
     */
    volatile int count = 0;

    /**
     * 倒计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (isQuery) {
                mHandler.sendEmptyMessage(MSG_TIME_TV);
                // A query fires when count is a multiple of time. With time 10, that is at counts
                // 0, 10, 20 and so on, so the first query goes out immediately.
                if (count++ % time == 0) {
                    mHandler.sendEmptyMessage(MSG_QUERY);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Created with no Looper during activity construction, so it handles messages on the main
     * thread, where the view hooks can touch the UI.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_TV:
                    // Seconds left in the current period, based on count at the moment the message
                    // is handled. For example, time 10 and count 3 shows "7".
                    setDownTime(time - count % time+"");
                    break;
                case MSG_QUERY:
                    queryLastPointTrack();
                    break;
            }
        }
    };

    void initMapView() {
        try {
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(3);
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.new_main_color));
            myLocationStyle.strokeColor(getResources().getColor(R.color.introduce));
            myLocationStyle.interval(2000);
            aMap.setMyLocationStyle(myLocationStyle);
            // The style is applied but the map's own-location layer is left off.
            aMap.setMyLocationEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // Zoom level 19 is set once here; later camera moves only change the centre.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(19f));

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showTimeSelect () {
        NumberPicker picker = new NumberPicker(this);
        picker.setTitleText("刷新频率");
        picker.setSubmitTextColor(this.getResources().getColor(R.color.new_main_color));
        picker.setDividerColor(this.getResources().getColor(R.color.new_main_color));
        picker.setLabel("秒");
        picker.setHeight(500);
        picker.setItemWidth(100);
        picker.setTopLineColor(this.getResources().getColor(R.color.new_main_color));
        picker.setLabelTextColor(this.getResources().getColor(R.color.new_main_color));
        picker.setTextColor(this.getResources().getColor(R.color.new_main_color)); //中间选中的
        picker.setCancelTextColor(this.getResources().getColor(R.color.text_gray));
        picker.setOffset(1);
        // The choices run from 5 to 60 seconds in steps of 5, preselected at the stored value.
        picker.setRange(5, 60, 5);
        picker.setSelectedItem(PreferenceUtil.getInt("real_time", 10));
        picker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
            @Override
            public void onNumberPicked(int index, Number item) {
                // The new period applies from the next tick and is saved for later visits. Because
                // count is not reset, count % time starts over against the new value.
                time = item.intValue();
                PreferenceUtil.putInt("real_time", item.intValue());
            }
        });
        picker.show();
    }

    String buildTestResponse() {
        // locateUpdateTime is set to now, so the sample reads as online. createdTime is fixed, so
        // the stay time shown grows with the clock. locateAllInfo is an escaped JSON string,
        // matching the second parse in lastLocateShow.
        return "{\"ext\":\"\",\"address\":\"北京市东城区天坛东路50号\",\"lng\":\"116.42665744\",\"locateCode\":\"13800000000\",\"type\":1,\"userId\":901056173,\"locateUpdateTime\":\"" +
                DateUtil.getSpecifyDate(new Date(), "yyyy-MM-dd HH:mm:ss") +
                "\",\"createdTime\":\"2022-11-06 19:46:19\",\"id\":59,\"netWork\":\"WIFI\",\"locateAllInfo\":\"{\\\"altitude\\\":0,\\\"speed\\\":0,\\\"bearing\\\":0,\\\"citycode\\\":\\\"028\\\",\\\"adcode\\\":\\\"510116\\\",\\\"country\\\":\\\"中国\\\",\\\"province\\\":\\\"四川省\\\",\\\"city\\\":\\\"成都市\\\",\\\"district\\\":\\\"双流区\\\",\\\"road\\\":\\\"示例大道\\\",\\\"street\\\":\\\"示例大道\\\",\\\"number\\\":\\\"1号\\\",\\\"poiname\\\":\\\"示例广场\\\",\\\"errorCode\\\":0,\\\"errorInfo\\\":\\\"success\\\",\\\"locationType\\\":4,\\\"locationDetail\\\":\\\"#id:ID_PLACEHOLDER#csid:CSID_PLACEHOLDER#pm111111\\\",\\\"aoiname\\\":\\\"示例小区\\\",\\\"address\\\":\\\"四川省成都市双流区示例大道1号靠近示例广场\\\",\\\"poiid\\\":\\\"\\\",\\\"floor\\\":\\\"\\\",\\\"description\\\":\\\"在体育总局附近\\\",\\\"time\\\":1667735186709,\\\"provider\\\":\\\"lbs\\\",\\\"lon\\\":104.045208,\\\"lat\\\":30.528611,\\\"accuracy\\\":100,\\\"isOffset\\\":true,\\\"isFixLastLocation\\\":false,\\\"coordType\\\":\\\"GCJ02\\\"}\",\"lat\":\"39.88396857\",\"spRegion\":\"体育总局\"}";
    }

    abstract void setDownTime(String time);

    abstract void queryLastPointTrack();

    abstract void lastLocateShow(String locateJson);

}
