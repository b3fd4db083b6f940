// Stand-in for the AMap 3D map SDK's MyLocationStyle (com.amap.api.maps.model): the own-location dot settings.
// Nothing here draws the dot, so the settings are not kept.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle interval(long millis) {
        return this;
    }
}
