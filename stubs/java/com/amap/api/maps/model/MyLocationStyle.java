// Stand-in for the AMap 3D map SDK's MyLocationStyle (com.amap.api.maps.model): the own-location dot settings.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType = 4, radiusFillColor, strokeColor;
    private long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle interval(long millis) {
        interval = millis;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public long getInterval() {
        return interval;
    }
}
