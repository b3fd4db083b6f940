/*
 * Shared base for the history track screen: it holds the aMap reference that the subclass assigns,
 * and provides map setup and a date-time picker. showTimeSelect builds the picker with a
 * selectable range from ten days ago up to now and forwards the chosen time to the caller's
 * listener. initMapView configures the location style and controls and expects aMap to be set
 * already.
 */
package com.fenlafen.locate.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MyLocationStyle;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.fenlafen.locate.R;

public abstract class HistoryTrackShowBaseActivity extends BaseActivity {
    public AMap aMap;
    /**
     * 自定义定位小蓝点的Style
     */
    public MyLocationStyle myLocationStyle;

    /**
     * 日期时间选择器
     */
    TimePickerDialog mDialogAll;
    /**
     * A new dialog is built on each call and kept in mDialogAll. Its callback only relays the
     * picked epoch milliseconds to the caller's listener. The range and the initial value are
     * computed from the clock at the moment the dialog opens.
     */
    public void showTimeSelect( final OnDateSetListener onDateSetListener){
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                     onDateSetListener.onDateSet(timePickerView,millseconds);
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                // 最早可选十天前
                .setMinMillseconds(System.currentTimeMillis()-864000000L)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(getSupportFragmentManager(), "all");
    }
    /**
     * Must be called after aMap is assigned. Any exception during setup is printed and swallowed,
     * so the screen continues without this styling. The style uses a 2000 ms interval, but the
     * location layer itself is left disabled.
     */
    public void initMapView() {
        try {
            // 自定义系统定位小蓝点
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(3);
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.mapPageColor_1));
            myLocationStyle.strokeColor(getResources().getColor(R.color.mapPageColor_1));
            myLocationStyle.interval(2000);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
